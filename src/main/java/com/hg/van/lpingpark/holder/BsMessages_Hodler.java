/*
 * Binds a message row into the same item_bsmessage layout as the single-message holder, and also
 * looks up the iv_delete icon in it. setData writes only the title and date; the read-status and
 * context views keep whatever text the layout or an earlier bind left there. Each bind also
 * installs a click listener on the delete icon that opens a confirmation dialog with cancel and
 * confirm buttons.
 */
package com.hg.van.lpingpark.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.bean.response.MessageResultBean;

@SuppressWarnings("all")
public class BsMessages_Hodler extends BaseViewHolder<MessageResultBean.DataBean> {
    private final TextView mTv_message_title;
    private final TextView mTv_message_context;
    private final TextView mTv_message_date;
    private final TextView mTv_readStatus;
    private final int mViewType;
    private RecyclerArrayAdapter mAdapter;
    private final ImageView iv_delete;

    public void setAdapter(RecyclerArrayAdapter adapter) {
        mAdapter = adapter;
    }

    public BsMessages_Hodler(ViewGroup parent, int viewType) {
        super(parent, R.layout.item_bsmessage);
        mTv_message_title = $(R.id.tv_message_title);
        mTv_message_context = $(R.id.tv_message_context);
        mTv_message_date = $(R.id.tv_message_date);
        mTv_readStatus = $(R.id.tv_readStatus);
        iv_delete = $(R.id.iv_delete);
        mViewType = viewType;
    }

    @Override
    public void setData(MessageResultBean.DataBean data) {
        super.setData(data);
        MyLog.e("setData******************" + data.getTitle() + "***data.getDate()");
        mTv_message_title.setText(data.getTitle());
        mTv_message_date.setText(data.getDate());
        // setOnClickListener replaces the previous listener, so a recycled row never keeps the
        // listener built for an earlier item.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MyAlertDialog(getContext()).builder().setTitle("删除").setCancelable(false)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).setPositiveButton("确认", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
            }
        });


    }
}
