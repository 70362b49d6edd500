/*
 * Binds one labor-union event to a list row: its name, a day built from the active date, two
 * counts and a title picture. The constructor looks up the row's views once from
 * item_labor_union_event through $(), and setData fills them each time the row is bound. A
 * non-null titlePic is parsed from JSON with Gson, and the first entry's address is loaded into
 * the image with Glide.
 */
package com.hg.van.lpingpark.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.utils.DateUtil;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.syrenex.net.bean.request.FileBean;
import com.syrenex.net.bean.response.LaborUnionEventResultBean;

import java.util.List;

public class LaborUnionEvent_Holder extends BaseViewHolder<LaborUnionEventResultBean.DataBean.LaborUnionEventBean> {

    /**
     * Context passed in by whoever creates the holder; here it only scopes the Glide request.
     */
    private Context context;

    private TextView tv_xw;
    private ImageView iv_xw;
    private TextView tv_time;
    private TextView tv_fabulous_number;
    private TextView tv_enrolment_number;

    /**
     * Picture list parsed during the latest bind that had a titlePic; it is read only inside
     * setData.
     */
    private List<FileBean> fileBeanList;

    public LaborUnionEvent_Holder(Context context, ViewGroup parent, int viewType) {
        super(parent, R.layout.item_labor_union_event);
        this.context = context;
        tv_xw = $(R.id.tv_xw);
        iv_xw = $(R.id.iv_xw);
        tv_time = $(R.id.tv_time);
        tv_fabulous_number = $(R.id.tv_fabulous_number);
        tv_enrolment_number = $(R.id.tv_enrolment_number);
    }

    @Override
    public void setData(LaborUnionEventResultBean.DataBean.LaborUnionEventBean data) {
        super.setData(data);
        tv_xw.setText(data.getName());

        // activeDate is a numeric string parsed to long for DateUtil.getDay. When it is null the
        // time text is not set, so it keeps what an earlier bind wrote; non-numeric text makes
        // Long.parseLong throw NumberFormatException.
        if (data.getActiveDate() != null) {
            tv_time.setText(DateUtil.getDay(Long.parseLong(data.getActiveDate())));
        }

        tv_fabulous_number.setText(data.getLikeNum());
        tv_enrolment_number.setText(data.getCommentNum());

        // titlePic holds a JSON array of FileBean. Only the address of the first entry is shown; a
        // row without one is cleared of the picture an earlier event left in it.
        Glide.clear(iv_xw);
        if (data.getTitlePic() != null) {
            String titlePic = data.getTitlePic();
            Gson gson = new Gson();
            fileBeanList = gson.fromJson(titlePic, new TypeToken<List<FileBean>>() {
            }.getType());
            if (fileBeanList != null && !fileBeanList.isEmpty()) {
                // The image is sized to 210 by 150 pixels, center-cropped and shown without a
                // fade. It is kept in neither the memory nor the disk cache, so every bind fetches
                // it again.
                Glide.with(context).load(fileBeanList.get(0).getAddr()).override(210, 150).centerCrop().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_xw);
            }
        }
    }
}
