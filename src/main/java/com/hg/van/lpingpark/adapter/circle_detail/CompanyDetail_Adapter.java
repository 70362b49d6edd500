/*
 * Supplies application-list entries to an EasyRecyclerView RecyclerArrayAdapter, whose base class
 * holds the data. Creating and binding each row is left to CompanyDetail_Holder, built from the
 * parent and view type.
 */
package com.hg.van.lpingpark.adapter.circle_detail;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.CompanyDetail_Holder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.bean.response.AppLyListResultBean;

public class CompanyDetail_Adapter extends RecyclerArrayAdapter<AppLyListResultBean.DataBean> {

    public CompanyDetail_Adapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompanyDetail_Holder(parent,viewType);
    }
}
