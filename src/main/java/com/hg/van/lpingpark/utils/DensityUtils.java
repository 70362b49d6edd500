/*
 * Converts dp to whole pixels through Utils.convertDpToPixel, adding 0.5 before truncating so
 * positive results round to nearest: 10dp at density 2.75 is 27.5, which becomes 28.
 */
package com.hg.van.lpingpark.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (Utils.convertDpToPixel(dpValue, context) + 0.5f);
    }
}
