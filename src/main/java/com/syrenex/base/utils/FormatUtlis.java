/*
 * Static helpers that convert date text from one pattern to another by way of epoch milliseconds,
 * and fill a TextView by using its current text as a format string. chargeStringFormatTime chains
 * getLongFormatTime into getStringFormatTime.
 */
package com.syrenex.base.utils;

import android.text.TextUtils;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtlis {

    public static long getLongFormatTime(String stringFormatTime ,String format){
        SimpleDateFormat formatter = new SimpleDateFormat (format);
        Date date = null;
        try {
            date = formatter.parse(stringFormatTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a ParseException the trace is printed and date is still null here, so this call
        // throws NullPointerException instead of returning a value.
        return date.getTime();
    }

    public static String getStringFormatTime(Long longTime,String format){
        SimpleDateFormat formatter = new SimpleDateFormat (format);
        return formatter.format(longTime);
    }

    /**
     * 时间格式转换
     * @param stringFormatTime
     * @param format1
     * @param format2
     * @return
     */
    public static String chargeStringFormatTime(String stringFormatTime,String format1 ,String format2) {
        // Null or empty input is returned unchanged without parsing.
        if (TextUtils.isEmpty(stringFormatTime)){
            return stringFormatTime;
        }
        return getStringFormatTime(getLongFormatTime(stringFormatTime,format1),format2);
    }

    /**
     * setText:String
     * @param view
     * @param value
     */
    public static void setText(TextView view, String value){
        // The existing text is the pattern, so text "Total: %s" with value "5" becomes "Total: 5".
        // Calling this a second time finds no placeholder left.
        view.setText(String.format(view.getText().toString(), value));
    }

    /**
     * setText:int
     * @param view
     * @param value
     */
    public static void setText(TextView view, int value){
        view.setText(String.format(view.getText().toString(), value));
    }
}
