/*
 * Binds a list of news entries into rows inflated from item_news_information, showing each entry's
 * title, time and picture, with the picture loaded by Glide. Clicks reach the OnItemClickListener,
 * but each holder copies the listener when it is created. So setOnItemClickListener must be called
 * before the list first creates holders, or those rows keep the earlier (possibly null) listener.
 * The four-argument constructor stores grids, imagesUrl and bannarH5Url but leaves mList as its
 * empty initial list, so an adapter built that way shows no rows.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.syrenex.net.bean.response.NewsListBean;

import java.util.ArrayList;
import java.util.List;

public class NewsInformationAdapter extends RecyclerView.Adapter<NewsInformationAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<String> grids;
    private OnItemClickListener mClickListener;
    public ArrayList<String> imagesUrl=new ArrayList<>();
    public ArrayList<String> bannarH5Url=new ArrayList<>();
    private List<NewsListBean.DataBean> mList=new ArrayList<>();
    /**
     * Only grids, imagesUrl and bannarH5Url are set here, so getItemCount reads the empty mList
     * and returns 0.
     */
    public NewsInformationAdapter(Context context, ArrayList<String> grids, ArrayList<String> imagesUrl,ArrayList<String> bannarH5Url) {
        this.context = context;
        this.grids = grids;
        this.imagesUrl = imagesUrl;
        this.bannarH5Url = bannarH5Url;
    }


    /**
     * The caller's list is held by reference, so later changes to it show only after the adapter
     * is notified; a null list gives zero rows through getItemCount.
     */
    public NewsInformationAdapter(Context context, List<NewsListBean.DataBean> mList) {
        this.context = context;
        this.mList =mList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_news_information, parent, false);
        // The listener is read now, when the holder is built, not when a click happens.
        return new MyViewHolder(view,mClickListener);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The item's layout params are replaced on every bind, forcing full width and content
        // height whatever the inflated layout asked for.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(layoutParams);

        holder.tv_xw.setText(mList.get(position).getTitle());
        holder.xwTime.setText(mList.get(position).getTime());
        // The picture is requested at 210 by 150 pixels and center-cropped. Because the memory
        // cache is skipped, each rebind loads it again. The default drawable shows while loading
        // and also on failure.
        Glide.with(context).load(mList.get(position).getPicture())
                .override(210, 150)
                .skipMemoryCache(true)
                .dontAnimate()
                .centerCrop()
                .placeholder(R.drawable.morentupian)
                .error(R.drawable.morentupian)
                .into(holder.iv_xw);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mClickListener=onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    /**
     * onBindViewHolder writes through tv_xw, xwTime and iv_xw; xwTitle and xwImage look up the
     * same ids as tv_xw and iv_xw.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnItemClickListener mListener;
        private ImageView xwImage;
        public TextView xwTitle;
        public TextView xwTime;
        public TextView tv_xw;
        public ImageView iv_xw;


        public MyViewHolder(View itemView,OnItemClickListener listener) {
            super(itemView);
            mListener=listener;
            // The whole row is the click target, so any tap inside it reports this holder.
            itemView.setOnClickListener(this);
            xwImage=(ImageView)itemView.findViewById(R.id.iv_xw);
            xwTitle=(TextView)itemView.findViewById(R.id.tv_xw);
            xwTime=(TextView)itemView.findViewById(R.id.tv_xw_sj);
            tv_xw = (TextView)itemView.findViewById(R.id.tv_xw);
            iv_xw = (ImageView)itemView.findViewById(R.id.iv_xw);
        }

        @Override
        public void onClick(View view) {
            // With no listener captured at creation, clicks are ignored; otherwise the holder's
            // current position is passed as the row index.
            if (mListener != null) {
                mListener.onItemClick(view,getPosition());
            }
        }
    }

}
