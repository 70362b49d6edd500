/*
 * Binds one training course (EducationalBean) to the itme_educational row and opens its details
 * screen when the row is clicked. onInitializeView looks up the views and setData fills them, so
 * setData depends on that lookup having run first. The context passed to the constructor is used
 * both for Glide and for starting the activity.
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
import com.hg.van.lpingpark.activity.enterprise_service.educational_training.EducationalTrainingDetails_Activity;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.EducationalResultBean;

public class Educational_Hodler extends BaseViewHolder<EducationalResultBean.DataBean.EducationalBean> {

    private ImageView iv_educational_img;
    private TextView tv_educational_title;
    private TextView tv_educational_money;
    private Context context;

    public Educational_Hodler(ViewGroup parent, Context context) {
        super(parent, R.layout.itme_educational);
        this.context = context;
    }

    @Override
    public void setData(EducationalResultBean.DataBean.EducationalBean data) {
        super.setData(data);
        Glide.with(context).load(data.getPicture()).into(iv_educational_img);
        tv_educational_title.setText(data.getTheme());
        // Appending "" turns applyCost into its string form before setText.
        tv_educational_money.setText(data.getApplyCost() + "");
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        iv_educational_img = itemView.findViewById(R.id.iv_educational_img);
        tv_educational_title = itemView.findViewById(R.id.tv_educational_title);
        tv_educational_money = itemView.findViewById(R.id.tv_educational_money);
    }

    @Override
    public void onItemViewClick(EducationalResultBean.DataBean.EducationalBean educationalBean) {
        super.onItemViewClick(educationalBean);
        // Passes the course theme as "name" and its id as "id" in the intent extras. Renaming
        // either key here changes what the details screen receives.
        Intent intent = new Intent(context, EducationalTrainingDetails_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", educationalBean.getTheme());
        bundle.putString("id", educationalBean.getId());
        intent.putExtras(bundle);
        // No FLAG_ACTIVITY_NEW_TASK is set, so the constructor's context needs to be an Activity
        // for startActivity to succeed.
        context.startActivity(intent);
    }
}
