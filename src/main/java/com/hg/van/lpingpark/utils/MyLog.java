/*
 * Logs under the fixed tag lpingpark at debug, error, info and warn levels; String.valueOf turns a
 * null message into the text "null" before it reaches Log.
 */
package com.hg.van.lpingpark.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class MyLog {
    private static final String TAG = "lpingpark";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
