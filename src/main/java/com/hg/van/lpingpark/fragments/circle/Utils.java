package com.hg.van.lpingpark.fragments.circle;

import android.content.Context;

public class Utils {

    public static float convertDpToPixel(float dp, Context context) {
        return com.hg.van.lpingpark.utils.Utils.convertDpToPixel(dp, context);
    }
}
