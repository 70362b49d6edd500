/*
 * Hides the soft keyboard of an Activity's window using the focused view's window token, or the
 * decor view's when nothing has focus.
 */
package com.hg.van.lpingpark.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class SoftKeyboardUtils {

    /**
     * 隐藏 Activity 窗口的软键盘
     */
    public static void hide(Context context) {
        if (!(context instanceof Activity)) {
            // A non-Activity context has no window to take a token from, so the call does nothing.
            return;
        }
        Activity activity = (Activity) context;
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the keyboard whether it was shown implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
