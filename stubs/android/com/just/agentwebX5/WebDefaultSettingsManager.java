// Stand-in for com.just.agentwebX5.WebDefaultSettingsManager (AgentWeb for X5): the default WebView settings.
package com.just.agentwebX5;

import com.tencent.smtt.sdk.WebView;

public class WebDefaultSettingsManager {
    public static WebDefaultSettingsManager getInstance() {
        return new WebDefaultSettingsManager();
    }

    void toSetting(WebView webView) {
        android.webkit.WebSettings settings = webView.getView().getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
    }
}
