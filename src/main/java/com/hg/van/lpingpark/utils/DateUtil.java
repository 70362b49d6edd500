/*
 * Formats a timestamp as a year-month-day string by passing it, with the yyyy-MM-dd pattern, to
 * FormatUtlis.getStringFormatTime.
 */
package com.hg.van.lpingpark.utils;

import com.syrenex.base.utils.FormatUtlis;

public class DateUtil {

    /**
     * 时间戳转 年-月-日
     */
    public static String getDay(long time) {
        return FormatUtlis.getStringFormatTime(time, "yyyy-MM-dd");
    }
}
