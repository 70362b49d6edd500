/*
 * Same shape as BsMessageAdapter for MessageResultBean.DataBean rows, except that every row is
 * created by BsMessages_Hodler.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.BsMessages_Hodler;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.bean.response.MessageResultBean;

public class BsMessageAdapters extends RecyclerArrayAdapter<MessageResultBean.DataBean> {

    public BsMessageAdapters(Context context) {
        super(context);
    }


    /**
     * The view type reaches the holder unchanged.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BsMessages_Hodler(parent, viewType);
    }
}
