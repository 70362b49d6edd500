/*
 * Makes the layout shrink for the soft keyboard in full-screen windows, where adjustResize is
 * ignored. A global-layout listener compares the visible window height with the root view height
 * and shrinks the first child of the content view while the keyboard covers part of the screen.
 */
package com.hg.van.lpingpark.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 全屏/沉浸式窗口里 adjustResize 不起作用（Android issue 5497）：软键盘弹出时把内容区缩到可见高度
 */
public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // With no content child, no listener is registered and nothing changes.
        if (mChildOfContent == null) {
            return;
        }
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always takes this branch; later
        // layouts act only when the visible height changes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // A loss of more than a quarter of the root height counts as the keyboard: with a root
            // of 1920 and a visible height of 1000, 920 > 480, so the child height becomes 1000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // 软键盘弹出
                params.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // 软键盘收起
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
