/*
 * Rescales the current Activity's DisplayMetrics so that one dp equals the screen width divided by
 * 360, or the height divided by 640 when orientation is "height". The application's original
 * density and scaledDensity are captured once in static fields and reused on every later call to
 * keep the user's font scale.
 */
package com.hg.van.lpingpark.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计图的宽(360dp)或高(640dp)改写当前Activity的density
 */
public class Density {
    private static final float WIDTH = 360;
    private static final float HEIGHT = 640;

    private static float appDensity;
    private static float appScaledDensity;

    /**
     * @param orientation "height" 按高度适配，其它按宽度适配
     */
    public static void setOrientation(Activity activity, String orientation) {
        // Zero means not yet captured, so these two values come from the first call only.
        if (appDensity == 0) {
            DisplayMetrics appMetrics = activity.getApplication().getResources().getDisplayMetrics();
            appDensity = appMetrics.density;
            appScaledDensity = appMetrics.scaledDensity;
        }
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float targetDensity;
        if ("height".equals(orientation)) {
            // Example: a 1920 px tall screen divided by 640 gives density 3.0.
            targetDensity = metrics.heightPixels / HEIGHT;
        } else {
            // Example: 1080 px wide divided by 360 gives 3.0, so a 360dp view spans the full
            // width.
            targetDensity = metrics.widthPixels / WIDTH;
        }
        metrics.density = targetDensity;
        // Keeps the original font-scale ratio: app values 2.75 and 3.025 (ratio 1.1) with target
        // 3.0 give scaledDensity 3.3.
        metrics.scaledDensity = targetDensity * (appScaledDensity / appDensity);
        // 160 times 3.0 gives densityDpi 480.
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * targetDensity);
    }
}
