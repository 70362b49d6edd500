/*
 * Item decoration for a linear RecyclerView that reserves a gap after every item, below it in
 * vertical lists and to its right in horizontal ones, and paints a divider drawable into that gap.
 * The drawable comes from the theme's listDivider or from a given resource. Its thickness is its
 * intrinsic height or width, at least 1 pixel; a null drawable leaves no gap and draws nothing.
 * mOrientation must match the layout manager's orientation for the gaps to line up with the items.
 */
package com.hg.van.lpingpark.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分割线：默认使用系统 listDivider，也可传入分割线 drawable
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Theme attribute read to find the platform list divider.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;
    private int mDividerHeight;
    /**
     * Chooses which intrinsic side sets the thickness and where offsets and drawing go.
     */
    private int mOrientation;

    /**
     * @param orientation 列表方向 LinearLayoutManager.VERTICAL / HORIZONTAL
     */
    public RecycleViewDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            // Any value other than VERTICAL or HORIZONTAL is rejected.
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        setDivider(a.getDrawable(0));
        // TypedArray instances are pooled and must be recycled once read.
        a.recycle();
    }

    /**
     * @param drawableId 分割线图片
     */
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // this() first loads the theme divider, which is then replaced by the given drawable.
        setDivider(ContextCompat.getDrawable(context, drawableId));
    }

    private void setDivider(Drawable divider) {
        mDivider = divider;
        if (divider == null) {
            mDividerHeight = 0;
        } else {
            // Intrinsic size is -1 for drawables without one, such as a ColorDrawable, and max
            // turns that into 1 pixel.
            mDividerHeight = Math.max(1, mOrientation == LinearLayoutManager.VERTICAL
                    ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last included, gets the gap.
            outRect.set(0, 0, 0, mDividerHeight);
        } else {
            outRect.set(0, 0, mDividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Nothing to paint; the offsets are also zero in this case.
        if (mDivider == null) {
            return;
        }
        // onDraw paints beneath the children, so an item drawn over the gap covers the divider.
        int childCount = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // The divider spans the list width inside its padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts just past the child's bottom margin, inside the gap reserved by
                // getItemOffsets.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + mDividerHeight);
                mDivider.draw(c);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts just past the child's right margin, inside the reserved gap.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + mDividerHeight, bottom);
                mDivider.draw(c);
            }
        }
    }
}
