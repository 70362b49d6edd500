/*
 * A RecyclerView holder with two hooks for subclasses. onInitializeView runs once, during
 * construction. onItemViewClick runs when the row is tapped and receives the item from the latest
 * setData.
 */
package com.hg.van.lpingpark.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerAdapter 的 ViewHolder：构造时调用 onInitializeView，setData 时绑定条目点击
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutResId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    BaseViewHolder(View itemView) {
        super(itemView);
        // This call happens inside the superclass constructor, so a subclass's own field
        // initialisers have not run yet when it executes.
        onInitializeView();
    }

    public void onInitializeView() {

    }

    /**
     * Each bind replaces the listener, so a recycled row always reports the item it currently
     * shows.
     */
    public void setData(final T data) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClick(data);
            }
        });
    }

    public void onItemViewClick(T data) {

    }
}
