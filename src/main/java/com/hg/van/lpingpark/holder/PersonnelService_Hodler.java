/*
 * Shows one talent-service product in a list row: its name, a day built from its log time and a
 * picture. onInitializeView finds the views, setData fills them and loads the picture with Glide,
 * and onItemViewClick opens PersonnelServiceDetails_Activity with the product's id.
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
import com.hg.van.lpingpark.activity.enterprise_service.personnel_service.PersonnelServiceDetails_Activity;
import com.hg.van.lpingpark.utils.DateUtil;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.PersonnelServiceResultBean;

/*
 * 人才服务
 */

public class PersonnelService_Hodler extends BaseViewHolder<PersonnelServiceResultBean.DataBean.PersonnelServiceBean> {

    /* 标题 */
    TextView tv_personnel_service_title;
    /* 时间 */
    TextView tv_personnel_service_time;
    /* 图片 */
    ImageView iv_personnel_service_img;

    /**
     * Context from the constructor; it is the Glide scope and the starter of the detail activity.
     */
    Context context;

    public PersonnelService_Hodler(ViewGroup parent, Context ctx) {
        // 一定要调用下面这个，传入我们自己的xml
        super(parent, R.layout.itme_personnel_service);
        context = ctx;
    }

    /**
     * Uses the fields that onInitializeView assigns, so that lookup must come before any bind.
     */
    @Override
    public void setData(final PersonnelServiceResultBean.DataBean.PersonnelServiceBean data) {
        super.setData(data);

        Glide.with(context).load(data.getPicture()).into(iv_personnel_service_img);

        tv_personnel_service_title.setText(data.getProductName());

        // logTime must be a numeric string that Long.parseLong accepts. A null value throws
        // NumberFormatException, and the time view is then never filled.
        tv_personnel_service_time.setText(DateUtil.getDay(Long.parseLong(data.getLogTime())));
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        tv_personnel_service_title = itemView.findViewById(R.id.tv_personnel_service_title);
        tv_personnel_service_time = itemView.findViewById(R.id.tv_personnel_service_time);
        iv_personnel_service_img = itemView.findViewById(R.id.iv_personnel_service_img);
    }

    /**
     * Only "id" is put in the bundle; the detail screen gets nothing else from this row.
     */
    @Override
    public void onItemViewClick(PersonnelServiceResultBean.DataBean.PersonnelServiceBean data) {
        super.onItemViewClick(data);

        //人才服务详情
        Intent intent = new Intent(context, PersonnelServiceDetails_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", data.getId());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
