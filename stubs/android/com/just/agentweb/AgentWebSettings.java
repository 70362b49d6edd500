// Stand-in for com.just.agentweb.AgentWebSettings (AgentWeb): applies settings to a WebView.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface AgentWebSettings<T extends WebSettings> {
    AgentWebSettings toSetting(WebView webView);

    T getWebSettings();
}
