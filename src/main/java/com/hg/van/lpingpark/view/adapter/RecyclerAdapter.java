/*
 * Keeps an appendable item list and, when a load-more action is set and the list is non-empty,
 * adds one footer row after the items. Binding the footer shows a spinner with "正在加载..." and fires
 * the action once. It will not fire again until addAll, clear or showNoMore resets the loading
 * flag. After showNoMore the footer shows "没有更多了" and stops firing. Subclasses only create item
 * holders, and this class feeds them items through BaseViewHolder.setData.
 */
package com.hg.van.lpingpark.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据适配器。设置了加载更多时，列表末尾带一个底部栏：滑到它时触发加载更多，showNoMore 后显示"没有更多了"
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    /**
     * Item rows report type 0 here, so this value marks only the footer.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private List<T> mData = new ArrayList<>();
    private Action mLoadMoreAction;
    /**
     * Set when the action fires; it blocks repeat requests while the footer is re-bound before the
     * data arrives.
     */
    private boolean isLoading;
    private boolean isNoMore;

    public RecyclerAdapter(Context context) {
    }

    public abstract BaseViewHolder<T> onCreateBaseViewHolder(ViewGroup parent, int viewType);

    public void addAll(List<T> data) {
        // Clearing the flag lets the next footer bind request another page; even a null list still
        // notifies, which re-binds a visible footer.
        isLoading = false;
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        isLoading = false;
        // isNoMore is reset too, so a refreshed list can page again; with no items the footer
        // disappears.
        isNoMore = false;
        mData.clear();
        notifyDataSetChanged();
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
        notifyDataSetChanged();
    }

    public void showNoMore() {
        isLoading = false;
        isNoMore = true;
        // The footer sits at index mData.size(), so only that row is re-bound to switch its text.
        if (hasFooter()) {
            notifyItemChanged(mData.size());
        }
    }

    private boolean hasFooter() {
        // With no items there is no footer, so paging never starts from an empty list; the first
        // page has to arrive through addAll.
        return mLoadMoreAction != null && mData.size() > 0;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with an action set gives 11 rows, and the footer is at position 10.
        return mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter() && position == mData.size()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder<T>(createFooterView(parent.getContext()));
        }
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            holder.setData(mData.get(position));
            return;
        }
        LinearLayout footer = (LinearLayout) holder.itemView;
        footer.getChildAt(0).setVisibility(isNoMore ? View.GONE : View.VISIBLE);
        ((TextView) footer.getChildAt(1)).setText(isNoMore ? "没有更多了" : "正在加载...");
        // Fires only when the footer is bound, i.e. scrolled into view, and paging is neither in
        // flight nor finished.
        if (!isNoMore && !isLoading) {
            isLoading = true;
            // The action captured at bind time is the one the posted task calls, even if
            // setLoadMoreAction changes it before the task runs.
            final Action action = mLoadMoreAction;
            // Posting runs the callback after the current layout pass. RecyclerView throws if the
            // callback's addAll notifies during onBindViewHolder.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    action.onAction();
                }
            });
        }
    }

    /**
     * onBindViewHolder reads child 0 as the progress bar and child 1 as the text, so the order of
     * the addView calls must stay as it is.
     */
    private View createFooterView(Context context) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout footer = new LinearLayout(context);
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(padding, padding, padding, padding);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer.addView(progressBar);
        TextView text = new TextView(context);
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(padding, 0, 0, 0);
        footer.addView(text);
        return footer;
    }
}
