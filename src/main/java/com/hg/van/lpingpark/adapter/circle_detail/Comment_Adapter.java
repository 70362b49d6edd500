/*
 * Binds comment entries to Comment_Hodler rows: nickname, creation time formatted by
 * DateUtil.getDay, remark text, and always the same default avatar drawable. The adapter keeps the
 * list reference it was given and has one view type.
 */
package com.hg.van.lpingpark.adapter.circle_detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.holder.Comment_Hodler;
import com.hg.van.lpingpark.utils.DateUtil;
import com.syrenex.net.bean.response.LUEDetailsCommentResultBean;

import java.util.List;

/**
 * 评论
 */
public class Comment_Adapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<LUEDetailsCommentResultBean.LUDetailsCommentBean> list;

    public Comment_Adapter(Context mContext, List<LUEDetailsCommentResultBean.LUDetailsCommentBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
        return new Comment_Hodler(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LUEDetailsCommentResultBean.LUDetailsCommentBean bean=list.get(position);
        Comment_Hodler hodler= (Comment_Hodler) holder;
        hodler.tv_item_comment_name.setText(bean.getNickName());
        // createDate holds a millisecond number as text; when it is null the time is not set, so a
        // recycled row keeps the time text it showed before, and non-numeric text makes parseLong
        // throw NumberFormatException.
        if(bean.getCreateDate()!=null )
        hodler.tv_item_comment_time.setText(
                DateUtil.getDay(Long.parseLong(bean.getCreateDate())));
        hodler.tv_item_comment_context.setText(bean.getRemarks());
        hodler.item_item_comment_icon.setImageResource(R.drawable.touxiang_mr);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list==null?0:list.size();
    }
}
