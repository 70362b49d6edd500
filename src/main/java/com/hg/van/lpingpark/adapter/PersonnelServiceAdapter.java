/*
 * Supplies personnel-service holders to the project's RecyclerAdapter base class. Only holder
 * creation is done here: every item becomes a PersonnelService_Hodler given the parent and this
 * adapter's context.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.PersonnelService_Hodler;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.PersonnelServiceResultBean;

public class PersonnelServiceAdapter extends RecyclerAdapter<PersonnelServiceResultBean.DataBean.PersonnelServiceBean> {

    /**
     * Passed to every holder that onCreateBaseViewHolder builds.
     */
    Context context;
    public PersonnelServiceAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder<PersonnelServiceResultBean.DataBean.PersonnelServiceBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // viewType is not consulted; all rows share one holder class.
        return new PersonnelService_Hodler( parent,context );
    }

}
