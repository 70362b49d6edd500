/*
 * Blank test: true for null, "" or whitespace-only text such as "  ", which is empty after trim.
 */
package com.hg.van.lpingpark;

import android.text.TextUtils;

/**
 * 推送消息用到的工具
 */
public class ExampleUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isEmpty(String s) {
        return s == null || TextUtils.isEmpty(s.trim());
    }
}
