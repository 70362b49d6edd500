// Stand-in for com.jude.easyrecyclerview.adapter.BaseViewHolder (EasyRecyclerView 4): a row holder with a
// generic view lookup and its position in the adapter's data.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {
    private RecyclerView mOwner;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, @LayoutRes int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
        if (parent instanceof RecyclerView) {
            mOwner = (RecyclerView) parent;
        }
    }

    public void setData(M data) {
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T $(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected int getDataPosition() {
        RecyclerView.Adapter adapter = mOwner == null ? null : mOwner.getAdapter();
        int headers = adapter instanceof RecyclerArrayAdapter ? ((RecyclerArrayAdapter) adapter).headerCount() : 0;
        return getAdapterPosition() - headers;
    }
}
