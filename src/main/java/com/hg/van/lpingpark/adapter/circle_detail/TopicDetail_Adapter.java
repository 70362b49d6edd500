/*
 * Supplies review entries to an EasyRecyclerView RecyclerArrayAdapter, which holds the data.
 * Creating and binding each row is left to TopicDetail_Holder, built from the parent and view
 * type.
 */
package com.hg.van.lpingpark.adapter.circle_detail;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.TopicDetail_Holder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.bean.response.ReviewListResultBean;

public class TopicDetail_Adapter extends RecyclerArrayAdapter<ReviewListResultBean.DataBean> {

    public TopicDetail_Adapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicDetail_Holder(parent,viewType);
    }
}
