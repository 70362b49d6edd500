/*
 * Supplies a MyApply_Hodler for each apply result row of the RecyclerAdapter base, keeping its
 * construction context so it can pass it to every holder.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.MyApply_Hodler;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.MyApplyResultBean;

public class MyApplyAdapter extends RecyclerAdapter<MyApplyResultBean.DataBean.ApplyResultBean> {
    private Context context;
    public MyApplyAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder<MyApplyResultBean.DataBean.ApplyResultBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows use this holder.
        return new MyApply_Hodler(parent,context);
    }
}
