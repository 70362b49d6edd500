/*
 * Shows the web page behind a banner in an embedded AgentWeb view, taking the page address and the
 * title from the launching intent. initView wires the buttons and loads the page once. The
 * lifecycle overrides pass pause, resume and destroy on to the web view, so it only runs while the
 * screen is shown. Both the back button and the hardware back key first step back through the page
 * history and leave the screen only when there is nothing left to go back to, while the close
 * button leaves at once.
 */
package com.hg.van.lpingpark.activity.enterprise_service;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Density;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;

/**
 * Banner展示的Url信息界面
 *
 */
public class BannerUrlInfoActivity extends BaseActivity {

    /**
     * Starts empty and is replaced by the "href" extra; getStringExtra returns null when that
     * extra is absent, so a launch without it passes null to go().
     */
    private String href = "";
    private String bannerName = "";
    private LinearLayout banner_url_info_webView;
    protected AgentWeb mAgentWeb;    //代理模式


    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity,"height");

    }

    @Override
    protected void initView() {
        //获取传参
        Intent intent = getIntent();
        if (intent != null) {
            href = intent.getStringExtra("href");
            bannerName = intent.getStringExtra("bannerName");
        }
        setImmersionBar();
        setTitles(bannerName);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout ll_close = (LinearLayout) findViewById(R.id.ll_close);
        //显示右上角关闭按钮
        ll_close.setVisibility(View.VISIBLE);
        //返回按钮，带有返回检测
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出html 5 页面时，判断webView是否可以返回
                if (!mAgentWeb.back()) {
                    onBackPressed();

                }
            }
        });
        //关闭按钮，直接关闭
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        banner_url_info_webView = (LinearLayout) findViewById(R.id.banner_url_info_webView);
        // Set before the AgentWeb view is built, so the window format is already in place when the
        // web content is first drawn.
        getWindow().setFormat(PixelFormat.TRANSLUCENT); //设置窗口为半透明格式
        // mAgentWeb is only assigned here, and onPause, onResume, onDestroy and both back handlers
        // dereference it, so all of them rely on initView having run first.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(banner_url_info_webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setWebSettings(WebDefaultSettingsManager.getInstance())
                .setSecutityType(AgentWeb.SecurityType.strict)//使用严格模式
                .createAgentWeb()
                .ready()
                .go(href);
    }

    //跳转页面时调用
    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    //回到页面时调用
    @Override
    public void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Unlike pause and resume, the activity is torn down first and the web view's own teardown
        // follows.
        super.onDestroy();
        mAgentWeb.getWebLifeCycle().onDestroy();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here by returning true, so the default back handling
        // never runs for it; the screen closes via finish only when the page cannot go back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                this.finish();      //销毁本页面
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    @Override
    protected void initData() {

    }



    @Override
    protected int ContentView() {
        return R.layout.activity_banner_url_info;
    }


}
