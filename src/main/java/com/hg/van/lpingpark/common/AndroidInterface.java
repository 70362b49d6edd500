/*
 * Object exposed to web-page JavaScript: callAndroid shows a toast and zhuanfa hands share
 * parameters to the owning AgentWeb_Activity. Bridge calls arrive off the main thread, so both
 * post their work to a Handler on the main looper before touching UI.
 */
package com.hg.van.lpingpark.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.hg.van.lpingpark.activity.AgentWeb_Activity;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.just.agentwebX5.AgentWeb;

/**
 * 网页调用 App 的 JS 接口：提示消息和分享（转发）
 */
public class AndroidInterface {
    /**
     * Bound to the main looper, so the posted Runnables run on the UI thread.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());
    private Context context;
    private AgentWeb_Activity webActivity;

    public AndroidInterface(AgentWeb agent, Context context) {
        this(agent, context, null);
    }

    public AndroidInterface(AgentWeb agent, Context context, AgentWeb_Activity webActivity) {
        this.context = context;
        this.webActivity = webActivity;
    }

    /**
     * 网页让 App 弹出提示
     */
    @JavascriptInterface
    public void callAndroid(final String msg) {
        deliver.post(new Runnable() {
            @Override
            public void run() {
                MyToastUtils.show(context, msg);
            }
        });
    }

    /**
     * 网页发起分享，结果通过 JS 方法 shareResult 回传网页
     */
    @JavascriptInterface
    public void zhuanfa(final String title, final String titleUrl, final String imageUrl, final String text, final String url) {
        // With the two-argument constructor there is no activity, so share requests are dropped
        // without any reply to the page.
        if (webActivity == null) {
            return;
        }
        deliver.post(new Runnable() {
            @Override
            public void run() {
                webActivity.setzhuanfa(title, titleUrl, imageUrl, text, url);
            }
        });
    }
}
