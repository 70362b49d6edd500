/*
 * Shows a short Toast from a text string, or from a string resource id that is first resolved
 * through the context.
 */
package com.hg.van.lpingpark.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司工具
 */
public class MyToastUtils {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
