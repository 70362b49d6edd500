/*
 * Shows one lawyer in a legal-counsel list row: picture, name, phone, specialty and a button.
 * onInitializeView finds the views in itemView, setData fills them and wires the button, and
 * onItemViewClick handles a tap on the rest of the row. Both paths start a screen with the
 * lawyer's id under the key "id". The button opens Address_Activity and the row opens
 * AttorneyDetails_Activity.
 */
package com.hg.van.lpingpark.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.Address_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.AttorneyDetails_Activity;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.LegalFirmDetailsResultBean;

/**
 * 法律顾问
 */

public class LegalCounselHolder extends BaseViewHolder<LegalFirmDetailsResultBean.DataBean.LegalFirmDetails> {

    /* 图片 */
    ImageView iv_legal_counsel_img;
    /* 标题 */
    TextView tv_legal_counsel_title;
    /* 电话 */
    TextView tv_legal_counsel_phone;
    /* 擅长 */
    TextView tv_legal_counsel_address;
    /* 按钮 */
    Button bt_legal_counsel;

    /**
     * Context set in the constructor; it is used both as the Glide scope and to start the two
     * activities.
     */
    Context context;

    public LegalCounselHolder(ViewGroup parent, Context ctx) {
        // 一定要调用下面这个，传入我们自己的xml
        super(parent, R.layout.itme_legal_counsel);
        context = ctx;
    }

    /**
     * Reads the view fields that onInitializeView assigns, so that lookup must run before the
     * first bind or these calls hit null fields.
     */
    @Override
    public void setData(final LegalFirmDetailsResultBean.DataBean.LegalFirmDetails data) {
        super.setData(data);

        Glide.with(context).load(data.getPicture()).into(iv_legal_counsel_img);

        tv_legal_counsel_title.setText(data.getLawyerName());

        // The label is joined by string concatenation, so a null phone shows as the text "null"
        // after the label; the specialty line below behaves the same way.
        tv_legal_counsel_phone.setText("电话：" + data.getPhone());

        tv_legal_counsel_address.setText("擅长：" + data.getSpecialty());

        // Each bind installs a new listener that replaces the old one. A recycled row therefore
        // opens the id of the data bound last, which the listener captures through the final
        // parameter.
        bt_legal_counsel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Address_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", data.getId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        iv_legal_counsel_img = itemView.findViewById(R.id.iv_legal_counsel_img);
        tv_legal_counsel_title = itemView.findViewById(R.id.tv_legal_counsel_title);
        tv_legal_counsel_phone = itemView.findViewById(R.id.tv_legal_counsel_phone);
        tv_legal_counsel_address = itemView.findViewById(R.id.tv_legal_counsel_address);
        bt_legal_counsel = itemView.findViewById(R.id.bt_legal_counsel);
    }

    /**
     * Runs for a tap on the row itself rather than the button. It sends the same id to the lawyer
     * detail screen.
     */
    @Override
    public void onItemViewClick(LegalFirmDetailsResultBean.DataBean.LegalFirmDetails data) {
        super.onItemViewClick(data);

        //律师详情
        Intent intent = new Intent(context, AttorneyDetails_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", data.getId());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
