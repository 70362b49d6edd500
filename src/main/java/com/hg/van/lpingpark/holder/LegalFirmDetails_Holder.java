/*
 * Shows one law firm in a list row: its picture, theme, phone and address. onInitializeView finds
 * the views, and setData fills them, loading the picture with Glide and writing phone and address
 * as labeled text. onItemViewClick opens LegalFirmDetails_Activity for the tapped firm.
 */
package com.hg.van.lpingpark.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.LegalFirmDetails_Activity;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.LegalFirmResultBean;

/**
 * 法律顾问中的律所详情
 */

public class LegalFirmDetails_Holder extends BaseViewHolder<LegalFirmResultBean.DataBean.LegalFirmBean> {

    /* 图片 */
    ImageView iv_legal_img;
    /* 标题 */
    TextView tv_legal_title;
    /* 电话 */
    TextView tv_legal_phone;
    /* 地址 */
    TextView tv_legal_address;

    /**
     * Context from the constructor, used for Glide and for starting the detail activity.
     */
    Context context;

    public LegalFirmDetails_Holder(ViewGroup parent, Context ctx) {
        // 一定要调用下面这个，传入我们自己的xml
        super(parent, R.layout.itme_legal_firm_details);
        context = ctx;
    }

    /**
     * Depends on the fields found in onInitializeView. No listener is set here; taps are handled
     * only through onItemViewClick.
     */
    @Override
    public void setData(final LegalFirmResultBean.DataBean.LegalFirmBean data) {
        super.setData(data);

        Glide.with(context).load(data.getPicture()).into(iv_legal_img);

        tv_legal_title.setText(data.getTheme());

        tv_legal_phone.setText("电话：" + data.getPhone());

        tv_legal_address.setText("地址：" + data.getAddress());
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        iv_legal_img = itemView.findViewById(R.id.iv_legal_img);
        tv_legal_title = itemView.findViewById(R.id.tv_legal_title);
        tv_legal_phone = itemView.findViewById(R.id.tv_legal_phone);
        tv_legal_address = itemView.findViewById(R.id.tv_legal_address);
    }

    /**
     * Sends the picture address along with the id, so the detail screen receives both, under the
     * keys "id" and "picture".
     */
    @Override
    public void onItemViewClick(LegalFirmResultBean.DataBean.LegalFirmBean data) {
        super.onItemViewClick(data);

        //律所详情
        Intent intent = new Intent(context, LegalFirmDetails_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", data.getId());
        bundle.putString("picture", data.getPicture());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
