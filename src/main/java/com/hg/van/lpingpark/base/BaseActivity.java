/*
 * Base for the app's activities. onCreate fixes the order: push onto ActivityUtils,
 * setOrientation, inflate ContentView(), initView, initData, then register a connectivity
 * receiver. onDestroy unregisters the receiver and removes the activity from the stack again.
 * Subclasses supply the layout and init hooks, may override onNetChange, and use helpers that look
 * up shared title-bar views by id.
 */
package com.hg.van.lpingpark.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.Density;
import com.hg.van.lpingpark.utils.MyToastUtils;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;
    private NetBroadcastReceiver mNetReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        ActivityUtils.newInsance().pushActivity(this);
        // Runs before the layout is inflated; subclasses may override it, as one does with
        // "height".
        setOrientation();
        setContentView(ContentView());
        // initView comes after setContentView so findViewById works, and initData comes after
        // initView.
        initView();
        initData();
        //监听网络变化
        mNetReceiver = new NetBroadcastReceiver();
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // The null check plus reset makes the unregister happen once, matching the single
        // registration in onCreate.
        if (mNetReceiver != null) {
            unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
        // Undoes the pushActivity from onCreate.
        ActivityUtils.activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * 屏幕适配，默认按宽度
     */
    public void setOrientation() {
        Density.setOrientation(this, "width");
    }

    protected abstract int ContentView();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * 网络变化 -1：没有网络 0：移动网络 1：无线网络
     */
    public void onNetChange(int netMobile) {
    }

    public void setTitles(String title) {
        // Does nothing if the layout has no tv_title or that view is not a TextView.
        View view = findViewById(R.id.tv_title);
        if (view instanceof TextView) {
            ((TextView) view).setText(title);
        }
    }

    public void setTitles(int resId) {
        setTitles(getString(resId));
    }

    /**
     * 显示返回按钮，点击关闭页面
     */
    public void setBackButton(boolean show) {
        // Layouts without ll_back are left alone. Hiding sets GONE but keeps any click listener
        // set earlier.
        View back = findViewById(R.id.ll_back);
        if (back == null) {
            return;
        }
        back.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 状态栏与标题栏同色
     */
    public void setImmersionBar() {
        // Only from API 21: clearing the translucent flag and enabling system bar backgrounds is
        // what lets setStatusBarColor take effect. Older versions keep their status bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }
    }

    public void showToast(String msg) {
        MyToastUtils.show(this, msg);
    }

    private class NetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A missing ConnectivityManager or no active network both count as offline.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                onNetChange(-1);
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                onNetChange(1);
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                onNetChange(0);
            }
        }
    }
}
