/*
 * Supplies a LegalFirmDetails_Holder for each legal firm row of the RecyclerAdapter base, keeping
 * its construction context so it can pass it to every holder.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.LegalFirmDetails_Holder;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.LegalFirmResultBean;

public class LegalFirmDetailsAdapter extends RecyclerAdapter<LegalFirmResultBean.DataBean.LegalFirmBean> {
    private Context context;
    public LegalFirmDetailsAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder<LegalFirmResultBean.DataBean.LegalFirmBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row gets this same holder kind.
        return new LegalFirmDetails_Holder(parent,context);
    }
}
