/*
 * Single shared entry point that joins version checking and APK download. init must run first: it
 * builds a default config from the app's package name and version code, then gives that same
 * config object to a new check manager and a new download manager. setConfig later swaps a
 * caller's config into the helper and both managers. checkVersion and downloadApk wrap the
 * caller's callbacks and forward each event; after a completed download they also install the APK
 * when auto install is on. release drops both managers and the context, so init is needed again
 * before reuse.
 */
package com.dralero.cpay.version;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dralero.cpay.appcloud.remote.VersionInfo;
import com.dralero.cpay.version.callback.ICallBack;
import com.dralero.cpay.version.callback.IDownloadCallBack;
import com.dralero.cpay.version.check.CheckVersionMgmtImpl;
import com.dralero.cpay.version.check.ICheckVerisonMgmt;
import com.dralero.cpay.version.down.DownloadMgmtImpl;
import com.dralero.cpay.version.down.IDownloadMgmt;
import com.dralero.cpay.version.utils.CommonUtils;

/**
 * 功能：公共服务 （check更新、app下载、app安装）
 */
public class CpayVersionHelper  implements ICpayVersionHelper{

    private static final String TAG = "CpayVersionHelper";

    private Context appContext;
    private ICheckVerisonMgmt iCheckVerisonMgmt;
    private IDownloadMgmt iDownloadMgmt;

    CpayVersionConfig config;

    private static ICpayVersionHelper cpayVersionHelper;

    /**
     * Lazy creation under a class lock; every later call returns the same instance, so the config
     * and managers set up by init are shared by all callers.
     */
    public static ICpayVersionHelper newInstance(){
        if (cpayVersionHelper == null) {
            synchronized (CpayVersionHelper.class) {
                if (cpayVersionHelper == null) {
                    cpayVersionHelper = new CpayVersionHelper();
                }
            }
        }
        return cpayVersionHelper;
    }

    /**
     * Private, so instances come only from newInstance.
     */
    private CpayVersionHelper(){

    }

    @Override
    public void init(Context context) {
        appContext = context;
        //配置信息
        config = new CpayVersionConfig();
        config.setPackageName(appContext.getPackageName());
        try {
            // If the package lookup throws, the stack trace is printed and packageVersion keeps
            // its default of 0.
            config.setPackageVersion(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //check更新
        iCheckVerisonMgmt = new CheckVersionMgmtImpl();
        // Each manager is initialised before setConfig, and both receive the same config instance.
        iCheckVerisonMgmt.init(context);
        iCheckVerisonMgmt.setConfig(config);
        //下载app
        iDownloadMgmt = new DownloadMgmtImpl();
        iDownloadMgmt.init(context);
        iDownloadMgmt.setConfig(config);
    }


    @Override
    public void checkVersion(ICallBack<VersionInfo> callBack) {
        // Wraps the caller's callback; success and error reach the caller unchanged.
        ICallBack<VersionInfo> versionCallBack = new ICallBack<VersionInfo>(){

            @Override
            public void onSuccess(VersionInfo info) {
                callBack.onSuccess(info);
                //判断是否自动下载
                if(config.isAutoDownloadApk()){
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                callBack.onError(errorCode,message);
            }
        };
        // Throws NullPointerException if init has not run or release has cleared the manager.
        iCheckVerisonMgmt.checkVersion(versionCallBack);

    }

    @Override
    public void downloadApk(VersionInfo info, IDownloadCallBack<Integer> callBack) {
        IDownloadCallBack<Integer> downloadCallBack = new IDownloadCallBack<Integer>() {
            @Override
            public void onComplete(String path) {
                // The caller is told of completion before any install starts, and the flag is read
                // from the config current at completion, so a setConfig call made mid-download
                // takes effect.
                callBack.onComplete(path);
                if (config.isAutoInstall()) {
                    CommonUtils.installApk(appContext, path);
                }
            }

            @Override
            public void onNext(Integer progress) {
                callBack.onNext(progress);
            }

            @Override
            public void onError(int code, String msg) {
                callBack.onError(code, msg);
            }
        };
        iDownloadMgmt.startDownload(info, downloadCallBack);

    }


    @Override
    public void setConfig(CpayVersionConfig config) {
        // A null config is ignored and the current one is kept; otherwise both managers must
        // already exist from init.
        if(config != null){
            this.config = config;
            iCheckVerisonMgmt.setConfig(config);
            iDownloadMgmt.setConfig(config);
            Log.d(TAG, config.toString());
        }
    }

    @Override
    public void release() {
        // config is not cleared, so the singleton keeps its last settings; after this, any method
        // except init throws on the null managers.
        iCheckVerisonMgmt.release();
        iCheckVerisonMgmt = null;
        iDownloadMgmt.release();
        iDownloadMgmt = null;
        appContext = null;
    }
}
