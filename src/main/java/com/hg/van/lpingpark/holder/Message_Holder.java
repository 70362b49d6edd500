/*
 * Binds one review to a list row: a masked reviewer name, release time, content and a round
 * avatar. The constructor finds the views once with $() and keeps them in final fields. setData
 * fills them, logs the bean, and loads an image into the avatar through GlideCircleTransform.
 */
package com.hg.van.lpingpark.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.utils.GlideCircleTransform;
import com.hg.van.lpingpark.utils.MyLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.ReviewListResultBean;

/**
 * 信息评论
 */

public class Message_Holder extends BaseViewHolder<ReviewListResultBean.DataBean> {

    private final ImageView item_head_icon;
    private final TextView tv_pl_name;
    private final TextView tv_pl_time;
    private final TextView tv_pl_context;
    private final int mI;

    public Message_Holder(ViewGroup parent, int i) {
        super(parent, R.layout.item_bsmessage);
        item_head_icon = $(R.id.item_head_icon);
        tv_pl_name = $(R.id.tv_pl_name);
        tv_pl_time = $(R.id.tv_pl_time);
        tv_pl_context = $(R.id.tv_pl_context);
        mI = i;

    }

    @Override
    public void setData(ReviewListResultBean.DataBean data) {
        super.setData(data);
        String reviewPerson = data.getReviewPerson();
        // Only the last four characters of reviewPerson are shown, behind "**". For example,
        // "abcdefgh" shows as "**efgh", and a shorter one is shown whole. reviewPerson must be
        // non-null.
        String name = reviewPerson.substring(Math.max(0, reviewPerson.length() - 4), reviewPerson.length());
        tv_pl_name.setText("**"+name);
        tv_pl_time.setText(data.getReleaseTime());
        tv_pl_context.setText(data.getReviewContent());
        // Writes the whole bean through MyLog at error level on every bind.
        MyLog.e("TopicDetail_Holder"+data.toString());

        // The avatar address is the same fixed string for every row and does not come from the
        // data. The fade is turned off and GlideCircleTransform reshapes the image.
        Glide.with(getContext())
                .load("http://www.qqpk.cn/Article/UploadFiles/201203/20120301134818217.jpg?imageView2/0/w/")
                .dontAnimate().transform(new GlideCircleTransform(getContext()))
                .into(item_head_icon);
    }

}
