package com.hg.van.lpingpark.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.just.agentweb.AgentWebSettings;
import com.just.agentweb.WebDefaultSettingsManager;

public class CustomSettings extends WebDefaultSettingsManager {
    protected CustomSettings() {

    }

    //WebSetting的实例对象
    @Override
    public AgentWebSettings toSetting(WebView webView) {
        super.toSetting(webView);
        //getWebSettings()获取DefaultWebClient配置好的 WebSettings 对象
        //设置与否视项目具体需求而定

        getWebSettings().setDomStorageEnabled(true);//开启 DOM storage API 功能
        getWebSettings().setDatabaseEnabled(true);//开启 database storage API  功能
        getWebSettings().setAppCacheEnabled(true);//开启 Application Caches 缓存功能
        getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//缓存模式
        getWebSettings().setJavaScriptCanOpenWindowsAutomatically(true);//JS 打开新窗口
        getWebSettings().setBlockNetworkImage(false);//解决图片不显示
        getWebSettings().setAllowFileAccess(false);//禁止访问文件
        getWebSettings().setAllowFileAccessFromFileURLs(false);
        getWebSettings().setAllowUniversalAccessFromFileURLs(false);

        return this;
    }


}
