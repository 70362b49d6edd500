/*
 * Supplies recruitment-entry holders to the project's RecyclerAdapter base class. Only holder
 * creation is done here: every item gets a PersonnelJobVacancy_Hodler built with the parent and
 * the stored context.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.PersonnelJobVacancy_Hodler;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.ServiceproductRecruitmentResultBean;

public class PersonnelJobVacancyAdapter extends RecyclerAdapter<ServiceproductRecruitmentResultBean.DataBean.ServiceproductRecruitmentBean> {

    /**
     * Kept so each new holder receives the same context the adapter was built with.
     */
    Context context;
    public PersonnelJobVacancyAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public BaseViewHolder<ServiceproductRecruitmentResultBean.DataBean.ServiceproductRecruitmentBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // A single holder type is used, so viewType is ignored.
        return new PersonnelJobVacancy_Hodler(parent,context);
    }
}
