/*
 * runOnThread starts a new Thread on each call, with no pool and no handle to join. getDrawable
 * loads resources through MyApplication.getContext() rather than the caller's context.
 */
package com.hg.van.lpingpark.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.hg.van.lpingpark.MyApplication;

public class CommonUtil {

    /**
     * 在子线程中执行
     */
    public static void runOnThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(MyApplication.getContext(), resId);
    }
}
