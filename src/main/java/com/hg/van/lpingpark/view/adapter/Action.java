/*
 * A callback with no arguments; RecyclerAdapter calls it to request the next page.
 */
package com.hg.van.lpingpark.view.adapter;

/**
 * 刷新、加载更多的回调
 */
public interface Action {
    void onAction();
}
