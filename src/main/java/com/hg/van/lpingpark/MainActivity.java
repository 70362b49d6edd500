/*
 * Hosts the four-tab main screen. All four tab fragments are added to one container at the start
 * and switched by hiding and showing, with currentTabIndex keeping the selected icon and label
 * color in step. During setup it requests runtime permissions, asks the server for the latest
 * version, and fetches an unread-message count that drives the badge tv_zx_num, which initView
 * looks up. When the server reports a higher version number, an update dialog downloads the APK on
 * a worker thread and passes it to the system installer. On Android O and later it first sends the
 * user to the unknown-sources settings screen, and an OK result re-runs the version check. Back
 * must be pressed twice within 2.5 seconds to leave.
 */
package com.hg.van.lpingpark;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dralero.cpay.appcloud.remote.VersionInfo;
import com.dralero.cpay.version.CpayVersionHelper;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.Circle_Fragment;
import com.hg.van.lpingpark.fragments.Message_Fragment;
import com.hg.van.lpingpark.fragments.My_Fragment;
import com.hg.van.lpingpark.fragments.Service_Fragment;
import com.hg.van.lpingpark.fragments.circle.CircleTopic_Fragment;
import com.hg.van.lpingpark.utils.AppUtils;
import com.hg.van.lpingpark.utils.CommonUtil;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.orhanobut.logger.Logger;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.NumberMessagesRequestBean;
import com.syrenex.net.bean.request.VersionRequestBean;
import com.syrenex.net.bean.response.NewVersionResultBean;
import com.syrenex.net.bean.response.NewsBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity {
    public static boolean isForeground = false;

    private Circle_Fragment mCircleFragment;
    private Service_Fragment mServiceFragment;
    private Message_Fragment mMessageFragment;
    private My_Fragment mMyFragment;
    /**
     * 基类的fragmnet集合
     */
    private Fragment[] mBaseFragments;
    /**
     * 底部菜单，四个tab的按钮的ImageButto
     */
    private ImageView[] mImagebuttons;
    /**
     * 底部菜单，四个tab的按钮的文字view
     */
    private TextView[] mTextviews;
    /**
     * 标题栏
     */
    private Toolbar mToolbar;
    /**
     * 当前tab坐标
     */
    private int index;

    /**
     * 当前选中tab的坐标
     */
    private int currentTabIndex;

    /**
     * Request code passed with the batch runtime permission request; onRequestPermissionsResult
     * only forwards to super and does not check it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Appended to each time addPermission returns true for storage or phone state; nothing in this
     * class reads it back.
     */
    private String permissionInfo;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult matches it to run the
     * version check again.
     */
    private final int REQUEST_CODE_APP_INSTALL = 123;
    /**
     * The same instance sits at index 1 of mBaseFragments, which onTabClickedViewId casts back to
     * CircleTopic_Fragment.
     */
    private CircleTopic_Fragment mCircleTopic_fragment;


    @Override
    public void onNetChange(int netMobile) {
        Service_Fragment service_fragment = new Service_Fragment();
        // Maps -1 to no connection, 0 to mobile data and 1 to wireless; any other value shows no
        // toast.
        if (netMobile == -1) {
            MyToastUtils.show(mContext, "没有连接网络");
        } else if (netMobile == 0) {
            MyToastUtils.show(mContext, "移动网络");
        } else if (netMobile == 1) {
            MyToastUtils.show(mContext, "无线网络");
        }
    }

    /****************** 权限 **********************/
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // Checked again inside because checkSelfPermission and requestPermissions exist only from
        // API 23, so older systems never reach them whoever the caller is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位精确位置
            if (checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.ACCESS_FINE_LOCATION");
            }
            // 定位大概位置
            if (checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.ACCESS_COARSE_LOCATION");
            }

            // addPermission returns true when the permission is already granted or a rationale is
            // due, and queues it only when it returns false, so the text grows in both of those
            // cases.
            if (addPermission(permissions, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            if (addPermission(permissions, "android.permission.READ_PHONE_STATE")) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            // Nothing is requested when every permission is granted or was left out for showing a
            // rationale.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns false and adds the permission to the list only when it is not granted and no
     * rationale is due; it returns true, without adding, when already granted or when the system
     * asks for a rationale.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            // A rationale is due after the user has denied before, so that permission is kept out
            // of the batch request.
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results are not inspected, so a denial changes nothing in this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Runs the version check first, then the permission request on Marshmallow and later, then
        // the badge count with command "0".
        getVersionCode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否需要动态获取手机定位权限
            getPersimmions();
        }

        // "0" is the only command value for which the onNext handler can show the badge.
        getNum("0");


    }

    @Override
    protected void initView() {
        // Must run before any tab click, since both click handlers index into the arrays it fills.
        initTabView();
        MoreUtils.isNetworkAvailable(mContext);


        //设置别名
        String number = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        // Looked up before the early return, so getNum's callback finds the badge view even when
        // no phone number is stored.
        tv_zx_num = findViewById(R.id.tv_zx_num);
        if (TextUtils.isEmpty(number)) {
            return;
        }
        // Uses the last four characters of the stored number as an int, e.g. "13812345678" gives
        // 5678, passed with the full number as alias; a number shorter than four characters or
        // with non-digits there throws.
        int num = Integer.parseInt(number.substring(number.length() - 4, number.length()));
        MyLog.e("" + number);
        JPushInterface.setAlias(mContext, num, number);

    }


    /**
     * Sends the stored phone number and the given command. The request runs on the io scheduler
     * and the result is handled on the main thread. The badge is shown only for command "0" with a
     * positive count, and hidden for any other code-0 reply.
     */
    public void getNum(final String code) {
        NumberMessagesRequestBean requestBean = new NumberMessagesRequestBean();
        requestBean.setPhone(SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER"));
        requestBean.setCommand(code);
        requestBean.setKey("YOUR_API_KEY");
        // observeOn(mainThread) is what lets onNext touch tv_zx_num directly.
        ApiManager.get().getTestNetRepositoryModel("").getNumberMessages(requestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())   //请求完成后在主线程更显UI
                //订阅观察者
                .subscribe(new Observer<NewsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewsBean newsBean) {
                        // A response code other than 0 leaves the badge as it was.
                        if (newsBean.getCode() == 0) {
                            Log.i("底部菜单消息数" + code, " ==" + newsBean.getCount());
                            // For example, command "0" with count 3 shows "3"; count 0, or any
                            // other command, hides the badge.
                            if (newsBean.getCount() > 0 && TextUtils.equals("0", code)) {
                                tv_zx_num.setVisibility(View.VISIBLE);
                                tv_zx_num.setText("" + newsBean.getCount());
                            } else
                                tv_zx_num.setVisibility(View.GONE);
                        }
                        // Closes whatever dialog DialogUtils holds on every reply, matching the
                        // error path.
                        DialogUtils.dismissDialog();
                    }


                    @Override
                    public void onError(Throwable e) {
                        // The exception message is appended to the network-failure toast.
                        MyToastUtils.show(mContext, "网络故障" + e.getMessage());
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 初始化tab
     */
    private void initTabView() {
        // Array order defines tab indices: 0 service, 1 circle topic, 2 message, 3 my. It must
        // match the image and text arrays and the switch in onTabClicked.
        mServiceFragment = new Service_Fragment();
        mMessageFragment = new Message_Fragment();
        mMyFragment = new My_Fragment();
        mCircleTopic_fragment = new CircleTopic_Fragment();
        mBaseFragments = new Fragment[]{
                mServiceFragment,
                mCircleTopic_fragment,
                mMessageFragment,
                mMyFragment
        };

        mImagebuttons = new ImageView[4];
        mImagebuttons[0] = findViewById(R.id.ib_service);
        mImagebuttons[1] = findViewById(R.id.ib_circle);
        mImagebuttons[2] = findViewById(R.id.ib_message);
        mImagebuttons[3] = findViewById(R.id.ib_my);
        // Tab 0 starts highlighted to agree with currentTabIndex's default of 0.
        mImagebuttons[0].setSelected(true);

        mTextviews = new TextView[4];
        mTextviews[0] = findViewById(R.id.tv_service);
        mTextviews[1] = findViewById(R.id.tv_circle);
        mTextviews[2] = findViewById(R.id.tv_message);
        mTextviews[3] = findViewById(R.id.tv_my);
        mTextviews[0].setTextColor(getResources().getColor(R.color.colorPrimary));

        // All four fragments are added in one transaction and three are hidden, so later switches
        // only hide and show and each fragment keeps its state.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, mServiceFragment)
                .add(R.id.fragment_container, mCircleTopic_fragment)
                .add(R.id.fragment_container, mMessageFragment)
                .add(R.id.fragment_container, mMyFragment)
                .hide(mCircleTopic_fragment)
                .hide(mMessageFragment)
                .hide(mMyFragment)
                .show(mServiceFragment)
                .commit();
    }


    public TextView tv_zx_num;

    /**
     * Maps the clicked view id to a tab index. An unknown id leaves index at its last value, so
     * nothing moves. Clicking the current tab skips the transaction but still rewrites the
     * highlight.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.re_service:
                index = 0;
                break;
            case R.id.re_circle:
                index = 1;
                break;
            case R.id.re_message:
                index = 2;
                break;
            case R.id.re_my:
                index = 3;
                break;
        }
        // Hides the old fragment and shows the new one in one committed transaction.
        if (currentTabIndex != index) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.hide(mBaseFragments[currentTabIndex]);

            // Guards against adding a fragment twice, which the fragment manager rejects with an
            // IllegalStateException.
            if (!mBaseFragments[index].isAdded()) {
                fragmentTransaction.add(R.id.fragment_container,
                        mBaseFragments[index]);
            }
            fragmentTransaction.show(mBaseFragments[index]).commit();
        }
        mImagebuttons[currentTabIndex].setSelected(false);
        mImagebuttons[index].setSelected(true);
        // Unselected labels use opaque gray 0xff999999; the selected one uses colorPrimary.
        mTextviews[currentTabIndex].setTextColor(0xff999999);
        mTextviews[index].setTextColor(getResources().getColor(R.color.colorPrimary));
        // Updated last because the lines above need the old value to clear the previous highlight.
        currentTabIndex = index;
    }

    /**
     * Does the same switch as onTabClicked from an id instead of a view. When the result is the
     * circle tab, it also passes position to that fragment.
     */
    public void onTabClickedViewId(int viewId, int position) {
        switch (viewId) {
            case R.id.re_service:
                index = 0;
                break;
            case R.id.re_circle:
                index = 1;
                break;
            case R.id.re_message:
                index = 2;
                break;
            case R.id.re_my:
                index = 3;
                break;
        }
        if (currentTabIndex != index) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(mBaseFragments[currentTabIndex]);

            if (!mBaseFragments[index].isAdded()) {
                fragmentTransaction.add(R.id.fragment_container,
                        mBaseFragments[index]);
            }
            fragmentTransaction.show(mBaseFragments[index]).commit();
        }
        mImagebuttons[currentTabIndex].setSelected(false);
        mImagebuttons[index].setSelected(true);
        mTextviews[currentTabIndex].setTextColor(0xff999999);
        mTextviews[index].setTextColor(getResources().getColor(R.color.colorPrimary));
        currentTabIndex = index;

        // Runs even when the circle tab was already showing, so the position is applied on every
        // call.
        if (index == 1) {
            CircleTopic_Fragment circleTopic_fragment = (CircleTopic_Fragment) mBaseFragments[index];
            circleTopic_fragment.selectPosition(position);
        }

    }

    /**
     * Set by the first back press and cleared 2.5 seconds later by a worker thread.
     */
    private boolean back = false;

    @Override
    public void onBackPressed() {
        // A second press inside the window calls the default handler, which finishes the activity.
        if (back) {
            super.onBackPressed();
        } else {
            MyToastUtils.show(this, R.string.exit_back);
            back = true;
            // For example, pressing at 0 s and again at 2 s exits; pressing again at 3 s only
            // shows the toast again, because the flag was cleared at 2.5 s.
            CommonUtil.runOnThread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(2500);
                    back = false;
                }
            });
        }

    }

    /**
     * 获取版本号
     */
    private void getVersionCode() {
        // Sends command "android" with the stored token; the reply carries the newest version
        // number, its notes, the download URL and the force flag.
        VersionRequestBean versionRequestBean = new VersionRequestBean();
        versionRequestBean.setCommand("android");
        versionRequestBean.setKey("YOUR_API_KEY");
        versionRequestBean.setToken(SharedPreferenceUtils.getString(mContext, "TOKEN"));
        ApiManager.get().getTestNetRepositoryModel().getNewVersion(versionRequestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())   //请求完成后在主线程更显UI
                //订阅观察者
                .subscribe(new Observer<NewVersionResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final NewVersionResultBean newVersionResultBean) {
                        newVersionResultBean.getFileMd5();
                        MyLog.e("本地版本号：" + AppUtils.getAppVersion(mContext) + " 版本说明：" + newVersionResultBean.getVersionPlain() + " ..更新序列：" + newVersionResultBean.getVersionNumber() + " 版本号：" + newVersionResultBean.getVersion());
                        MyLog.e(newVersionResultBean.getUrl());
                        // No braces, so only the runOnUiThread call depends on this test. For
                        // example, installed 12 and server 13 shows the dialog; equal or higher
                        // does nothing.
                        if (AppUtils.getAppVersion(mContext) < newVersionResultBean.getVersionNumber())   //当前版本小于最新版本
                            MainActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    final MyAlertDialog dialog = new MyAlertDialog(mContext);
                                    dialog.builder();
                                    // Not cancelable, so the user must choose one of the buttons.
                                    dialog.setCancelable(false);
                                    dialog.setTitle("升级提醒");


                                    CpayVersionHelper.newInstance().init(mContext);
                                    VersionInfo versionInfo = new VersionInfo();

                                    // A force flag of 0 offers "later" and "update now", 1 offers
                                    // only "update now", and any other value adds neither button.
                                    if (newVersionResultBean.getUpdateForce() == 0) {
                                        dialog.setPositiveButton("暂不更新", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                        dialog.setNegativeButton("立即更新", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Without install permission on O and later, this
                                                // opens the settings screen and stops. An OK result
                                                // there calls getVersionCode, which shows the dialog
                                                // again.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    if (!isHasInstallPermissionWithO(MainActivity.this)) {
                                                        startInstallPermissionSettingActivity(MainActivity.this);
                                                        return;
                                                    }
                                                }
                                                final ProgressDialog pd = new ProgressDialog(mContext);    //进度条对话框
                                                pd.setTitle("升级操作");
                                                pd.setMessage("正在下载最新版本,请勿退出程序...");
                                                pd.setCancelable(false);// 设置是否可以通过点击Back键取消
                                                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置为水平进度条
                                                // show is posted to the UI thread before the
                                                // download thread starts, so the bar is visible
                                                // while progress is reported.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pd.show();//显示
                                                        MyLog.e("下载后安装:" + newVersionResultBean.getUrl());
                                                    }
                                                });
                                                MyLog.e("下载后安装:" + newVersionResultBean.getUrl());
                                                // Target is the external storage root, with the file
                                                // name that DownLoadUtil derives from the URL.
                                                final File file = new File(Environment.getExternalStorageDirectory(), DownLoadUtil.getFileName(newVersionResultBean.getUrl()));
                                                MyLog.e(DownLoadUtil.getFileName(newVersionResultBean.getUrl()));
                                                // Downloads only when external storage is mounted;
                                                // otherwise a toast explains and the progress dialog
                                                // closes.
                                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            // Blocks this worker thread until the download ends;
                                                            // a null result is treated as failure and nothing is
                                                            // installed.
                                                            File f = DownLoadUtil.download(newVersionResultBean.getUrl(), file, pd, MainActivity.this);
                                                            if (f != null) {
                                                                MyLog.e("安装apk" + f.getAbsolutePath());
                                                                installApk(f);
                                                            }
                                                            // Dismissed after both outcomes, after the installer
                                                            // was started on success.
                                                            pd.dismiss();//结束掉进度条对话框
                                                        }
                                                    }.start();
                                                } else {
                                                    MyLog.e("SD卡不可用,无法下载");
                                                    MyToastUtils.show(getApplicationContext(), "SD卡不可用,无法下载");
                                                    pd.dismiss();//结束掉进度条对话框
                                                }
                                            }
                                        });
                                    } else if (newVersionResultBean.getUpdateForce() == 1) {
                                        // Forced update: only this button exists, and success
                                        // finishes the activity after starting the installer.
                                        dialog.setNegativeButton("立即更新", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                    if (!isHasInstallPermissionWithO(MainActivity.this)) {
                                                        startInstallPermissionSettingActivity(MainActivity.this);
                                                        return;
                                                    }
                                                }
                                                final ProgressDialog pd = new ProgressDialog(mContext);    //进度条对话框
                                                pd.setTitle("升级操作");
                                                pd.setMessage("正在下载最新版本,请勿退出程序...");
                                                pd.setCancelable(false);// 设置是否可以通过点击Back键取消
                                                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置为水平进度条
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pd.show();//显示
                                                    }
                                                });
                                                MyLog.e("下载后安装:" + newVersionResultBean.getUrl());
                                                final File file = new File(Environment.getExternalStorageDirectory(), DownLoadUtil.getFileName(newVersionResultBean.getUrl()));
                                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            File f = DownLoadUtil.download(newVersionResultBean.getUrl(), file, pd, MainActivity.this);
                                                            if (f != null) {
                                                                MyLog.e("安装apk" + f.getAbsolutePath());
                                                                // Closed before installApk here, while the optional
                                                                // path closes it afterwards.
                                                                pd.dismiss();//结束掉进度条对话框
                                                                installApk(f);
                                                                // Leaves the app behind the installer so the
                                                                // outdated version cannot keep running.
                                                                finish();
                                                            } else {
                                                                pd.dismiss();//结束掉进度条对话框
                                                            }
                                                        }
                                                    }.start();
                                                } else {
                                                    MyLog.e("SD卡不可用,无法下载");
                                                    MyToastUtils.show(getApplicationContext(), "SD卡不可用,无法下载");
                                                    pd.dismiss();//结束掉进度条对话框
                                                }
                                            }
                                        });
                                    }
                                    // The server's version notes become the dialog body.
                                    dialog.setMsg(newVersionResultBean.getVersionPlain());

                                    dialog.show();
                                }
                            });
                    }


                    @Override
                    public void onError(Throwable e) {
                        // A failed version check shows only the exception message.
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 安装应用程序
     *
     * @param apkFilePath apk文件的path
     */
    protected void installApk(String apkFilePath) {
        // Builds a VIEW intent for the APK, using a content URI on Android N and later and a file
        // URI with NEW_TASK below.
        File apkFile = new File(apkFilePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // The chmod process is started but not waited for, and an IOException is ignored.
            String[] command = {"chmod", "777", apkFile.toString()};
            new ProcessBuilder(command).start();
        } catch (IOException e) {

        }

        // From Android N, passing a file URI to another app throws FileUriExposedException.
        // getUriForFile needs an authority that matches a FileProvider declared for the app, or it
        // throws IllegalArgumentException.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.hg.van.lpingpark.fileProvider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    /**
     * 安装应用程序
     *
     * @param apkFile apk文件
     */
    protected void installApk(File apkFile) {
        // Rechecked here because the download thread calls this directly; without permission it
        // opens the settings screen instead of the installer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isHasInstallPermissionWithO(MainActivity.this)) {
                startInstallPermissionSettingActivity(MainActivity.this);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            String[] command = {"chmod", "777", apkFile.toString()};
            new ProcessBuilder(command).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.e("zzz", "当前版本>6.0 =" + Build.VERSION.SDK_INT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants both read and write on the content URI to the installer for this intent.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.hg.van.lpingpark.fileprovider", apkFile);

            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }


    /**
     * Reports whether this app may request package installs; a null context gives false.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }

        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 开启设置安装未知来源应用权限界面
     *
     * @param context
     */

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (null == context) {
            return;
        }
        Toast.makeText(this, "请允许安装未知来源的应用程序", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled; cancels and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_APP_INSTALL:
                    // Re-running the check brings the update dialog back if the installed version
                    // is still older.
                    getVersionCode();
                    break;
            }
        }
    }

    /**
     * Action and extra keys for broadcasting a received push message; sender and receiver must use
     * the same strings.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";


    /**
     * Layout resource id returned to BaseActivity for this screen.
     */
    @Override
    protected int ContentView() {
        return R.layout.activity_main;
    }


}
