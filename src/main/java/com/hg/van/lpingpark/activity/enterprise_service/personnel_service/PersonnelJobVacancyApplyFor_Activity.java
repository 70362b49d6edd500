/*
 * Shows a job-application web page for a recruitment listing inside an AgentWeb view: initView
 * reads the listing id from the launching intent, wires the title-bar buttons and loads the page
 * with that id and the stored phone number as query parameters. The web view's history comes
 * first: both the title-bar back button and the hardware back key step back through web pages and
 * leave the activity only when there is no earlier page. The activity's pause, resume and destroy
 * callbacks are passed on to the AgentWeb lifecycle so the page follows the screen.
 */
package com.hg.van.lpingpark.activity.enterprise_service.personnel_service;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Density;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;

//职位申请(招聘会)
public class PersonnelJobVacancyApplyFor_Activity extends BaseActivity {

    private LinearLayout personnel_job_vacancy_apply_fo_webView;
    /**
     * Listing id appended to the page query. It keeps this empty default only when there is no
     * intent, and becomes null when the intent has no "id" extra, which string concatenation turns
     * into the text "null".
     */
    private String id = "";
    protected AgentWeb mAgentWeb;

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_personnel_job_vacancy_apply_fo;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
        setImmersionBar();
        setTitles("职位申请");
        setBackButton(true);
        LinearLayout ll_back = findViewById(R.id.ll_back);
        LinearLayout ll_close = findViewById(R.id.ll_close);
        // The close button is made visible here so the user can leave in one tap, however many
        // pages deep the web history is.
        ll_close.setVisibility(View.VISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAgentWeb.back()) {//返回web页面的上一层。如果不做任何处理，点击系统返回键，整个Activity会被销毁。
                    onBackPressed();
                }
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        personnel_job_vacancy_apply_fo_webView = findViewById(R.id.personnel_job_vacancy_apply_fo_webView);
        // mAgentWeb has to be assigned here because the click listeners, lifecycle hooks and key
        // handler all use it. The account parameter is the phone number saved under
        // "PHONE_NUMBER".
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(personnel_job_vacancy_apply_fo_webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setWebSettings(WebDefaultSettingsManager.getInstance())
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go("https://portal.example/app/v2/recruitmentDetail?id=" + id + "&account=" + SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER"));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPause() {
        // The web view is paused before the base class runs its own pause work.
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
        // The web view is destroyed only after the base class has finished its teardown.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is always consumed by returning true, so the base class never sees it. When
        // the web view has no earlier page, finish() ends the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
