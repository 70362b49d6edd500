/*
 * Shows the web page for the financial service picked in FinancialServiceDetails_Activity inside
 * this fragment. initData sends a signed request carrying that activity's static id and type "3".
 * On code 0 the reply's data is used as a URL, and an AgentWeb view is built in the container and
 * loaded with it. The lifecycle overrides forward pause, resume and destroy to that web view, and
 * the subscription is disposed when the view is destroyed.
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

public class FinancialConditions_Fragmet extends BaseFragment {
    /**
     * Container the web view is added into once the URL arrives.
     */
    private LinearLayout financial_conditions_webView;

    /**
     * Null until a code-0 reply arrives; each lifecycle override checks it before use.
     */
    protected AgentWeb mAgentWeb;
    /**
     * URL taken from the data field of the last code-0 reply.
     */
    private String url = "";
    /**
     * Kept from onSubscribe so onDestroyView can stop the reply being delivered once the view is
     * gone.
     */
    private Disposable mDisposable;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragmet_financial_conditions;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        financial_conditions_webView = (LinearLayout) view.findViewById(R.id.financial_conditions_webView);

    }

    @Override
    public void initData() {
        getFinancialDetailPage();
    }

    private void getFinancialDetailPage() {
        FinancialServiceDetailsRequestBean bean = new FinancialServiceDetailsRequestBean();
        FinancialServiceDetailsRequestBean.DataBean dataBean = new FinancialServiceDetailsRequestBean.DataBean();
        // Read from a static field of the detail activity when the request is built, so it must be
        // set before initData runs.
        dataBean.setId(FinancialServiceDetails_Activity.id);
        dataBean.setType("3");
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        bean.setTimestamp(timeStamp);
        bean.setSystemId("YOUR_SYSTEM_ID");
        // The sign covers dataBean.toString(), so setId and setType must both come before it.
        bean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SIGN_SECRET" + timeStamp + dataBean.toString()).toUpperCase());
        bean.setData(dataBean);
        ApiManager.get().getLpgkNetRepositoryModel()
                .getFinancialDetailPage(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FinancialServiceDetailsResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(FinancialServiceDetailsResultBean bean) {
                        // Any other code, like onError, leaves the container empty with nothing
                        // shown.
                        if (bean.getCode() == 0) {
                            url = bean.getData();
                            // Both layout sizes are MATCH_PARENT, so the web view fills the
                            // container in both directions.
                            mAgentWeb = AgentWeb.with(FinancialConditions_Fragmet.this)
                                    .setAgentWebParent(financial_conditions_webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 父控件 。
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
        // the web view only exists once the detail page request has succeeded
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
        // Disposing here keeps a late onNext from building a web view into a destroyed layout.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }
}
