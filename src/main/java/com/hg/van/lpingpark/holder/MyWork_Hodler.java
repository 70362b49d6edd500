/*
 * Shows one of the user's works as a list row: declaration title, creation day and review state.
 * Tapping the row layout opens MyWorkDetailsActivity. onInitializeView finds the views, and
 * setData fills them, maps the state code to a label and a color, and installs the click listener
 * on each bind.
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
import com.hg.van.lpingpark.activity.my.person.MyWorkDetailsActivity;
import com.hg.van.lpingpark.utils.DateUtil;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.MyWorkResultBean;

/**
 * 我的作品
 */

public class MyWork_Hodler extends BaseViewHolder<MyWorkResultBean.PageInfoBean.DataBean.WorkResultBean> {

    /**
     * Context from the constructor, used for color resources and for starting the detail activity.
     */
    private Context context;

    private TextView tv_itme_my_work_title;//标题
    private TextView tv_itme_my_work_time;//时间
    private TextView tv_itme_my_work_state;//状态

    /**
     * The row layout whose clicks open the detail screen.
     */
    private RelativeLayout rl_itme_my_work;

    public MyWork_Hodler(ViewGroup parent, Context ctx) {
        super(parent, R.layout.itme_my_work);
        context = ctx;
    }

    /**
     * Reads the views found in onInitializeView, so that lookup must have run before this bind.
     */
    @Override
    public void setData(final MyWorkResultBean.PageInfoBean.DataBean.WorkResultBean data) {
        tv_itme_my_work_title.setText(data.getDeclarationTitle());
        // createtime must parse as a long. For example, a value of null or one that holds letters
        // throws NumberFormatException before the state is shown.
        tv_itme_my_work_time.setText(DateUtil.getDay(Long.parseLong(data.getCreatetime())));
        // State 0 is pending, 1 approved and 2 rejected, each with its own color. Other values
        // change nothing, and the view keeps its earlier text and color.
        switch (data.getState()) {
            case 0:
                tv_itme_my_work_state.setTextColor(context.getResources().getColor(R.color.color_21D49F));
                tv_itme_my_work_state.setText("待审核");
                break;
            case 1:
                tv_itme_my_work_state.setTextColor(context.getResources().getColor(R.color.color_26CBD0));
                tv_itme_my_work_state.setText("审核通过");
                break;
            case 2:
                tv_itme_my_work_state.setTextColor(context.getResources().getColor(R.color.color_FF6D24));
                tv_itme_my_work_state.setText("审核不通过");
                break;
        }

        // Two keys go to the detail screen: "id" holds getAccDeclarationId and "declarationId"
        // holds getDeclarationId.
        rl_itme_my_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyWorkDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", data.getAccDeclarationId());
                bundle.putString("declarationId", data.getDeclarationId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        tv_itme_my_work_title = itemView.findViewById(R.id.tv_itme_my_work_title);
        tv_itme_my_work_time = itemView.findViewById(R.id.tv_itme_my_work_time);
        tv_itme_my_work_state = itemView.findViewById(R.id.tv_itme_my_work_state);
        rl_itme_my_work = itemView.findViewById(R.id.rl_itme_my_work);
    }
}
