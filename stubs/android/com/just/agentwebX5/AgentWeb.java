// Stand-in for com.just.agentwebX5.AgentWeb (AgentWeb for X5): puts a WebView (with an optional top progress
// bar) into the caller's parent, loads the URL inside the app, and offers back navigation, JS objects and calls,
// the page file chooser and the WebView's life cycle.
package com.just.agentwebX5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;

public class AgentWeb {
    private static final int FILE_CHOOSER_REQUEST = 596;

    public enum SecurityType {
        default_check, strict
    }

    private final Activity mActivity;
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private final SecurityType mSecurityType;
    private final WebChromeClient mChromeClient;
    private ValueCallback<Uri[]> mFileCallback;

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    private AgentWeb(AgentBuilder builder) {
        mActivity = builder.mActivity;
        mSecurityType = builder.mSecurityType;
        mChromeClient = builder.mChromeClient;
        FrameLayout frame = new FrameLayout(mActivity);
        mWebView = new WebView(mActivity);
        frame.addView(mWebView, new FrameLayout.LayoutParams(-1, -1));
        if (builder.mIndicator) {
            mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
            int height = (int) (3 * mActivity.getResources().getDisplayMetrics().density);
            frame.addView(mProgressBar, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        } else {
            mProgressBar = null;
        }
        builder.mParent.addView(frame, builder.mLayoutParams);
        mWebView.setWebViewClient(builder.mWebViewClient != null ? builder.mWebViewClient : new WebViewClient());
        if (builder.mSettings != null) {
            builder.mSettings.toSetting(mWebView);
        }
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return mChromeClient != null && mChromeClient.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                }
                if (mChromeClient != null) {
                    mChromeClient.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = filePathCallback;
                mActivity.startActivityForResult(fileChooserParams.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            }
        });
    }

    public boolean back() {
        android.webkit.WebView view = mWebView.getView();
        if (view.canGoBack()) {
            view.goBack();
            return true;
        }
        return false;
    }

    public void uploadFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && mFileCallback != null) {
            mFileCallback.onReceiveValue(android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFileCallback = null;
        }
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return new JsEntraceAccess();
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public class WebCreator {
        public WebView get() {
            return mWebView;
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            if (mSecurityType == SecurityType.strict && !hasJavascriptInterface(object)) {
                return this;
            }
            mWebView.getView().addJavascriptInterface(object, name);
            return this;
        }

        private boolean hasJavascriptInterface(Object object) {
            for (Method method : object.getClass().getMethods()) {
                if (method.isAnnotationPresent(JavascriptInterface.class)) {
                    return true;
                }
            }
            return false;
        }
    }

    public class JsEntraceAccess {
        public void quickCallJs(String method, String... params) {
            StringBuilder js = new StringBuilder(method).append('(');
            for (int i = 0; params != null && i < params.length; i++) {
                String param = params[i];
                if (i > 0) {
                    js.append(',');
                }
                if (param != null && (param.startsWith("{") || param.startsWith("["))) {
                    js.append(param);
                } else {
                    js.append('"').append(String.valueOf(param).replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                }
            }
            mWebView.getView().evaluateJavascript(js.append(')').toString(), null);
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            mWebView.getView().onPause();
            mWebView.getView().pauseTimers();
        }

        public void onResume() {
            mWebView.getView().onResume();
            mWebView.getView().resumeTimers();
        }

        public void onDestroy() {
            View frame = (View) mWebView.getParent();
            if (frame != null && frame.getParent() instanceof ViewGroup) {
                ((ViewGroup) frame.getParent()).removeView(frame);
            }
            mWebView.getView().destroy();
        }
    }

    public static class AgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private boolean mIndicator;
        private WebDefaultSettingsManager mSettings;
        private WebChromeClient mChromeClient;
        private WebViewClient mWebViewClient;
        private SecurityType mSecurityType = SecurityType.default_check;

        AgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public AgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        public AgentBuilder useDefaultIndicator() {
            mIndicator = true;
            return this;
        }

        /**
         * This stub sets no color and returns the builder unchanged, so the bar keeps
         * ProgressBar's theme color, unlike AgentWeb, where this call applies the library's
         * default indicator color.
         */
        public AgentBuilder defaultProgressBarColor() {
            return this;
        }

        public AgentBuilder closeProgressBar() {
            mIndicator = false;
            return this;
        }

        public AgentBuilder closeDefaultIndicator() {
            mIndicator = false;
            return this;
        }

        public AgentBuilder setWebSettings(WebDefaultSettingsManager settings) {
            mSettings = settings;
            return this;
        }

        public AgentBuilder setWebChromeClient(WebChromeClient chromeClient) {
            mChromeClient = chromeClient;
            return this;
        }

        public AgentBuilder setWebViewClient(WebViewClient webViewClient) {
            mWebViewClient = webViewClient;
            return this;
        }

        public AgentBuilder setSecutityType(SecurityType type) {
            mSecurityType = type;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb mAgentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            mAgentWeb = agentWeb;
        }

        /**
         * All setup has already run in the AgentWeb constructor, so this stub's ready() does
         * nothing, unlike AgentWeb, where ready() is the step that finishes preparing the WebView
         * before go() loads the URL.
         */
        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(final String url) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mAgentWeb.mWebView.loadUrl(url);
                }
            });
            return mAgentWeb;
        }
    }
}
