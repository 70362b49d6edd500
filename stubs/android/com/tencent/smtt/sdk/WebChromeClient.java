// Stand-in for com.tencent.smtt.sdk.WebChromeClient (Tencent X5): the page callbacks a WebView forwards from
// android.webkit. No fields, so subclasses' bodies reach their own outer members.
package com.tencent.smtt.sdk;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }
}
