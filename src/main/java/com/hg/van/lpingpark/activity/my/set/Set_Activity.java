/*
 * Provides a settings screen with entries for notifications, cache clearing, update checking,
 * about and feedback, plus a label showing the installed version name. showCache adds up the sizes
 * of the entries in the app cache directory, displays the formatted total and keeps it for the
 * toast shown after clearing. The update check starts from a click: if WRITE_EXTERNAL_STORAGE is
 * not granted, the handler requests it with request code 1, and onRequestPermissionsResult resumes
 * the check once it is granted. getVersionCode asks the server for the latest release, compares
 * its versionNumber with the local version code and shows either an optional or a forced update
 * dialog. Accepting the update downloads the APK on a background thread into external storage, and
 * installApk then opens the system installer with it.
 */
package com.hg.van.lpingpark.activity.my.set;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralero.cpay.appcloud.remote.VersionInfo;
import com.dralero.cpay.version.CpayVersionHelper;
import com.hg.van.lpingpark.DownLoadUtil;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.About_Activity;
import com.hg.van.lpingpark.activity.my.feedback.Commit_Activity;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.AppUtils;
import com.hg.van.lpingpark.utils.ClearCacheUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.orhanobut.logger.Logger;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.VersionRequestBean;
import com.syrenex.net.bean.response.NewVersionResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import permissions.dispatcher.NeedsPermission;

public class Set_Activity extends BaseActivity {

    private TextView mVersionnumber;
    TextView cacheSize;
    /**
     * Formatted cache size from the most recent showCache run; the clear action reads it before
     * re-measuring, so the toast reports the size from before clearing.
     */
    private String lastCacheSize;
    private String formatSize;

    @Override
    protected int ContentView() {
        return R.layout.activity_set;
    }

    @Override
    protected void initData() {
        // Safe to run before the label is bound, because showCache checks cacheSize for null
        // before setting its text.
        showCache();//获取下缓存数据-


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 获得存储权限后再检测更新
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getVersionCode();
        }
    }

    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.REQUEST_INSTALL_PACKAGES"})
    private void getVersionCode() {

        // The request names the platform "android", a fixed key and the token saved under TOKEN;
        // the reply is handled on the main thread.
        VersionRequestBean versionRequestBean = new VersionRequestBean();
        versionRequestBean.setCommand("android");
        versionRequestBean.setKey("YOUR_API_KEY");
        versionRequestBean.setToken(SharedPreferenceUtils.getString(mContext, "TOKEN"));

        ApiManager.get().getTestNetRepositoryModel().getNewVersion(versionRequestBean)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewVersionResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }


                    @Override
                    public void onNext(final NewVersionResultBean newVersionResultBean) {

                        newVersionResultBean.getFileMd5();
                        MyLog.e("本地版本号：" + (AppUtils.getAppVersion(mContext) + "  版本说明：" + newVersionResultBean.getVersionPlain() + "  ..更新序列：" + newVersionResultBean.getVersionNumber() + "  版本号：" + newVersionResultBean.getVersion()));
                        MyLog.e(newVersionResultBean.getUrl());
                        //本地versionCode——与服务器端进行比较
                        if (AppUtils.getAppVersion(mContext) < newVersionResultBean.getVersionNumber()) {
                            // onNext already runs on the main thread because of observeOn, so
                            // runOnUiThread runs this block immediately rather than posting it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyAlertDialog dialog = new MyAlertDialog(mContext);
                                    dialog.builder();
                                    dialog.setCancelable(false);//不可点击其它区域
                                    dialog.setTitle("升级提醒");
                                    CpayVersionHelper.newInstance().init(mContext);
                                    new VersionInfo();

                                    // 强制更新：0为选择，1为强制
                                    if (newVersionResultBean.getUpdateForce() == 0) {
                                        //选择更新
                                        dialog.setPositiveButton("暂不更新", new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });

                                        dialog.setNegativeButton("立即更新", new View.OnClickListener() {

                                            @Override

                                            public void onClick(View v) {
                                                // The progress dialog is passed to
                                                // DownLoadUtil.download together with the activity,
                                                // and it is closed on the download thread once the
                                                // download returns.
                                                final ProgressDialog pd;    //进度条对话框
                                                pd = new ProgressDialog(mContext);
                                                pd.setTitle("升级操作");
                                                pd.setMessage("正在下载最新版本,请勿退出程序...");
                                                pd.setCancelable(false);//不可点击其它区域
                                                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pd.show();
                                                        MyLog.e("下载后安装:" + newVersionResultBean.getUrl());
                                                    }
                                                });
                                                // 新建线程 从服务器上下载
                                                MyLog.e("下载后安装:" + newVersionResultBean.getUrl());
                                                // The target file goes in the root of external
                                                // storage and is named from the URL by
                                                // DownLoadUtil.getFileName. Creating the File object
                                                // does not touch the disk, so building it before the
                                                // storage check has no side effect.
                                                final File file = new File(Environment.getExternalStorageDirectory(), DownLoadUtil.getFileName(newVersionResultBean.getUrl()));

                                                MyLog.e(DownLoadUtil.getFileName(newVersionResultBean.getUrl()));
                                                // The download starts only when external storage is
                                                // mounted. Otherwise a toast is shown and finish
                                                // closes the whole settings screen in this optional
                                                // branch.
                                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            // download blocks, so it runs on a new plain thread.
                                                            // A null result means no file was produced, and the
                                                            // install step is skipped. The progress dialog is
                                                            // dismissed in both cases.
                                                            File result = DownLoadUtil.download(newVersionResultBean.getUrl(), file, pd, Set_Activity.this);
                                                            //判断返回的文件是否存在
                                                            if (result != null) {
                                                                MyLog.e("安装apk" + result.getAbsolutePath());
                                                                //自动安装apk
                                                                installApk(result);

                                                            }
                                                            pd.dismiss();
                                                        }

                                                    }.start();
                                                } else {
                                                    MyLog.e("SD卡不可用,无法下载");
                                                    MyToastUtils.show(getApplicationContext(), "SD卡不可用,无法下载");
                                                    finish();
                                                }

                                            }
                                        });
                                    } else if (newVersionResultBean.getUpdateForce() == 1) {
                                        //强制更新
                                        dialog.setNegativeButton("立即更新", new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                final ProgressDialog pd;    //进度条对话框
                                                pd = new ProgressDialog(mContext);
                                                pd.setTitle("升级操作");
                                                pd.setMessage("正在下载最新版本,请勿退出程序...");
                                                pd.setCancelable(false);//不可点击其它区域
                                                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        pd.show();
                                                    }
                                                });
                                                // 新建线程 从服务器上下载
                                                MyLog.e("下载后安装:" + newVersionResultBean.getUrl());
                                                final File file = new File(Environment.getExternalStorageDirectory(), DownLoadUtil.getFileName(newVersionResultBean.getUrl()));

                                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                    new Thread() {
                                                        @Override
                                                        public void run() {
                                                            // In the forced branch, success dismisses the
                                                            // progress dialog, launches the installer and then
                                                            // finishes this screen; a null result only dismisses
                                                            // the dialog.
                                                            File result = DownLoadUtil.download(newVersionResultBean.getUrl(), file, pd, Set_Activity.this);
                                                            //判断返回的文件是否存在
                                                            if (result != null) {
                                                                MyLog.e("安装apk" + result.getAbsolutePath());
                                                                pd.dismiss();
                                                                //自动安装apk
                                                                installApk(result);
                                                                finish();

                                                            } else {
                                                                pd.dismiss();
                                                            }
                                                        }

                                                    }.start();
                                                } else {
                                                    MyLog.e("SD卡不可用,无法下载");
                                                    MyToastUtils.show(getApplicationContext(), "SD卡不可用,无法下载");
                                                    // Unlike the optional branch, unavailable storage
                                                    // here only closes the progress dialog and leaves
                                                    // the settings screen open.
                                                    pd.dismiss();
                                                }

                                            }
                                        });
                                    }

                                    // The dialog message is the version notes supplied by the
                                    // server.
                                    dialog.setMsg(newVersionResultBean.getVersionPlain());
                                    dialog.show();
                                }
                            });
                        } else {
                            MyToastUtils.show(mContext, "已经是最新版本！");
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures are shown to the user as a toast with the
                        // exception message.
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }

    /**
     * Opens the system installer for the given APK through an ACTION_VIEW intent with the
     * package-archive MIME type.
     */
    protected void installApk(File file) {
        //启动安装activity
        Intent intent = new Intent(Intent.ACTION_VIEW);

        try {
            // 修改安装包的文件权限
            String[] command = {"chmod", "777", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.start();
        } catch (IOException e) {
        }

        Logger.e("zzz", "当前版本>6.0 =" + Build.VERSION.SDK_INT);
        //判断7.0以上手机-安卓系统版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.hg.van.lpingpark" +
                    ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

        } else {
            // Below N a plain file Uri can be passed to the installer directly.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    protected void initView() {
        setBackButton(true);
        setImmersionBar();
        setTitles(R.string.x_tsz);
        RelativeLayout rlNotice = (RelativeLayout) findViewById(R.id.rl_xxtz);
        //消息通知
        RelativeLayout rlClearCache = (RelativeLayout) findViewById(R.id.rl_qchc);
        //清除缓存
        RelativeLayout rlUpdate = (RelativeLayout) findViewById(R.id.rl_jcgx);
        //检测更新
        RelativeLayout rlAbout = (RelativeLayout) findViewById(R.id.rl_gywm);
        //关于我们
        RelativeLayout rlFeedback = (RelativeLayout) findViewById(R.id.rl_yjfk);
        //反馈

        mVersionnumber = (TextView) findViewById(R.id.tv_version);
        //版本号
        mVersionnumber.setText("当前版本号：" + AppUtils.getAppVersionName(mContext));
        cacheSize = (TextView) findViewById(R.id.cache_number);//当前缓存
        lastCacheSize = "";


        rlNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyToastUtils.show(mContext, "当前没有新消息");

            }
        });
        // The update entry checks for the storage permission first, because the download writes to
        // external storage; the check continues in onRequestPermissionsResult when the permission
        // is requested.
        rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下载要写外部存储：没有权限时先申请
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    getVersionCode();
                } else {
                    ActivityCompat.requestPermissions(Set_Activity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
            }
        });

        rlAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreUtils.goActivity(mContext, About_Activity.class);

            }
        });
        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreUtils.goActivity(mContext, Commit_Activity.class);

            }
        });
        rlClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog is shown first. "Cancel" does nothing, while "Confirm"
                // clears the internal cache, shows a toast and then re-measures.
                MyAlertDialog myAlertDialog = new MyAlertDialog(mContext).builder();
                myAlertDialog.setTitle("谨慎清理").setCancelable(false).setMsg(
                        "是否删除所有缓存?").setNegativeButton(
                        "取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }

                        }).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClearCacheUtils.cleanInternalCache(Set_Activity.this);
                        // lastCacheSize still holds the size measured before clearing here,
                        // because showCache runs only after the toast.
                        MyToastUtils.show(mContext, "成功清理" + lastCacheSize + "缓存");
                        showCache();
                    }
                }).show();
            }
        });
    }

    /**
     * Measures only the direct children of getCacheDir, passing each one to
     * ClearCacheUtils.getFolderSize. A child that throws is logged and skipped while the sum
     * continues. For example, children measuring 1024 and 2048 add up to 3072 before getFormatSize
     * formats the total.
     */
    private void showCache() {
        File imgCache = getCacheDir();
        if (imgCache != null && imgCache.exists() && imgCache.isDirectory()) {
            File[] chs = imgCache.listFiles();
            double cacheData = 0;//每个文件的大小
            double cache_sum = 0;
            for (File child : chs) {
                // 计算每个文件的缓存大小
                try {
                    cacheData = ClearCacheUtils.getFolderSize(child);
                    cache_sum += cacheData;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            formatSize = ClearCacheUtils.getFormatSize(cache_sum);
            // The null check covers calls made before initView has bound the label; the value is
            // still stored in the fields.
            if (cacheSize != null) {
                cacheSize.setText("(" + formatSize + ")");
            }
            Log.e("CLEAR", "showCache: " + formatSize);
            // If the cache directory is missing or is not a directory, none of this runs, and
            // lastCacheSize keeps its previous value.
            lastCacheSize = formatSize;
        }

    }


}
