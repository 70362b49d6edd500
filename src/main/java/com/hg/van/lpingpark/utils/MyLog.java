package com.hg.van.lpingpark.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class MyLog {
    private static final String TAG = "lpingpark";
    /**
     * 是否打印日志
     */
    public static boolean DEBUG = true;

    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, String.valueOf(msg));
        }
    }
}
