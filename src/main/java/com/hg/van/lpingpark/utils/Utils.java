/*
 * Multiplies dp by the context's current display density, which Density.setOrientation may have
 * rewritten; 16dp at density 3.0 gives 48.0 px.
 */
package com.hg.van.lpingpark.utils;

import android.content.Context;

public class Utils {

    /**
     * dp转px
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
