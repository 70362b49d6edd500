// Stand-in for com.just.agentweb.WebDefaultSettingsManager (AgentWeb): the default WebView settings, kept for
// subclasses to change further.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebDefaultSettingsManager implements AgentWebSettings {
    private WebSettings mWebSettings;

    protected WebDefaultSettingsManager() {
    }

    @Override
    public AgentWebSettings toSetting(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        return this;
    }

    public WebSettings getWebSettings() {
        return mWebSettings;
    }
}
