/*
 * Loads the introduction page of one financial product and shows it in an embedded web view. It
 * sends a signed request carrying the id held in FinancialServiceDetails_Activity.id. When the
 * reply's code is 0, it builds an AgentWeb browser inside the layout container and opens the URL
 * returned as the reply's data. The Rx subscription is kept so that onDestroyView can cancel a
 * pending reply. The pause, resume and destroy callbacks are passed on to the web view only after
 * it has been created.
 */
package com.hg.van.lpingpark.fragments.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.enterprise_service.financial_service.FinancialServiceDetails_Activity;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.FinancialServiceDetailsRequestBean;
import com.syrenex.net.bean.response.FinancialServiceDetailsResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @ Describe 金融产品介绍
 */
public class FinancialProductPesentation_Fragmet extends BaseFragment {
    /**
     * Container that AgentWeb fills with its web view; it is looked up in initViewId, which has to
     * run before a reply arrives.
     */
    private LinearLayout financial_product_pesentation_webView;
    private String url="";
    /**
     * Stays null until a reply with code 0 arrives, so each lifecycle method checks it before
     * forwarding.
     */
    protected AgentWeb mAgentWeb;
    /**
     * Captured in onSubscribe so that onDestroyView can dispose it and onNext no longer runs
     * against a destroyed view.
     */
    private Disposable mDisposable;

    @Override
    protected void initViewId(View rootView, Bundle savedInstanceState) {
        financial_product_pesentation_webView = (LinearLayout) rootView.findViewById(R.id.financial_product_pesentation_webView);
    }

    @Override
    public void initData() {
        getFinancialDetailPage();
    }

    private void getFinancialDetailPage() {
        FinancialServiceDetailsRequestBean requestBean = new FinancialServiceDetailsRequestBean();
        FinancialServiceDetailsRequestBean.DataBean dataBean = new FinancialServiceDetailsRequestBean.DataBean();
        dataBean.setId(FinancialServiceDetails_Activity.id);
        dataBean.setType("1");

        // Timestamp in whole seconds, for example 12345678 ms gives "12345"; the same string is
        // stored in the request and used in the signature, so both must come from this one value.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        requestBean.setTimestamp(timestamp);
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        // The sign is the MD5 of system id, key, timestamp and dataBean.toString() joined in that
        // order, then upper-cased; changing DataBean's toString or the order of the parts changes
        // every signature.
        requestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SECRET_KEY" + timestamp + dataBean.toString()).toUpperCase());
        requestBean.setData(dataBean);
        // The request runs on the io scheduler and the reply is delivered on the main thread,
        // which the view work in onNext needs.
        ApiManager.get().getLpgkNetRepositoryModel().getFinancialDetailPage(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FinancialServiceDetailsResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(FinancialServiceDetailsResultBean bean) {
                        // Any other code leaves the container empty and mAgentWeb null, so no page
                        // is shown.
                        if (bean.getCode() == 0) {
                            url=bean.getData();
                            // The browser is created only here, once per successful reply, and
                            // fills the container at full width and height.
                            mAgentWeb = AgentWeb.with(FinancialProductPesentation_Fragmet.this)//传入Activity or Fragment
                                    .setAgentWebParent(financial_product_pesentation_webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件
                                    .closeDefaultIndicator()
                                    .setWebSettings(WebDefaultSettingsManager.getInstance())//设置 WebSettings
                                    .createAgentWeb()
                                    .ready()
                                    .go(url);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragmet_financial_product_pesentation;
    }

    @Override
    protected void initView() {

    }


    @Override
    public void onPause() {
        // Null until the page has loaded, so pausing before a reply only pauses the fragment.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if the request was never subscribed; disposing stops a late reply from building a
        // web view in a gone layout.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the fragment's own onDestroy, and only if a page was ever opened.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }
}
