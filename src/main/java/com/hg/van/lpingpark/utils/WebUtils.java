/*
 * Configures a WebView with JavaScript, DOM storage, UTF-8 default text encoding, fit-to-width
 * layout and a plain WebViewClient.
 */
package com.hg.van.lpingpark.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 设置
 */
public class WebUtils {

    /**
     * 开启 JS 和 DOM 存储，页面按屏幕宽度显示，链接在本 WebView 里打开
     */
    public static void setWebSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The wide viewport honors the page's viewport meta tag; overview mode then zooms out
        // until the page width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Without a client, a link click would open an external browser.
        webView.setWebViewClient(new WebViewClient());
    }
}
