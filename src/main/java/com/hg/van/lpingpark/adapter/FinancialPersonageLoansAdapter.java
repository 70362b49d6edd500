/*
 * Adapter on the app's RecyclerAdapter for FinancialBean rows, creating every row with
 * FinancialPersonageLoans_Holder.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.FinancialPersonageLoans_Holder;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.FinancialResultBean;

/**
 * 个人金融咨询详情adapter
 */

public class FinancialPersonageLoansAdapter extends RecyclerAdapter<FinancialResultBean.DataBean.FinancialBean> {
    /**
     * The stored context is handed to each holder when it is created.
     */
    private Context context;
    public FinancialPersonageLoansAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * viewType is ignored, so every row gets the same holder type.
     */
    @Override
    public BaseViewHolder<FinancialResultBean.DataBean.FinancialBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new FinancialPersonageLoans_Holder(parent, context);
    }
}
