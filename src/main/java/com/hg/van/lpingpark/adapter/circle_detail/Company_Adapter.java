/*
 * Supplies company circle entries to an EasyRecyclerView RecyclerArrayAdapter, which holds the
 * data. Rows are Company_Hodler instances, and each is given this adapter before it is returned,
 * so the holder can reach the adapter it belongs to.
 */
package com.hg.van.lpingpark.adapter.circle_detail;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.Company_Hodler;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.bean.response.ComCircleListResultBean;

public class Company_Adapter extends RecyclerArrayAdapter<ComCircleListResultBean.DataBean> {


    public Company_Adapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        Company_Hodler hodler = new Company_Hodler(parent,viewType);
        hodler.setAdapter(Company_Adapter.this);
        return hodler;
    }
}
