/*
 * Wraps a RecyclerView in a SwipeRefreshLayout inside this FrameLayout, all created in code.
 * Pull-to-refresh stays disabled until a refresh action is set; the gesture then runs that action,
 * and the caller ends the spinner with dismissSwipeRefresh. The load-more action is stored here
 * and passed to the RecyclerAdapter whichever of setAdapter and setLoadMoreAction is called first.
 */
package com.hg.van.lpingpark.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hg.van.lpingpark.view.adapter.Action;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;

/**
 * 下拉刷新、上拉加载更多的列表：SwipeRefreshLayout + RecyclerView，加载更多的底部栏由 RecyclerAdapter 提供
 */
public class RefreshRecyclerView extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private RecyclerAdapter<?> mAdapter;
    private Action mRefreshAction;
    private Action mLoadMoreAction;

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Disabled so pulling does nothing until setRefreshAction supplies an action.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView = new RecyclerView(context);
        mSwipeRefreshLayout.addView(mRecyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSwipeRefreshColorsFromRes(int... colorRes) {
        mSwipeRefreshLayout.setColorSchemeResources(colorRes);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerAdapter<?> adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        // Forwards a load-more action that was set before the adapter existed.
        if (mLoadMoreAction != null) {
            adapter.setLoadMoreAction(mLoadMoreAction);
        }
    }

    public void setRefreshAction(Action action) {
        mRefreshAction = action;
        // A null action turns the gesture off again.
        mSwipeRefreshLayout.setEnabled(action != null);
    }

    public void setLoadMoreAction(Action action) {
        mLoadMoreAction = action;
        if (mAdapter != null) {
            mAdapter.setLoadMoreAction(action);
        }
    }

    @Override
    public void onRefresh() {
        if (mRefreshAction != null) {
            mRefreshAction.onAction();
        }
    }

    public void showSwipeRefresh() {
        // setRefreshing(true) only shows the spinner and does not call onRefresh, so the caller
        // starts loading itself.
        mSwipeRefreshLayout.setRefreshing(true);
    }

    public void dismissSwipeRefresh() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void showNoMore() {
        // Does nothing until an adapter is set.
        if (mAdapter != null) {
            mAdapter.showNoMore();
        }
    }

    public RecyclerView getRecyclerView() {
        // Exposed for RecyclerView calls this wrapper does not forward.
        return mRecyclerView;
    }
}
