/*
 * Supplies a LegalCounselHolder for each legal firm detail row of the RecyclerAdapter base,
 * keeping the context it was built with so it can pass it to every holder.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.LegalCounselHolder;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.LegalFirmDetailsResultBean;

public class LegalCounselAdapter extends RecyclerAdapter<LegalFirmDetailsResultBean.DataBean.LegalFirmDetails> {
    private Context context;
    public LegalCounselAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder<LegalFirmDetailsResultBean.DataBean.LegalFirmDetails> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one holder kind.
        return new LegalCounselHolder(parent,context);
    }
}
