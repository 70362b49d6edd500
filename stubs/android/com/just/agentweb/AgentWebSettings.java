// Stand-in for com.just.agentweb.AgentWebSettings (AgentWeb): applies settings to a WebView.
package com.just.agentweb;

import android.webkit.WebView;

public interface AgentWebSettings {
    AgentWebSettings toSetting(WebView webView);
}
