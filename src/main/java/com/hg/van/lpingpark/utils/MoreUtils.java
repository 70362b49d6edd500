/*
 * Navigation and device-state helpers: starting Activities with extras, checking mobile numbers
 * through Constant, checking external storage and network connectivity, and a shared double-tap
 * guard.
 */
package com.hg.van.lpingpark.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class MoreUtils {
    /**
     * Time of the last isFastClick call, shared by every caller in the process.
     */
    private static long lastClickTime;

    public static void goActivity(Context context, Class<?> cls) {
        // Unlike goWebActivity, this adds no FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(new Intent(context, cls));
    }

    /**
     * 带id跳转，详情页读"comId"，修改地址页读"id"
     */
    public static void goActivity(Context context, Class<?> cls, int id) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("comId", id);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 打开网页
     */
    public static void goWebActivity(Context context, Class<?> cls, String title, String url) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("webName", title);
        intent.putExtra("webUrl", url);
        if (!(context instanceof Activity)) {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an Activity is started from a
            // non-Activity context such as an Application or Service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isMobileNum(String mobile) {
        return Constant.isPhone(mobile);
    }

    /**
     * 是否有SD卡
     */
    public static boolean hasSdcard() {
        // True only for MEDIA_MOUNTED; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and
        // returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 防止连续点击，500毫秒内再次点击返回true
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < 500;
        // Updated on every call, fast ones included, so taps every 400 ms keep returning true; the
        // first call compares against 0 and returns false.
        lastClickTime = time;
        return fast;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
