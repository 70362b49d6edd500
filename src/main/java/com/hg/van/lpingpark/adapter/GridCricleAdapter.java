/*
 * Shows community categories as a grid of square cells, each with the category name and an icon
 * that Glide loads from the item's icon value. The constructor reads the screen metrics and uses
 * the caller's list directly as listDatas, and each cell is sized from the screen width and the
 * column count num.
 */
package com.hg.van.lpingpark.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseAdapter;
import com.hg.van.lpingpark.utils.DensityUtils;
import com.syrenex.net.bean.response.ComCircleCategoryResultBean;

import java.util.List;

public class GridCricleAdapter extends BaseAdapter<ComCircleCategoryResultBean.DataBean,GridCricleAdapter.MyViewHolder> {

    int num;

    /**
     * context must be an Activity for the metrics lookup, and num must be nonzero because it
     * divides the width.
     */
    public GridCricleAdapter(Context context, List<ComCircleCategoryResultBean.DataBean> infos, int num) {
        super(context, infos);
        this.num=num;
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Assigns the caller's list itself, not a copy, so later changes to infos show up in
        // getItemCount and binding.
        listDatas=infos;

    }
    boolean isMore=false;
    DisplayMetrics dm=new DisplayMetrics();

    List<ComCircleCategoryResultBean.DataBean> data;



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_service_details, parent, false);
        // Same square sizing as the service grid: (width - dip2px(context, 20)) / num, so 1080, 60
        // and 5 columns give 204 px.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((dm.widthPixels-DensityUtils.dip2px(context,20))/num,(dm.widthPixels-DensityUtils.dip2px(context,20))/num);
        params.gravity= Gravity.CENTER;
        view.setLayoutParams(params);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Log.i("----i----","getFunctionName:"+listDatas.get(position).getCategory());
        holder.tvName.setText(listDatas.get(position).getCategory());
        // The icon value is loaded exactly as given, with no prefix added.
        Glide.with(context).load(listDatas.get(position).getIcon()).into(holder.ivImg);
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        public MyViewHolder(View view) {
            super(view);
            ivImg=(ImageView) view.findViewById(R.id.iv_service);
            tvName=(TextView) view.findViewById(R.id.tv_service);
        }
    }


}
