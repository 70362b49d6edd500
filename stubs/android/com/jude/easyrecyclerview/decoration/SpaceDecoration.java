// Stand-in for com.jude.easyrecyclerview.decoration.SpaceDecoration (EasyRecyclerView 4): equal gaps around
// the item rows (view type >= 0) of a list or grid; header and footer rows get them only when asked.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

public class SpaceDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;
    private boolean mPaddingEdgeSide = true;
    private boolean mPaddingStart = true;
    private boolean mPaddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        mSpace = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        mPaddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        mPaddingStart = paddingStart;
    }

    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        mPaddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean item = parent.getChildViewHolder(view).getItemViewType() >= 0;
        if (!item && !mPaddingHeaderFooter) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (item && lp instanceof GridLayoutManager.LayoutParams && manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        } else if (item && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
        }
        if (mPaddingEdgeSide) {
            outRect.left = mSpace - spanIndex * mSpace / spanCount;
            outRect.right = (spanIndex + 1) * mSpace / spanCount;
        } else {
            outRect.left = spanIndex * mSpace / spanCount;
            outRect.right = mSpace - (spanIndex + 1) * mSpace / spanCount;
        }
        outRect.top = mPaddingStart ? mSpace : 0;
        outRect.bottom = mPaddingStart ? 0 : mSpace;
    }
}
