package com.dralero.cpay.version;

import android.content.Context;

import com.dralero.cpay.appcloud.remote.VersionInfo;
import com.dralero.cpay.version.callback.ICallBack;
import com.dralero.cpay.version.callback.IDownloadCallBack;

/**
 * Obtain through CpayVersionHelper.newInstance(); call init first and release when finished.
 * setConfig may replace the defaults built by init.
 */
public interface ICpayVersionHelper {

    /**
     * 初始化
     * @param context
     */
    void init(Context context);

    /**
     * 检查最新版本
     * @param callBack 检查结果回调
     */
    void checkVersion(ICallBack<VersionInfo> callBack);


    /**
     * app下载
     * @param info 下载资源
     * @param callBack 下载结果回调
     */
    void downloadApk(VersionInfo info, IDownloadCallBack<Integer> callBack);


    /**
     * 配置相关配置信息
     * @param config
     */
    void setConfig(CpayVersionConfig config);

    /**
     * 注销接口
     */
    void release();

}
