/*
 * Supplies company circle entries to an EasyRecyclerView RecyclerArrayAdapter, which holds the
 * data. Rows are ServiceCompany_Hodler instances, and each is given this adapter on creation, so
 * the holder can reach the adapter it belongs to.
 */
package com.hg.van.lpingpark.adapter.circle_detail;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.ServiceCompany_Hodler;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.bean.response.ComCircleListResultBean;

public class ServiceCompany_Adapter extends RecyclerArrayAdapter<ComCircleListResultBean.DataBean> {


    public ServiceCompany_Adapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        ServiceCompany_Hodler hodler = new ServiceCompany_Hodler(parent,viewType);
        hodler.setAdapter(ServiceCompany_Adapter.this);
        return hodler;
    }
}
