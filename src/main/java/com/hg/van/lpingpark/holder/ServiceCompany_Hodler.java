/*
 * Binds one row of a company circle list: the item's theme becomes the title, and an image is
 * loaded with Glide at 210 by 150, centre-cropped. The image address is a base URL read from
 * shared preferences under "ImgUrl", then the item's picture path, then a fixed query suffix.
 */
package com.hg.van.lpingpark.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.circle_detail.ServiceCompany_Adapter;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.ComCircleListResultBean;

public class ServiceCompany_Hodler extends BaseViewHolder<ComCircleListResultBean.DataBean> {

    private final ImageView mIvItemCircle;
    private final TextView mTvCircleItemTitle;
    private final int mViewType;
    private ServiceCompany_Adapter mAdapter;

    public void setAdapter(ServiceCompany_Adapter adapter) {
        mAdapter = adapter;
    }

    public ServiceCompany_Hodler(ViewGroup parent, int viewType) {
        super(parent, R.layout.item_service_company);
        mViewType = viewType;
        mIvItemCircle = $(R.id.iv_url);
        mTvCircleItemTitle = $(R.id.tv_title);
    }

    @Override
    public void setData(ComCircleListResultBean.DataBean data) {
        super.setData(data);
        mTvCircleItemTitle.setText(data.getTheme());
        String ImgUrl = SharedPreferenceUtils.getString(getContext(), "ImgUrl");
        // The placeholder and the error drawable are the same image, so a failed load looks the
        // same as one still in progress.
        Glide.with(getContext()).load(ImgUrl+data.getPicture()+"?imageView2/0/w/").override(210, 150).dontAnimate().centerCrop().placeholder(R.drawable.morentupian).error(R.drawable.morentupian).into(mIvItemCircle);
    // An empty path or a path of just "#" starts a second load into the same view; Glide cancels
    // the earlier request for that view, so this one decides what the row shows.
    if(data.getPicture().isEmpty()||data.getPicture().equals("#")){
        Glide.with(getContext()).load("2131558416?imageView2/0/w/").override(210, 150).dontAnimate().centerCrop().placeholder(R.drawable.morentupian).error(R.drawable.morentupian).into(mIvItemCircle);
    }
    }
}
