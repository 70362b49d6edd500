/*
 * Lays out a service's child functions as square grid cells, each showing an icon loaded with
 * Glide from url plus the item's picture path, and the function name. The constructor reads screen
 * metrics from the Activity window, so the context passed in must be an Activity.
 * onCreateViewHolder sizes every cell to (screen width − 20dp) / num on both sides, for example
 * (1080 − 60) / 4 = 255 px on a 1080-px screen at density 3 with num 4.
 */
package com.hg.van.lpingpark.adapter.circle_detail;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import com.syrenex.net.bean.response.ServiceResultBean;

import java.util.List;

/**
 * 圈子详情
 */
public class CircleCompany_Adapter extends BaseAdapter<ServiceResultBean.DataBean.ChildFunctionBean,CircleCompany_Adapter.MyViewHolder> {
    DisplayMetrics dm = new DisplayMetrics();
    String url;
    /**
     * Number of cells per row; a zero value would make the cell size divide by zero.
     */
    int num;
    public CircleCompany_Adapter(Context context, List<ServiceResultBean.DataBean.ChildFunctionBean> listDatas, String url, int num) {
        super(context,listDatas);
        this.num=num;
        this.url=url;
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new cell gets the same fixed size, because dm and num do not change after
        // construction.
        View itemView = mInflater.inflate(R.layout.item_service_details, parent, false);
        //手动设置item的长度和高度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((dm.widthPixels - DensityUtils.dip2px(context, 20)) / num, (dm.widthPixels - DensityUtils.dip2px(context, 20)) / num);
        //居中item内容
        lp.gravity= Gravity.CENTER;
        itemView.setLayoutParams(lp);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        //加载数据展示到界面
        Glide.with(context).load(url + listDatas.get(position).getIconPicture()).into(holder.ivImg);
        holder.tvName.setText(listDatas.get(position).getFunctionName());

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName;
        public MyViewHolder(View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_service);
            tvName = (TextView) view.findViewById(R.id.tv_service);
        }
    }

    @Override
    public int getItemCount() {
        return listDatas.size();
    }
}
