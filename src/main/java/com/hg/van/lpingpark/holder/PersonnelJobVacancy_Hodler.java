/*
 * Shows one job vacancy in a list row: title, salary range and company, plus an apply button.
 * onInitializeView finds the views, and setData fills them and wires the button. The button and a
 * tap on the row both open PersonnelJobVacancyApplyFor_Activity with the vacancy's id under "id".
 */
package com.hg.van.lpingpark.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.enterprise_service.personnel_service.PersonnelJobVacancyApplyFor_Activity;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.ServiceproductRecruitmentResultBean;

/**
 * 人才服务中的职位空缺详情
 */

public class PersonnelJobVacancy_Hodler extends BaseViewHolder<ServiceproductRecruitmentResultBean.DataBean.ServiceproductRecruitmentBean> {


    /* 标题 */
    TextView tv_personnel_job_vacancy_title;
    /* 薪资 */
    TextView tv_personnel_job_vacancy_money;
    /* 公司 */
    TextView tv_personnel_job_vacancy_company;
    /* 申请按钮 */
    Button bt_personnel_job_vacancy;

    /**
     * Context from the constructor; it starts the apply screen from both click paths.
     */
    Context context;

    public PersonnelJobVacancy_Hodler(ViewGroup parent, Context ctx) {
        // 一定要调用下面这个，传入我们自己的xml
        super(parent, R.layout.itme_personnel_job_vacancy);
        context = ctx;
    }

    @Override
    public void setData(final ServiceproductRecruitmentResultBean.DataBean.ServiceproductRecruitmentBean data) {
        super.setData(data);

        tv_personnel_job_vacancy_title.setText(data.getJobTitle());

        // The minimum and maximum are joined with a dash and the per-month suffix. For example,
        // 3000 and 5000 give "3000-5000元/月"; a null on either side prints as "null".
        tv_personnel_job_vacancy_money.setText(data.getSalaryMin() + "-" + data.getSalaryMax() + "元/月");

        tv_personnel_job_vacancy_company.setText(data.getComName());

        // A new listener replaces the old one on each bind, so a recycled row applies for the
        // vacancy bound last.
        bt_personnel_job_vacancy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonnelJobVacancyApplyFor_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", data.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        tv_personnel_job_vacancy_title = itemView.findViewById(R.id.tv_personnel_job_vacancy_title);
        tv_personnel_job_vacancy_money = itemView.findViewById(R.id.tv_personnel_job_vacancy_money);
        tv_personnel_job_vacancy_company = itemView.findViewById(R.id.tv_personnel_job_vacancy_company);
        bt_personnel_job_vacancy = itemView.findViewById(R.id.bt_personnel_job_vacancy);
    }

    /**
     * Runs for a tap on the row outside the button and leads to the same screen with the same id.
     */
    @Override
    public void onItemViewClick(ServiceproductRecruitmentResultBean.DataBean.ServiceproductRecruitmentBean data) {
        super.onItemViewClick(data);

        //职位申请
        Intent intent = new Intent(context, PersonnelJobVacancyApplyFor_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", data.getId());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
