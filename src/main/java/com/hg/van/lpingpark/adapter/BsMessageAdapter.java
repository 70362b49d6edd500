/*
 * Adapter on RecyclerArrayAdapter for MessageResultBean.DataBean rows, creating every row with
 * BsMessage_Hodler.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.BsMessage_Hodler;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.bean.response.MessageResultBean;

/**
 * bs咨询adapter
 */

public class BsMessageAdapter extends RecyclerArrayAdapter<MessageResultBean.DataBean> {

    public BsMessageAdapter(Context context) {
        super(context);
    }


    /**
     * The view type is passed to the holder unchanged.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BsMessage_Hodler(parent, viewType);
    }
}
