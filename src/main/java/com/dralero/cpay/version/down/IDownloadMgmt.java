/*
 * Contract for fetching a new version's APK: init with a context, set the config, and then
 * startDownload reports progress percentages, the completed path and errors to the listener until
 * release.
 */
package com.dralero.cpay.version.down;

import android.content.Context;

import com.dralero.cpay.appcloud.remote.VersionInfo;
import com.dralero.cpay.version.CpayVersionConfig;
import com.dralero.cpay.version.callback.IDownloadCallBack;

public interface IDownloadMgmt {

    void init(Context context);

    void setConfig(CpayVersionConfig config);

    void startDownload(VersionInfo newVersionInfo, IDownloadCallBack<Integer> downloadListener);

    void release();

}
