/*
 * Supplies a MyWork_Hodler for each work result row of the RecyclerAdapter base, keeping the
 * context it was built with so it can pass it to every holder.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.MyWork_Hodler;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.MyWorkResultBean;

public class MyWorkAdapter extends RecyclerAdapter<MyWorkResultBean.PageInfoBean.DataBean.WorkResultBean> {
    private Context context;
    public MyWorkAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder<MyWorkResultBean.PageInfoBean.DataBean.WorkResultBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses this one holder kind.
        return new MyWork_Hodler(parent,context);
    }
}
