/*
 * Contract for asking an app-store service whether a newer version exists: init, setConfig, then
 * checkVersion delivers VersionInfo or an error code, and unbindAppStore and release end the
 * binding.
 */
package com.dralero.cpay.version.check;

import android.content.Context;

import com.dralero.cpay.appcloud.remote.VersionInfo;
import com.dralero.cpay.version.CpayVersionConfig;
import com.dralero.cpay.version.callback.ICallBack;

public interface ICheckVerisonMgmt {

    void init(Context context);

    void setConfig(CpayVersionConfig config);

    void checkVersion(ICallBack<VersionInfo> callBack);

    boolean unbindAppStore();

    void release();
}
