/*
 * Shows a lawyer's detail page in an embedded AgentWeb view, keyed by the "id" extra this activity
 * receives. initView reads that id, builds the title bar, wires a button and loads the page. The
 * button opens Address_Activity and hands on the same id, so the consultation screen refers to the
 * lawyer shown here. The lifecycle callbacks forward pause, resume and destroy to the web view,
 * which initView must have created first.
 */
package com.hg.van.lpingpark.activity.enterprise_service.legal_consulting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Density;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;

public class AttorneyDetails_Activity extends BaseActivity {

    private LinearLayout attorney_details_webView;

    private Button bt_attorney_details;

    protected AgentWeb mAgentWeb;

    private String id = "";

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_attorney_details;
    }

    @Override
    protected void initView() {


        Intent intent = getIntent();
        if (intent != null) {

            id = intent.getStringExtra("id");

        }
        setImmersionBar();

        setTitles("律师详情");
        setBackButton(true);

        attorney_details_webView = findViewById(R.id.attorney_details_webView);

        bt_attorney_details = findViewById(R.id.bt_attorney_details);

        // The listener reads the id field when clicked, not when registered, so it sends whatever
        // initView stored.
        bt_attorney_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(AttorneyDetails_Activity.this, Address_Activity.class);

                Bundle bundle = new Bundle();

                // The key "id" must match the extra name Address_Activity reads in its initView.
                bundle.putString("id", id);

                intent.putExtras(bundle);

                startActivity(intent);
            }
        });

        // The id is URL-encoded before being appended, so a value containing "&" or spaces stays a
        // single query parameter.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(attorney_details_webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .closeProgressBar()
                .setWebSettings(WebDefaultSettingsManager.getInstance())//WebSettings
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go("http://park.portal.example/mp_web/static/appmobile/companyServicers/law-datails.html?id=" + Uri.encode(id));
    }

    @Override
    public void onPause() {
        // Web view paused before super, matching the order used in Address_Activity.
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
        // Destroy runs after super.onDestroy, the reverse of the pause order.
        mAgentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    protected void initData() {

    }

}
