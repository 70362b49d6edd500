/*
 * Supplies LUEHolder rows to the RecyclerAdapter base for LUE detail items, handing each holder
 * the context, activity and handler given at construction.
 */
package com.hg.van.lpingpark.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.hg.van.lpingpark.holder.LUEHolder;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.hg.van.lpingpark.view.adapter.RecyclerAdapter;
import com.syrenex.net.bean.response.LUEDetailsInfoResultBean;

public class LUEAdpater extends RecyclerAdapter<LUEDetailsInfoResultBean.DataBean>{
    private Context context;
    private Activity activity;
    private Handler handler;
    public LUEAdpater(Context context,Activity activity,Handler handler) {
        super(context);
        this.context=context;
        this.activity=activity;
        this.handler=handler;
    }

    @Override
    public BaseViewHolder<LUEDetailsInfoResultBean.DataBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder kind, built with the three stored references.
        return new LUEHolder(parent,context,activity,handler);
    }
}
