/*
 * Hosts a web page in an AgentWeb X5 WebView, taking its title and URL from the launching intent
 * and falling back to a fixed index URL when none is given. initView builds the WebView with two
 * custom clients: the WebViewClient sends page loads through Alipay's H5 pay interceptor, and the
 * WebChromeClient replaces JS alerts with an app dialog. Two JavaScript bridges are registered.
 * setzhuanfa opens a share sheet, and its ShareSDK callbacks report back both as a Toast, through
 * a main-looper Handler, and to the page through the JS function shareResult. The back key,
 * lifecycle events and file-chooser results are forwarded to AgentWeb.
 */
package com.hg.van.lpingpark.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.ResourcesManager;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.common.AndroidInterface;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

public class AgentWeb_Activity extends BaseActivity implements Handler.Callback {
    /**
     * Assigned in initView; the back, lifecycle and activity-result methods below dereference it
     * without a null check.
     */
    protected AgentWeb mAgentWeb;

    LinearLayout linearWebView;
    private String webTitle;
    private String webUrl;

    /**
     * Always returns true, so the WebView never loads a URL on its own. Anything not starting with
     * "http" (which includes https) is dropped. Every other URL is either taken by the Alipay
     * interceptor or loaded explicitly through view.loadUrl.
     */
    WebViewClient mViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("http") && !url.startsWith("https")) {
                return true;
            }
            PayTask task = new PayTask(AgentWeb_Activity.this);
            // payInterceptorWithUrl returns true when it takes the URL over as an Alipay H5
            // payment. When the payment ends, the callback hands back a return URL, which is
            // loaded through runOnUiThread so the WebView is touched on the UI thread. An empty
            // return URL leaves the page as it is.
            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                @Override
                public void onPayResult(final H5PayResultModel result) {
                    final String url = result.getReturnUrl();
                    if (!TextUtils.isEmpty(url)) {
                        AgentWeb_Activity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(url);
                            }
                        });

                    }
                }
            });

            if (!isIntercepted) {
                view.loadUrl(url);
            }
            return true;


        }
    };

    //WebChromeClient主要辅助WebView处理Javascript的对话框,网站图标,网站title,加载进度等
    public WebChromeClient mChromeClient = new WebChromeClient() {
        //覆盖默认的window.alert展示
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Returning true suppresses the default alert. The dialog can't be cancelled, so its
            // confirm button, which calls result.confirm(), is the only way to answer the page's
            // alert.
            MyAlertDialog myAlertDialog = new MyAlertDialog(mContext);
            myAlertDialog.builder().setTitle("提示消息").setCancelable(false).setMsg(message).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                }
            }).show();
            return true;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int ContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        // Either extra may be absent: getUrls supplies a fallback for webUrl, while webTitle goes
        // to setTitles unchanged.
        webTitle = intent.getStringExtra("webName");
        webUrl = intent.getStringExtra("webUrl");
        Log.i("----i----", "webUrl:" + webTitle + "........." + webUrl);
        MyLog.e(webTitle + "........." + webUrl);
        setImmersionBar();
        setTitles(webTitle);
        LinearLayout llback = findViewById(R.id.ll_back);
        LinearLayout llclose = findViewById(R.id.ll_close);
        llclose.setVisibility(View.VISIBLE);

        // The back control first steps back through the web history and leaves the activity only
        // when AgentWeb reports no history left. The close control below leaves at once.
        llback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mAgentWeb.back()) {
                    AgentWeb_Activity.this.onBackPressed();
                }

            }
        });
        llclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AgentWeb_Activity.this.onBackPressed();
            }
        });

        linearWebView = findViewById(R.id.linear_webView);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);


        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(linearWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setWebSettings(WebDefaultSettingsManager.getInstance())
                .setWebChromeClient(mChromeClient)
                .setWebViewClient(mViewClient)
                .setSecutityType(AgentWeb.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(getUrls());

        // These settings are applied after go() has already started the first load, on the WebView
        // that AgentWeb created.
        mAgentWeb.getWebCreator().get().getSettings().setJavaScriptEnabled(true);
        mAgentWeb.getWebCreator().get().getSettings().setBuiltInZoomControls(true);
        mAgentWeb.getWebCreator().get().getSettings().setSupportZoom(true);
        mAgentWeb.getWebCreator().get().getSettings().setUseWideViewPort(true);
        mAgentWeb.getWebCreator().get().getSettings().setDisplayZoomControls(true);
        // The same AndroidInterface class is exposed under two JavaScript names; the "android"
        // instance also receives this activity as an extra constructor argument.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("AppHybirdInterface", new AndroidInterface(mAgentWeb, this));
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterface(mAgentWeb, this, this));
        // Asks the page to run its gotoindex function right after the first load has been started.
        mAgentWeb.getJsEntraceAccess().quickCallJs("gotoindex");

        // Created last, on the main looper with this activity as its callback, so the share
        // callbacks in showShare can hand their result text to handleMessage.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public String getUrls() {
        // Returns the intent's webUrl, or the fixed index address when webUrl is null or empty.
        String url = webUrl;
        if(TextUtils.isEmpty(url)){
            url = "http://park.example/index/index";
        }
        return url;
    }

    @Override
    public void onPause() {
        // Pause, resume and destroy are forwarded to AgentWeb's lifecycle so the WebView follows
        // the activity's state.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }


    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the title-bar back control but calls finish() directly.
        // Returning true consumes the key, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results to AgentWeb first, so a file chooser opened by the page receives what was
        // picked.
        mAgentWeb.uploadFileResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void setzhuanfa(final String title, final String titleUrl, final String imageUrl, final String text, final String url) {
        MyLog.e(" 分享调起 页面弹窗--------------");
        // Shows a bottom sheet over a 0.3 dim. The WeChat, Moments and QQ targets call showShare
        // with the matching platform name and the same five caller-supplied values, while the QQ
        // Zone and Weibo targets only show a "not yet open" toast.
        NiceDialog.init().setLayoutId(R.layout.share_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.wechat, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare(Wechat.NAME, title, titleUrl, imageUrl, text, url);
                            }
                        });
                        holder.setOnClickListener(R.id.pengyouquan, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare(WechatMoments.NAME, title, titleUrl, imageUrl, text, url);
                            }
                        });
                        holder.setOnClickListener(R.id.qq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare(QQ.NAME, title, titleUrl, imageUrl, text, url);
                            }
                        });
                        holder.setOnClickListener(R.id.qqzone, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyToastUtils.show(AgentWeb_Activity.this, "暂未开放");
                            }
                        });
                        holder.setOnClickListener(R.id.weibo, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyToastUtils.show(AgentWeb_Activity.this, "暂未开放");
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getSupportFragmentManager());


    }

    private void showShare(String platform, String title, String titleUrl, String imageUrl, String text, String url) {
        // Targets a single platform when one is given; with a null platform no platform is set
        // before the share UI is shown.
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        ResourcesManager.getInstace(this);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ、QQ空间等平台使用
        oks.setTitle(title);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(titleUrl);
        // imageUrl是分享图片的地址
        oks.setImageUrl(imageUrl);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(text);
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl(url);
        // site仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // 是否直接分享（true则直接分享）
        oks.setSilent(true);
        //分享回调
        oks.setCallback(new PlatformActionListener() {
            // Each outcome posts a text Message to handler, so the Toast is shown from the main
            // looper, and reports to the page through shareResult. Only a completed share passes
            // "true"; errors and cancellations both pass "false".
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ResourcesManager.actionToString(i);
                String result = platform.getName() + " 转发完成 ";

                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
                MyLog.e(" 分享结果回调-------------true-");
                mAgentWeb.getJsEntraceAccess().quickCallJs("shareResult", "true");
            }


            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                String text = ResourcesManager.actionToString(i);
                String result = platform.getName() + "caught error at " + text;
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
                MyLog.e(" 分享结果回调-------------false-");
                mAgentWeb.getJsEntraceAccess().quickCallJs("shareResult", "false");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                ResourcesManager.actionToString(i);
                String result = platform.getName() + "转发取消";
                Message msg = new Message();
                msg.obj = result;
                handler.sendMessage(msg);
                MyLog.e(" 分享结果回调-------------false-");
                mAgentWeb.getJsEntraceAccess().quickCallJs("shareResult", "false");
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Null until the end of initView, and showShare's callbacks send to it, so a share must not
     * start before initView has run.
     */
    private Handler handler;


    @Override
    public boolean handleMessage(Message msg) {
        // 在这里对message进行处理
        String result = (String) msg.obj;
        // Returning false lets the Handler's own handleMessage run after this callback. The Toast
        // uses the application context rather than the activity.
        Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        return false;
    }


}
