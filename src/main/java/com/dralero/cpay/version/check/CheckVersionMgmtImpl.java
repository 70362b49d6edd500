/*
 * Checks whether a newer version of the configured package is available by binding to an app-store
 * service over AIDL and asking it for the latest version. Callers must call init and setConfig
 * before checkVersion. checkVersion binds the service, onServiceConnected then runs check, and the
 * remote callback posts its answer to a Handler so that ICallBack runs on the thread that called
 * init. The config's auto-unbind flag decides whether the binding is dropped after each answer,
 * and release clears pending messages and the binding.
 */
package com.dralero.cpay.version.check;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.dralero.cpay.appcloud.remote.IVersionInfoCallback;
import com.dralero.cpay.appcloud.remote.IVersionInfoProvider;
import com.dralero.cpay.appcloud.remote.VersionInfo;
import com.dralero.cpay.version.CpayConstants;
import com.dralero.cpay.version.CpayVersionConfig;
import com.dralero.cpay.version.callback.ICallBack;
import com.dralero.cpay.version.utils.CommonUtils;

/**
 * APP版本检查实现类
 */

public class CheckVersionMgmtImpl implements ICheckVerisonMgmt {

    private static final String TAG = "CheckVersionMgmtImpl";
    private Context context;
    private CpayVersionConfig config;
    /**
     * Holds the callback from the last checkVersion call; it is replaced on each call and read on
     * the Handler thread when results arrive.
     */
    private ICallBack<VersionInfo> callBack;
    private static final int MSG_COMPLETED = 1000;
    private static final int MSG_SUCCESS = 1001;
    private static final int MSG_ERROR = 1002;
    private Handler mHandle;
    private IVersionInfoProvider versionInfoProvider;
    private AppCloudServiceConnection connection;

    @Override
    public void init(Context context) {
        Log.d(TAG, "^_^ 绑定应答商店服务 ^_^");
        this.context = context;
        // Handler(Callback) binds to the Looper of the thread calling init, so init must run on a
        // Looper thread; this moves answers that arrive on binder threads onto that thread.
        mHandle = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_COMPLETED:
                        break;
                    case MSG_SUCCESS:
                        if (callBack != null) {
                            callBack.onSuccess((VersionInfo) msg.obj);
                        }
                        break;
                    case MSG_ERROR:
                        if (callBack != null) {
                            callBack.onError(msg.arg1, (String) msg.obj);
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void setConfig(CpayVersionConfig config) {
        this.config = config;
    }

    @Override
    public void checkVersion(ICallBack<VersionInfo> callBack) {
        // Stored before binding because the answer comes later, asynchronously through
        // onServiceConnected and the remote callback.
        this.callBack = callBack;
        if (!bindAppStore()) {
            // Error 4 is reported synchronously here, not through the Handler, when the store
            // package is absent or bindService returns false.
            callBack.onError(4, "绑定服务失败");
        }
    }

    // 绑定远程的AIDL接口
    private boolean bindAppStore() {
        // Skips binding when the store package is not installed, which makes checkVersion fail
        // with error 4.
        if (!CommonUtils.isComponentExist(context, CpayConstants.AppStorePackage)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(CpayConstants.AppStoreAction);
        intent.setPackage(CpayConstants.AppStorePackage);
        // A fresh connection is made per bind, and unbindAppStore needs this same instance to
        // unbind.
        connection = new AppCloudServiceConnection();
        Log.d(TAG, "^_^ 绑定服务 ^_^");
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }


    public class AppCloudServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.d(TAG, "^_^ 服务已连接 ^_^");

            // Wraps the binder as a proxy and starts the query at once, so each connection
            // triggers a version query.
            versionInfoProvider = IVersionInfoProvider.Stub.asInterface(iBinder);
            check(versionInfoProvider);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            Log.d(TAG, "服务已断开");
        }
    }

    private void check(IVersionInfoProvider provider) {
        if (provider != null) {
            try {
                // The remote callback runs on a binder thread, so results are posted to mHandle
                // rather than delivered directly.
                provider.getLatestVersion(config.getPackageName(), new IVersionInfoCallback.Stub() {
                    @Override
                    public void onSuccess(VersionInfo versionInfo) throws RemoteException {
                        Log.d(TAG, "【后台版本：】===>" + versionInfo.getVersionCode() + "\n" +
                                "【本机版本】===>" + config.getPackageVersion());
                        // Only a strictly higher remote version counts as an update: remote 12
                        // against local 10 posts MSG_SUCCESS, while 10 against 10 reports error 1.
                        if (versionInfo.getVersionCode() > config.getPackageVersion()) {
                            Message message = Message.obtain();
                            message.obj = versionInfo;
                            message.what = MSG_SUCCESS;
                            mHandle.sendMessage(message);
                        } else {
                            Log.e(TAG, "======>当前版本为最新版");
                            sendError(1, "当前版本为最新版");
                        }
                        // With auto-unbind on, the binding is dropped after every answer, success
                        // or not, so the next checkVersion binds again.
                        if (config.isAutoUnbindService()) {
                            unbindAppStore();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) throws RemoteException {
                        sendError(errorCode, errorMessage);
                        if (config.isAutoUnbindService()) {
                            unbindAppStore();
                        }
                    }
                });
            } catch (RemoteException e) {
                e.printStackTrace();
                // A failed remote call is reported through the Handler as -1.
                sendError(-1, "远程服务异常");
                if (config.isAutoUnbindService()) {
                    unbindAppStore();
                }
            }
        } else {
            // A null provider is reported as -1 directly on the current thread, not through the
            // Handler.
            if (callBack != null) {
                callBack.onError(-1, "服务绑定失败");
            }
            if (config.isAutoUnbindService()) {
                unbindAppStore();
            }
        }
    }

    /**
     * Puts the code in arg1 and the text in obj, which is how the MSG_ERROR case unpacks them.
     */
    private void sendError(int errorCode, String errorMessage) {
        Message message = Message.obtain();
        message.obj = errorMessage;
        message.what = MSG_ERROR;
        message.arg1 = errorCode;
        mHandle.sendMessage(message);
    }

    @Override
    public boolean unbindAppStore() {
        Log.d(TAG, "^_^ 解绑服务 ^_^");
        // Setting connection to null after unbinding makes repeated calls harmless, since
        // unbindService throws for a connection that is not registered; the method returns true in
        // every case.
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        return true;
    }

    @Override
    public void release() {
        // Dropping queued messages first keeps a late answer from reaching the callback after
        // release; context is set to null, so init must run again before another check.
        mHandle.removeCallbacksAndMessages(null);
        unbindAppStore();
        connection = null;
        versionInfoProvider = null;
        context = null;
    }
}
