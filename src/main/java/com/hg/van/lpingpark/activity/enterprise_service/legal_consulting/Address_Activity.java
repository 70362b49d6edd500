/*
 * Shows a legal consultation chat page inside an embedded AgentWeb view. The page URL is built
 * from the "id" extra passed in and from user details stored in shared preferences. initView reads
 * the intent, sets up the title bar, creates the web view and loads that URL in one chain. The
 * pause, resume and destroy callbacks then pass the activity lifecycle on to the web view.
 */
package com.hg.van.lpingpark.activity.enterprise_service.legal_consulting;

import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.AndroidBug5497Workaround;
import com.hg.van.lpingpark.utils.Density;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;

/**
 * 描述：企业服务
 */
public class Address_Activity extends BaseActivity {

    private LinearLayout wv_address;

    protected AgentWeb mAgentWeb;

    /**
     * Starts empty, but initView overwrites it with the "id" extra whenever an intent exists,
     * which can be null if no such extra was sent.
     */
    private String id = "";

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_address;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        if (intent != null) {

            id = intent.getStringExtra("id");
        }

        setImmersionBar();

        setTitles("咨询");
        setBackButton(true);

        AndroidBug5497Workaround.assistActivity(this);

        wv_address = findViewById(R.id.wv_address);


        // mAgentWeb is only assigned here, and onPause, onResume and onDestroy dereference it, so
        // initView must have run before any of those callbacks.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(wv_address, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .closeProgressBar()
                .setWebSettings(WebDefaultSettingsManager.getInstance())//WebSettings
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    private String getUrl() {

        // Each value is passed through Uri.encode so reserved characters cannot break the query,
        // e.g. a name "A&B" is sent as "A%26B" instead of starting a new parameter.
        return "https://park.portal.example/mp_web/openapi/lawconsult/talk.do?id=" + Uri.encode(SharedPreferenceUtils.getString(mContext, "ID")) + "&lawId=" + Uri.encode(id) + "&phone=" + Uri.encode(SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER")) + "&name=" + Uri.encode(SharedPreferenceUtils.getString(mContext, "mRealName")) + "&photo=" + Uri.encode(SharedPreferenceUtils.getString(mContext, "mPicture"));
    }

    @Override
    public void onPause() {
        // The web view is paused before the base activity pauses, so page work stops first.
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
        // Here the order is reversed: the base activity is torn down first, then the web view is
        // destroyed.
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
    }


    @Override
    protected void initData() {

    }
}
