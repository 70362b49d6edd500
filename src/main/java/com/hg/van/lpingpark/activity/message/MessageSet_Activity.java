/*
 * Shows a settings screen with four switches that each control JPush push delivery for the whole
 * app. Every switch uses the same listener logic: turning it on calls JPushInterface.resumePush
 * and turning it off calls stopPush, both on the application context. All four act on one shared
 * push state rather than on separate channels. So switching any one off stops all pushes, and
 * switching any one back on resumes them, whatever the other three show.
 */
package com.hg.van.lpingpark.activity.message;

import android.widget.CompoundButton;

import cn.jpush.android.api.JPushInterface;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.MyLog;
import com.kyleduo.switchbutton.SwitchButton;

public class MessageSet_Activity extends BaseActivity {

    private SwitchButton mSb_yq;
    private SwitchButton mSb_dd;
    private SwitchButton mSb_pl;
    private SwitchButton mSb_bg;

    @Override
    protected int ContentView() {
        return R.layout.activity_message_set;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setBackButton(true);
        setImmersionBar();
        setTitles(R.string.messageset);
        // The casts need the layout for this screen to declare these ids as SwitchButton views;
        // any other view type there would throw a ClassCastException here.
        mSb_yq = (SwitchButton) findViewById(R.id.sb_yq);
        mSb_dd = (SwitchButton) findViewById(R.id.sb_dd);
        mSb_pl = (SwitchButton) findViewById(R.id.sb_pl);
        mSb_bg = (SwitchButton) findViewById(R.id.sb_bg);
        mSb_yq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Logs the new state as text, for example "true", before the push call; the other
                // three listeners do not log.
                MyLog.e(isChecked + "");
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
        mSb_dd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
        mSb_pl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
        mSb_bg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
    }
}
