/*
 * Adapter on the app's own RecyclerAdapter for EducationalBean rows, creating every row with
 * Educational_Hodler.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.Educational_Hodler;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.EducationalResultBean;

/**
 * 教务咨询详情adapter
 */

public class EducationalAdapter extends RecyclerAdapter<EducationalResultBean.DataBean.EducationalBean> {
    /**
     * The context is kept here so that each new holder receives it.
     */
    private Context context;

    public EducationalAdapter(Context context) {
        super(context);
        this.context = context;
    }
    /**
     * viewType is ignored, so every row uses the same holder.
     */
    @Override
    public BaseViewHolder<EducationalResultBean.DataBean.EducationalBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new Educational_Hodler(parent, context);
    }
}
