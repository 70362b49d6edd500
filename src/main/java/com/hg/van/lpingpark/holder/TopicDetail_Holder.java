/*
 * Binds one comment row in a topic's comment list. The reviewer name, release time and comment
 * text are copied straight from the bean. The avatar is always set to the same default drawable,
 * whatever the comment holds, and every bind logs the whole bean.
 */
package com.hg.van.lpingpark.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.utils.CommonUtil;
import com.hg.van.lpingpark.utils.MyLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.ReviewListResultBean;

/**
 * 描述: 专题-评论列表
 */
public class TopicDetail_Holder extends BaseViewHolder<ReviewListResultBean.DataBean> {
    private final int mViewType;
    private final ImageView item_head_icon;
    private final TextView tv_pl_name;
    private final TextView tv_pl_time;
    private final TextView tv_pl_context;


    public TopicDetail_Holder(ViewGroup parent, int viewType) {
        // All four views are looked up once from item_circledetail in the constructor and reused
        // for every comment this holder is bound to.
        super(parent, R.layout.item_circledetail);
        mViewType = viewType;

        item_head_icon = $(R.id.item_head_icon);//头像
        tv_pl_name = $(R.id.tv_pl_name);//评论人名
        tv_pl_time = $(R.id.tv_pl_time);//评论时间
        tv_pl_context = $(R.id.tv_pl_context);//评论内容
    }

    @Override
    public void setData(ReviewListResultBean.DataBean data) {
        super.setData(data);
        String reviewPerson = data.getReviewPerson();

        //评论昵称
        tv_pl_name.setText(reviewPerson);
        //评论时间
        tv_pl_time.setText(data.getReleaseTime());
        //评论内容
        tv_pl_context.setText(data.getReviewContent());
        //头像
        item_head_icon.setImageDrawable(CommonUtil.getDrawable(R.drawable.touxiang_mr));

        MyLog.e("TopicDetail_Holder"+data.toString());
    }
}
