/*
 * Base for RecyclerView adapters, holding the data list, an inflater and an optional item click
 * listener. Subclasses create and bind their own holders and call super.onBindViewHolder to get
 * the click wiring.
 */
package com.hg.van.lpingpark.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器基类，带条目点击
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> listDatas;
    protected LayoutInflater mInflater;
    private OnItemClickListener onItemClickListener;

    public BaseAdapter(Context context, List<T> listDatas) {
        this.context = context;
        this.listDatas = listDatas;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // A new listener is set on every bind. It reports the position passed to that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so one set after binding still receives
                // clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * 替换数据并刷新
     */
    public void notifyForData(List<T> data) {
        // The data is copied into a new list, so later changes to the caller's list do not reach
        // the adapter until the next call; null data throws NullPointerException.
        listDatas = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
