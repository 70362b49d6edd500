/*
 * Requests the address of a detail page for the financial service whose id is held in
 * FinancialServiceDetails_Activity.id, sending type "2", and loads it into an AgentWeb view inside
 * a layout container. initViewId binds that container before initData sends the signed request.
 * The reply arrives on the main thread and builds the web view there only when its code is 0; an
 * error produces nothing. The request's Disposable is disposed in onDestroyView, and once the web
 * view exists, its pause, resume and destroy follow the fragment's own.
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
 * 金融服务 -> 产品概述
 */
public class FinancialProductFeature_Fragmet extends BaseFragment {

    /**
     * Parent for the web view, bound in initViewId; it must be set before a reply arrives.
     */
    private LinearLayout financial_product_feature_webView;

    /**
     * Stays null until a response with code 0 arrives, so onPause, onResume and onDestroy check
     * it first.
     */
    protected AgentWeb mAgentWeb;
    /**
     * Holds the address from the last code-0 reply, used only by the go call right after it is
     * set.
     */
    private String url = "";
    /**
     * Captured in onSubscribe; disposing it in onDestroyView stops a late reply from building a
     * web view for a view that is gone.
     */
    private Disposable mDisposable;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragmet_financial_product_feature;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        financial_product_feature_webView = view.findViewById(R.id.financial_product_feature_webView);
    }

    @Override
    public void initData() {
        getFinancialDetailPage();
    }

    /**
     * 金融服务 -> 获得详情界面
     */
    private void getFinancialDetailPage() {
        FinancialServiceDetailsRequestBean bean = new FinancialServiceDetailsRequestBean();
        FinancialServiceDetailsRequestBean.DataBean dataBean = new FinancialServiceDetailsRequestBean.DataBean();
        dataBean.setId(FinancialServiceDetails_Activity.id);
        // This is the same request the flow page sends, except for the type value. The id comes
        // from a static field of FinancialServiceDetails_Activity, so it must be set before
        // initData runs.
        dataBean.setType("2");
        String time = System.currentTimeMillis() / 1000 + "";
        bean.setTimestamp(time);
        bean.setSystemId("YOUR_SYSTEM_ID");
        // Key order is system id, secret, seconds timestamp, then DataBean.toString, and the
        // upper-cased MD5 of the key is the sign. The time is read once, so the timestamp and the
        // sign match.
        String keyString = "YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + time + dataBean.toString();
        String sign = MD5Utils.getMD5Str(keyString).toUpperCase();
        bean.setSign(sign);
        bean.setData(dataBean);
        ApiManager.get()
                .getLpgkNetRepositoryModel()
                .getFinancialDetailPage(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FinancialServiceDetailsResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(FinancialServiceDetailsResultBean resultBean) {
                        // Any other code, like an error, leaves mAgentWeb null, so the lifecycle
                        // calls below do nothing.
                        if (resultBean.getCode() == 0) {
                            url = resultBean.getData();
                            mAgentWeb = AgentWeb.with(FinancialProductFeature_Fragmet.this)
                                    .setAgentWebParent(financial_product_feature_webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                                    .closeDefaultIndicator()
                                    .setWebSettings(WebDefaultSettingsManager.getInstance())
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
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();//暂停应用内所有WebView ， 调用mWebView.resumeTimers/onResume 恢复。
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
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed after the fragment's own onDestroy; the null check covers a
        // page that never loaded.
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();//页面销毁
        }
    }
}
