/*
 * Adds nothing to AppCompatEditText; any length limit comes from android:maxLength in the layout.
 */
package com.hg.van.lpingpark.view.myedit;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 限制最大字数的 EditText，字数由布局里的 android:maxLength 限定
 */
public class MaxLengthEditText extends AppCompatEditText {

    public MaxLengthEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
