/*
 * Shows one legal-knowledge article as a web page inside an embedded AgentWeb view. The article id
 * comes from the "id" intent extra and goes into the page URL. BaseActivity.onCreate calls
 * setOrientation, ContentView and initView in that order, and the lifecycle overrides pass pause,
 * resume and destroy on to the web view.
 */
package com.hg.van.lpingpark.activity.enterprise_service.legal_consulting;

import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Density;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;
import com.syrenex.net.NetConfig;

/**
 * 描述：法律知识详情
 */
public class LegalKnowledgeDetails_Activity extends BaseActivity {

    /**
     * Created in initView. The lifecycle overrides dereference it, which relies on
     * BaseActivity.onCreate having called initView first.
     */
    protected AgentWeb mAgentWeb;

    @Override
    public void setOrientation() {
        // Scales by screen height instead of the base class default of width.
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_legal_knowledge_details;
    }

    @Override
    protected void initView() {
        // The article id the caller put in the intent under "id".
        String id = getIntent().getStringExtra("id");
        setImmersionBar();
        setTitles("法律知识");
        setBackButton(true);

        LinearLayout legal_knowledge_webView = findViewById(R.id.legal_knowledge_webView);
        // The web view fills the LinearLayout container, uses no progress bar and the strict
        // security type, and loads the detail page at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(legal_knowledge_webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                .closeProgressBar()
                .setWebSettings(WebDefaultSettingsManager.getInstance())
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(NetConfig.SERVER + "/mp_web/static/appmobile/companyServicers/lawledge-detail.html?id=" + Uri.encode(id));
    }

    @Override
    public void onPause() {
        // The web view pauses before the activity pauses and resumes before it resumes, and is
        // destroyed after super.onDestroy.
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
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    /**
     * Nothing to load here; all content comes from the URL opened in initView.
     */
    @Override
    protected void initData() {
    }
}
