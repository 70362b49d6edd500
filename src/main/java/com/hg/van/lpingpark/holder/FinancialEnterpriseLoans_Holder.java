/*
 * Binds one enterprise-loan product (FinancialBean) to the itme_financial_loans row and opens the
 * financial details screen when the row is clicked. onInitializeView looks up the four views and
 * setData fills them, so binding relies on that lookup having run. The context given to the
 * constructor serves both the Glide load and the activity start.
 */
package com.hg.van.lpingpark.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.enterprise_service.financial_service.FinancialServiceDetails_Activity;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.FinancialResultBean;

public class FinancialEnterpriseLoans_Holder extends BaseViewHolder<FinancialResultBean.DataBean.FinancialBean> {

    ImageView iv_financial_loans_img;
    TextView tv_financial_loans_title;
    TextView tv_financial_loans_phone;
    TextView tv_financial_loans_bank_no;
    Context context;

    public FinancialEnterpriseLoans_Holder(ViewGroup parent, Context context) {
        super(parent, R.layout.itme_financial_loans);
        this.context = context;
    }

    @Override
    public void setData(FinancialResultBean.DataBean.FinancialBean data) {
        super.setData(data);
        Glide.with(context).load(data.getPicture()).into(iv_financial_loans_img);
        tv_financial_loans_title.setText(data.getTheme());
        // The phone line joins the manager and the phone with two spaces; for example, "A" and
        // "123" become "A  123".
        tv_financial_loans_phone.setText(data.getCsManager() + "  " + data.getPhone());
        tv_financial_loans_bank_no.setText(data.getInstitution());
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        iv_financial_loans_img = itemView.findViewById(R.id.iv_financial_loans_img);
        tv_financial_loans_title = itemView.findViewById(R.id.tv_financial_loans_title);
        tv_financial_loans_phone = itemView.findViewById(R.id.tv_financial_loans_phone);
        tv_financial_loans_bank_no = itemView.findViewById(R.id.tv_financial_loans_bank_no);
    }

    @Override
    public void onItemViewClick(FinancialResultBean.DataBean.FinancialBean financialBean) {
        super.onItemViewClick(financialBean);
        Intent intent = new Intent(context, FinancialServiceDetails_Activity.class);
        Bundle bundle = new Bundle();
        // The type "a1" is the only extra that differs from FinancialPersonageLoans_Holder, which
        // sends "a2" to the same activity with the same name, id and picture extras.
        bundle.putString("type", "a1");
        bundle.putString("name", financialBean.getTheme());
        bundle.putString("id", financialBean.getId());
        bundle.putString("picture", financialBean.getPicture());
        intent.putExtras(bundle);
        // No FLAG_ACTIVITY_NEW_TASK is added, so this start needs the constructor's context to be
        // an Activity.
        context.startActivity(intent);

    }
}
