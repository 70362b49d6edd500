/*
 * Typed get, put and remove helpers over one private SharedPreferences file holding every key.
 * Missing keys read as "", 0, 0L or false, so a stored default cannot be told apart from an absent
 * key. Every write uses apply, which updates memory at once and writes to disk in the background.
 */
package com.hg.van.lpingpark.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储，所有数据存在同一个文件里
 */
public class SharedPreferenceUtils {
    private static final String FILE_NAME = "lpingpark_config";

    private static SharedPreferences getSp(Context context) {
        // Looked up on every call; Android caches the instance per file name, so the file is not
        // reread each time.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return getSp(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return getSp(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        getSp(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 清除所有数据
     */
    public static void clearSp(Context context) {
        // Removes every key in the file, not only those written by one screen.
        getSp(context).edit().clear().apply();
    }

    /**
     * 清除某个key
     */
    public static void clearKey(Context context, String key) {
        getSp(context).edit().remove(key).apply();
    }
}
