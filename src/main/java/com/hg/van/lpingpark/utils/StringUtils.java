/*
 * Compares two strings through TextUtils.equals, which accepts null: two nulls are equal, one null
 * is not.
 */
package com.hg.van.lpingpark.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEquals(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
