// Stand-in for com.tencent.smtt.sdk.WebViewClient (Tencent X5): by default links load in the same WebView.
package com.tencent.smtt.sdk;

public class WebViewClient {
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
