/*
 * Renders service categories as rows, each with a title, a nested four-column grid of child
 * functions, a "more" label and a banner. The banner is shown on row 2 only, whatever the token or
 * the image list holds. Every bind builds a fresh GridAdapter and configures and starts the row's
 * banner. Child taps go to a RvAdapter.OnItemClickListener as a pair (row position, child
 * position). Banner taps open the matching bannarH5Url entry in AgentWeb_Activity.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.AgentWeb_Activity;
import com.hg.van.lpingpark.base.BaseAdapter;
import com.hg.van.lpingpark.utils.ImageLoaderUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.syrenex.net.bean.response.ServiceResultBean;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

public class RvgAdapter extends RecyclerView.Adapter<RvgAdapter.MyViewHolder> {
    private Context context;
    private String url;
    /**
     * Each element becomes one row: its category is the title and its child functions fill the
     * nested grid.
     */
    private List<ServiceResultBean.DataBean> grids;

    /**
     * Only forwarded to each nested GridAdapter.
     */
    private ScrollView sv_service;
    /**
     * Typed as RvAdapter's interface, so a listener written for RvAdapter can be passed here too.
     */
    private RvAdapter.OnItemClickListener onItemClickListener;
    public ArrayList<String> imagesUrl=new ArrayList<>();
    public ArrayList<String> bannarH5Url=new ArrayList<>();
    /**
     * The lists are stored by reference; the banner reads imagesUrl and its click handler reads
     * bannarH5Url whenever they run.
     */
    public RvgAdapter(Context context, List<ServiceResultBean.DataBean> grids,String url,ScrollView sv_service,ArrayList<String> imagesUrl,ArrayList<String> bannarH5Url) {
        this.context = context;
        this.grids = grids;
        this.url     =url;
        this.sv_service     =sv_service;
        this.imagesUrl = imagesUrl;
        this.bannarH5Url = bannarH5Url;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_title, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(layoutParams);

        ServiceResultBean.DataBean gridsBean = grids.get(position);

        // More than eight children shows the label: 9 shows it, while 8 or none hide it. Both
        // branches run because holders are recycled.
        if (gridsBean.getChild_function() != null && gridsBean.getChild_function().size() > 8) {
            holder.more.setVisibility(View.VISIBLE);
        } else {
            holder.more.setVisibility(View.GONE);
        }

        // The returned token is not kept, so banner visibility below depends only on the row
        // position.
        SharedPreferenceUtils.getString(context, "GWHTOKEN");
        // Shown on row 2 even when imagesUrl is empty, and hidden on every other row so a recycled
        // holder does not keep it.
        if(position==2){
            holder.banner.setVisibility(View.VISIBLE);
        } else {
            holder.banner.setVisibility(View.GONE);
        }

        holder.gridsName.setText(gridsBean.getCategory());
        List<ServiceResultBean.DataBean.ChildFunctionBean> child_function = gridsBean.getChild_function();
        if (child_function != null && child_function.size() > 0) {
            // Each bind creates a new four-column GridAdapter, handing it the "more" label, this
            // adapter, the row index and the scroll view.
            GridAdapter gridAdapter = new GridAdapter(context, child_function, url, 4,holder.more, this,position,sv_service);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.gridRecy.setLayoutManager(gridLayoutManager);
            holder.gridRecy.setAdapter(gridAdapter);

            // The row index is captured as final, so each tap reports that row and the child index
            // supplied by GridAdapter.
            gridAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int childPosition) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(position, childPosition);
                    }
                }
            });
        } else {
            // Removes a grid left over from a recycled holder when this category has no children.
            holder.gridRecy.setAdapter(null);
        }
        // The banner is configured and started on every bind, including rows where it is hidden.
        initBanner(holder.banner);
    }

    /**
     * Loads imagesUrl through the Glide image loader, autoplays every 2500 ms with centered
     * indicators, and wires taps to bannarH5Url.
     */
    private void initBanner(Banner banner) {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR_TITLE);
        //设置图片加载器
        banner.setImageLoader(ImageLoaderUtils.getGlideImageLoader());
        //设置图片集合
        banner.setImages(imagesUrl);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner点击事件
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if(!bannarH5Url.isEmpty()){
                    // The tap position is used as one-based: position 3 reads bannarH5Url.get(2).
                    // An empty entry or "#" leaves the tap without effect.
                    if(!TextUtils.isEmpty(bannarH5Url.get(position-1))){
                        if(!bannarH5Url.get(position-1).equals("#")){
                            String url = bannarH5Url.get(position-1);
                            MoreUtils.goWebActivity(context,AgentWeb_Activity.class,"",url);
                        }
                    }
                }
            }
        });
        //开始加载
        banner.start();
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list so the RecyclerView shows nothing instead of failing.
        return grids == null ? 0 : grids.size();
    }

    /**
     * Replaces any earlier listener; rows bound later forward their taps to the new one.
     */
    public void setOnItemClickListener(RvAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int parentPosition, int position);
    }

    /**
     * Caches the views of one item_service_title row: the nested grid, banner, title and "more"
     * label.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView gridRecy;
        public Banner banner;
        public TextView gridsName;
        private final TextView more;

        public MyViewHolder(View itemView) {
            super(itemView);
            gridRecy = (RecyclerView) itemView.findViewById(R.id.service_grid_view);
            gridsName = (TextView) itemView.findViewById(R.id.service_title);
            more = (TextView) itemView.findViewById(R.id.service_more);
            banner = (Banner) itemView.findViewById(R.id.banner);
        }
    }

}
