package com.hg.van.lpingpark.view.myedit;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

/**
 * 限制最大字数的 EditText：布局里没有 android:maxLength 时最多 200 字
 */
public class MaxLengthEditText extends AppCompatEditText {
    private static final int MAX_LENGTH = 200;

    public MaxLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = getFilters();
        for (InputFilter filter : filters) {
            if (filter instanceof InputFilter.LengthFilter) {
                return;
            }
        }
        InputFilter[] newFilters = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, newFilters, 0, filters.length);
        newFilters[filters.length] = new InputFilter.LengthFilter(MAX_LENGTH);
        setFilters(newFilters);
    }
}
