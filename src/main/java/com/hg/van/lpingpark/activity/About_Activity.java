/*
 * Shows the about screen: a title bar with a back button, a label with the app's version code, and
 * a row that opens the feedback form in Commit_Activity. initView sets up all of it, and initData
 * does nothing.
 */
package com.hg.van.lpingpark.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.my.feedback.Commit_Activity;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.MoreUtils;

public class About_Activity extends BaseActivity {


    private RelativeLayout mMyTsyj;
    private TextView tv_bb_num;

    @Override
    protected int ContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitles(R.string.g_ywm);
        // 适配  状态栏
        setImmersionBar();

        setBackButton(true);

        mMyTsyj = findViewById(R.id.my_tsyj);

        tv_bb_num = findViewById(R.id.tv_bb_num);
        // The label is the fixed prefix followed by the integer version code. For example,
        // versionCode 12 gives the prefix plus "12", and a failed lookup ends the text in "-1".
        tv_bb_num.setText("智慧隆平V1." + getAppVersion());
        mMyTsyj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MoreUtils.goActivity(mContext, Commit_Activity.class);
            }
        });

    }

    //获取当前应用版本号
    private long getAppVersion() {
        // Reads versionCode from this package's own PackageInfo. It returns -1 when the package
        // can't be found or the info is null.
        PackageManager pm = this.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            if (pi != null) {
                return pi.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
