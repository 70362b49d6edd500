/*
 * Supplies a LegalKnowledgeDetails_Holder for each legal knowledge row of the RecyclerAdapter
 * base, keeping the context it was built with so it can pass it to each holder.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.LegalKnowledgeDetails_Holder;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.LegalKnowledgeDetailsResultBean;

public class LegalKnowledgeDetailsAdapter extends RecyclerAdapter<LegalKnowledgeDetailsResultBean.DataBean.LegalFirmBean> {
    private Context context;
    public LegalKnowledgeDetailsAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder<LegalKnowledgeDetailsResultBean.DataBean.LegalFirmBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is built the same way.
        return new LegalKnowledgeDetails_Holder(parent,context);
    }
}
