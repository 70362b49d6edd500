/*
 * Shows one of the user's applications as a list row: activity name, creation day and review
 * status. Tapping the row layout opens MyApplyDetailsActivity with the application's id.
 * onInitializeView finds the views, and setData fills them, maps the status code to a label and a
 * color, and sets the click listener again on each bind.
 */
package com.hg.van.lpingpark.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.my.person.MyApplyDetailsActivity;
import com.hg.van.lpingpark.utils.DateUtil;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.MyApplyResultBean;

/**
 * 我的申请
 */

public class MyApply_Hodler extends BaseViewHolder<MyApplyResultBean.DataBean.ApplyResultBean> {

    /**
     * Context from the constructor, used for color resources and for starting the detail activity.
     */
    private Context context;

    private TextView tv_itme_my_apply_title;//标题
    private TextView tv_itme_my_apply_time;//时间
    private TextView tv_itme_my_apply_state;//状态

    /**
     * The row layout that carries the click listener, as opposed to the whole itemView.
     */
    private RelativeLayout rl_itme_my_apply;

    public MyApply_Hodler(ViewGroup parent, Context ctx) {
        super(parent, R.layout.itme_my_apply);
        context = ctx;
    }

    @Override
    public void setData(final MyApplyResultBean.DataBean.ApplyResultBean data) {
        super.setData(data);

        tv_itme_my_apply_title.setText(data.getActivityName());
        // createDate must be a numeric string. Null or other text makes Long.parseLong throw, and
        // the bind stops there.
        tv_itme_my_apply_time.setText(DateUtil.getDay(Long.parseLong(data.getCreateDate())));
        // Status 0, 1 and 2 map to pending, approved and rejected, each with its own color. Any
        // other value sets neither text nor color, so the view keeps what it showed before.
        switch (data.getStatus()) {
            case 0:
                tv_itme_my_apply_state.setTextColor(context.getResources().getColor(R.color.color_21D49F));
                tv_itme_my_apply_state.setText("待审核");
                break;
            case 1:
                tv_itme_my_apply_state.setTextColor(context.getResources().getColor(R.color.color_26CBD0));
                tv_itme_my_apply_state.setText("审核通过");
                break;
            case 2:
                tv_itme_my_apply_state.setTextColor(context.getResources().getColor(R.color.color_FF6D24));
                tv_itme_my_apply_state.setText("审核不通过");
                break;
        }

        // The listener is replaced on each bind, so it always carries the id of the currently
        // bound application.
        rl_itme_my_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyApplyDetailsActivity.class);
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

        tv_itme_my_apply_title = itemView.findViewById(R.id.tv_itme_my_apply_title);
        tv_itme_my_apply_time = itemView.findViewById(R.id.tv_itme_my_apply_time);
        tv_itme_my_apply_state = itemView.findViewById(R.id.tv_itme_my_apply_state);
        rl_itme_my_apply = itemView.findViewById(R.id.rl_itme_my_apply);
    }
}
