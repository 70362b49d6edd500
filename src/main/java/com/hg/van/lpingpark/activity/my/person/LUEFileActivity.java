/*
 * Shows a document named by the Intent's url and name extras. When name is "pdf", an http or https
 * url is appended as the query of a bundled asset page loaded in a plain WebView, and any other
 * url closes the screen. Every other name, null included, wraps the url in an online document
 * viewer address and loads it through AgentWeb inside ll_file. The lifecycle methods forward
 * pause, resume and destroy to AgentWeb only on that second path, the only one that creates
 * mAgentWeb.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.AndroidBug5497Workaround;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;

//查看文件使用x5
public class LUEFileActivity extends BaseActivity {
    private WebView mWebView;
    private LinearLayout ll_file;
    protected AgentWeb mAgentWeb;
    private String url = "",name = "";

    @Override
    protected int ContentView() {
        return R.layout.activity_lue_file;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            name = intent.getStringExtra("name");
        }
        Log.i("-----i-----","name:"+name+"=====>url:"+url);
        setImmersionBar();
        setTitles(name);
        setBackButton(true);

        if ("pdf".equals(name)){
            if (!isWebUrl(url)) {
                finish();
                return;
            }
            // The whole url is kept after the question mark, so the asset page receives it as its
            // query string.
            url = "file:///android_asset/index.html?"+url;
            setWebInfo();
        }else{
            url = "https://view.officeapps.live.com/op/view.aspx?src="+url;
            setAgentWeb();
        }
    }

    /**
     * Accepts only strings whose parsed scheme is http or https, ignoring case, so "HTTPS" passes
     * while file, content and schemeless strings fail; null is rejected before parsing.
     */
    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void setWebInfo() {
        mWebView = (WebView) findViewById(R.id.wv_file);
        mWebView.setVisibility(View.VISIBLE);
        WebSettings mWebSettings = mWebView.getSettings();

        // These settings enable JavaScript and let pages loaded from file URLs read files and
        // reach other origins, which applies to the asset page loaded below.
        mWebSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
        mWebSettings.setAllowFileAccess(true); // 设置运行访问文件资源
        mWebSettings.setAllowFileAccessFromFileURLs(true); //运行JS通过file域获取其他的本地资源
        mWebSettings.setAllowUniversalAccessFromFileURLs(true);
        mWebSettings.setSupportZoom(true);//是否可以缩放，默认true
        mWebSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        mWebSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件

        mWebView.loadUrl(url);
    }

    private void setAgentWeb() {
        // The layout workaround is applied to this activity before AgentWeb attaches its view to
        // ll_file, which it fills completely.
        AndroidBug5497Workaround.assistActivity(this);
        ll_file = (LinearLayout) findViewById(R.id.ll_file);
        ll_file.setVisibility(View.VISIBLE);
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_file, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .closeProgressBar()//隐藏进度条
                .setWebSettings(WebDefaultSettingsManager.getInstance())//设置 WebSettings。
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void onPause() {
        // This check matches the branch in initView, so AgentWeb is called only when it was
        // created.
        if (!"pdf".equals(name)){
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        if (!"pdf".equals(name)){
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is torn down first and AgentWeb afterwards.
        if (!"pdf".equals(name)){
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
    }

}
