/*
 * Reads this app's versionCode and versionName from PackageManager; a lookup failure is logged and
 * reported as -1 or an empty string.
 */
package com.hg.van.lpingpark.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * 当前应用版本号 versionCode
     */
    public static int getAppVersion(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // -1 means the package info could not be read.
        return pi == null ? -1 : pi.versionCode;
    }

    /**
     * 当前应用版本名 versionName
     */
    public static String getAppVersionName(Context context) {
        PackageInfo pi = getPackageInfo(context);
        return pi == null ? "" : pi.versionName;
    }

    /**
     * 登录后开通园区wifi，接口未提供，不做请求
     */
    public static void requestNetForGetWifi() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after a NameNotFoundException.
        return null;
    }
}
