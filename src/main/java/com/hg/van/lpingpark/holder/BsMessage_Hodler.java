/*
 * Binds one MessageResultBean.DataBean to a row of the item_bsmessage layout for an
 * easyrecyclerview list. The constructor's super call inflates that layout. It then looks up the
 * four text views with $ once. setData fills them on each bind, so the lookups always exist before
 * any data arrives.
 */
package com.hg.van.lpingpark.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.utils.MyLog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.bean.response.MessageResultBean;

/**
 * Binds one message row. Only title, date and the read-status label are set; the context view,
 * mViewType and mAdapter are held but setData never uses them.
 */
@SuppressWarnings("all")
public class BsMessage_Hodler extends BaseViewHolder<MessageResultBean.DataBean> {
    private final TextView mTv_message_title;
    private final TextView mTv_message_context;
    private final TextView mTv_message_date;
    private final TextView mTv_readStatus;
    private final int mViewType;
    private RecyclerArrayAdapter mAdapter;

    public void setAdapter(RecyclerArrayAdapter adapter) {
        mAdapter = adapter;
    }

    public BsMessage_Hodler(ViewGroup parent, int viewType) {
        super(parent, R.layout.item_bsmessage);
        mTv_message_title = $(R.id.tv_message_title);
        mTv_message_context = $(R.id.tv_message_context);
        mTv_message_date = $(R.id.tv_message_date);
        mTv_readStatus = $(R.id.tv_readStatus);
        mViewType = viewType;
    }

    @Override
    public void setData(MessageResultBean.DataBean data) {
        super.setData(data);
        MyLog.e("setData******************" + data.getTitle() + "***data.getDate()");
        mTv_message_title.setText(data.getTitle());
        mTv_message_date.setText(data.getDate());
        // Only an isRead of exactly 1 shows the read label. Zero, negative or any other value
        // falls through to the unread label.
        if (data.getIsRead() == 1) {
            mTv_readStatus.setText("已读");
        } else {
            mTv_readStatus.setText("未读");
        }
    }
}
