/*
 * A WebView that measures itself to its full content height instead of a bounded one, so a
 * scrolling parent scrolls the page.
 */
package com.hg.van.lpingpark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 放在可滚动父布局（列表条目、详情页）里的 WebView：按内容高度展开，由父布局负责滚动
 */
public class ScrollWebView extends WebView {

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, so AT_MOST lets the
        // height grow with the content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
