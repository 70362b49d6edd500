/*
 * Shows a grid of service function entries as square cells with a name and an icon, and lets a
 * "more" text view expand or collapse the grid between the first eight entries and all of them.
 * Both constructors copy the input into a full list and a preview list, seed listDatas with the
 * preview, and wire the toggle on the text view. onCreateViewHolder sizes each cell from the
 * screen width and num, and onBindViewHolder reads whichever list is currently in listDatas.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseAdapter;
import com.hg.van.lpingpark.utils.DensityUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.syrenex.net.bean.response.ServiceResultBean;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter<ServiceResultBean.DataBean.ChildFunctionBean,GridAdapter.MyViewHolder> {

    /**
     * Prefix joined in front of each item's icon path to form the address Glide loads.
     */
    String url;
    /**
     * Number of columns; the cell side is the usable screen width divided by this, so it must not
     * be zero or the division throws.
     */
    int num;
    /**
     * Copy of every entry, shown when expanded; filled with addAll into a new list, so later adds
     * or removals on the caller's list do not reach it.
     */
    List<ServiceResultBean.DataBean.ChildFunctionBean> allLists;
    /**
     * The first eight entries when there are more than eight, otherwise every entry; shown when
     * collapsed.
     */
    List<ServiceResultBean.DataBean.ChildFunctionBean> showLists;
    /**
     * context must be an Activity, since the display metrics are read through its window manager;
     * rowPosition is this grid's row within rvAdapter, and sv_service is the scroll view that
     * holds the page.
     */
    public GridAdapter(Context context, List<ServiceResultBean.DataBean.ChildFunctionBean> infos, String url, int num, final TextView more, final RvAdapter rvAdapter, final int rowPosition, final ScrollView sv_service) {
        super(context, infos);
        this.num=num;
        this.url=url;
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        showLists=new ArrayList<>();
        allLists=new ArrayList<>();
        allLists.addAll(infos);
        // Only more than eight entries start collapsed: with 12 entries showLists holds indexes 0
        // to 7 and isMore is true, so the first tap expands; with 8 or fewer isMore stays false,
        // so the first tap sets the label to 更多 and rebinds the same full list.
        if(infos.size()>8){
            isMore=true;
            for(int i=0;i<8;i++){
                showLists.add(infos.get(i));
            }
        }else{
            showLists.addAll(infos);
        }

        // The adapter starts out showing the preview list, and getItemCount and onBindViewHolder
        // both read listDatas.
        listDatas=new ArrayList<>();
        listDatas.addAll(showLists);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMore true means the grid is collapsed and this tap should expand it,
                // relabelling the view 收起.
                if(isMore){
                    more.setText("收起");
                    notifyForData(allLists);
                    MyLog.e(allLists.size()+"");
                    // Only when this grid is the outer list's last row is the scroll view pushed
                    // to the bottom, so the newly revealed cells come into view.
                    if(rowPosition==rvAdapter.getItemCount()-1){
                        // Delayed by 100 ms so the scroll runs after the expanded grid has been
                        // laid out rather than against its old height.
                        sv_service.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sv_service.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        },100);
                    }
                }else{
                    more.setText("更多");
                    MyLog.e(allLists.size()+"");
                    notifyForData(showLists);
                }
                // Flipped after either branch so taps alternate between expanding and collapsing.
                isMore=!isMore;
            }
        });

    }
    /**
     * Field initializers run before any constructor body, so this false is set first and the
     * constructor may then set it to true; the same ordering makes dm exist before getMetrics
     * fills it.
     */
    boolean isMore=false;
    DisplayMetrics dm=new DisplayMetrics();

    /**
     * Same setup as the constructor above, except the outer row count comes from an RvgAdapter.
     */
    public GridAdapter(Context context, List<ServiceResultBean.DataBean.ChildFunctionBean> infos, String url, int num, final TextView more, final RvgAdapter rvAdapter, final int rowPosition, final ScrollView sv_service) {
        super(context, infos);
        this.num=num;
        this.url=url;
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        showLists=new ArrayList<>();
        allLists=new ArrayList<>();
        allLists.addAll(infos);
        if(infos.size()>8){
            isMore=true;
            for(int i=0;i<8;i++){
                showLists.add(infos.get(i));
            }
        }else{
            showLists.addAll(infos);
        }

        listDatas=new ArrayList<>();
        listDatas.addAll(showLists);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isMore){
                    more.setText("收起");
                    notifyForData(allLists);
                    MyLog.e(allLists.size()+"");
                    if(rowPosition==rvAdapter.getItemCount()-1){
                        sv_service.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                sv_service.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        },100);
                    }
                }else{
                    more.setText("更多");
                    MyLog.e(allLists.size()+"");
                    notifyForData(showLists);
                }
                isMore=!isMore;
            }
        });

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_service_details, parent, false);
        // Each cell is square with side (screen width minus DensityUtils.dip2px(context, 20))
        // divided by num; for example a width of 1080, dip2px giving 60 and num 4 give (1080 - 60)
        // / 4 = 255 px.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((dm.widthPixels-DensityUtils.dip2px(context,20))/num,(dm.widthPixels-DensityUtils.dip2px(context,20))/num);
        params.gravity= Gravity.CENTER;
        view.setLayoutParams(params);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        Log.i("----i----","getFunctionName:"+listDatas.get(position).getFunctionName());
        holder.tvName.setText(listDatas.get(position).getFunctionName());
        // Icon address is the url prefix plus the item's icon path, used only in the default case
        // below.
        String iconUrl=url+listDatas.get(position).getIconPicture();
        // Items with id 88 or 77 show bundled drawables instead of a downloaded icon; every other
        // id loads iconUrl with Glide.
        switch (listDatas.get(position).getId()){
            case 88:
                holder.ivImg.setImageResource(R.drawable.img_enterprise_record);
                break;
            case 77:
                holder.ivImg.setImageResource(R.drawable.img_application_apply);
                break;
            default:
                Glide.with(context).load(iconUrl).into(holder.ivImg);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Counts listDatas, so the size follows whichever list was last installed there by the
        // toggle.
        return listDatas.size();
    }

    /**
     * Holds the icon and name views of one cell, looked up once per inflated view.
     */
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
