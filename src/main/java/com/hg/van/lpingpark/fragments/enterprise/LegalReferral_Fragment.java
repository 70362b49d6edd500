/*
 * Embeds a web page in the fragment's container and keeps the web view's lifecycle in step with
 * the fragment's. The page is a detail view whose id is taken from the static
 * LegalFirmDetails_Activity.id when the view is created.
 */
package com.hg.van.lpingpark.fragments.enterprise;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.LegalFirmDetails_Activity;
import com.hg.van.lpingpark.base.BaseFragment;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;

public class LegalReferral_Fragment extends BaseFragment {

    private LinearLayout legal_referral_webView;
    protected AgentWeb mAgentWeb;

    @Override
    protected void initView() {}

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_legal_referral;
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        legal_referral_webView = (LinearLayout) view.findViewById(R.id.legal_referral_webView);
        // The id is read once here, so a later change to the static field does not reload the
        // page; the default progress indicator is turned off.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(legal_referral_webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .closeDefaultIndicator()//关闭默认进度条
                .setWebSettings(WebDefaultSettingsManager.getInstance())
                .createAgentWeb()
                .ready()
                .go("http://park.example/mp_web/static/appmobile/companyServicers/laworg-detail.html?id="+ LegalFirmDetails_Activity.id);
    }

    @Override
    public void initData() {}

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Web view teardown runs after the fragment's own onDestroy, whereas pause and resume are
        // forwarded before the super calls.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }
}
