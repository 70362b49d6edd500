/*
 * Binds one labor-union event detail (LUEDetailsInfoResultBean.DataBean) to the item_lue row. The
 * row shows the title, a day formatted from createDate, and content loaded into a ScrollWebView
 * from the content link. A click on the underlined rule text is not handled here. Instead it
 * becomes a Handler message carrying the event's file value, so whoever owns the handler passed to
 * the constructor decides what happens.
 */
package com.hg.van.lpingpark.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.utils.DateUtil;
import com.hg.van.lpingpark.view.ScrollWebView;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.LUEDetailsInfoResultBean;

public class LUEHolder extends BaseViewHolder<LUEDetailsInfoResultBean.DataBean> {
    TextView tv_labor_union_event_title;
    TextView tv_labor_union_event_time;
    TextView tv_labor_union_event;
    RelativeLayout rl_labor_union_event;
    ScrollWebView wv_labor_union_event_info;
    TextView tv_labor_union_event_rule;

    Context context;
    Activity activity;
    Handler handler;

    public LUEHolder(ViewGroup parent, Context context, Activity activity, Handler handler) {
        super(parent, R.layout.item_lue);
        this.context = context;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void setData(final LUEDetailsInfoResultBean.DataBean data) {
        super.setData(data);
        // setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG, which clears anti-aliasing,
        // so setAntiAlias(true) has to come after it.
        tv_labor_union_event_rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_labor_union_event_rule.getPaint().setAntiAlias(true);
        tv_labor_union_event_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message has what = 1 and a Bundle holding the event's file under the key
                // "file", which is where a receiving handler finds it.
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putString("file", data.getFile());
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        });
        wv_labor_union_event_info.loadUrl(data.getContentLink());
        rl_labor_union_event.setVisibility(View.GONE);
        tv_labor_union_event_title.setText(data.getTitle());
        // createDate has to be a decimal number string. Long.parseLong throws
        // NumberFormatException on null or non-numeric text before DateUtil.getDay can format it.
        tv_labor_union_event_time.setText( DateUtil.getDay(Long.parseLong(data.getCreateDate())));
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        tv_labor_union_event_title = itemView.findViewById(R.id.tv_labor_union_event_title);
        tv_labor_union_event_time = itemView.findViewById(R.id.tv_labor_union_event_time);
        tv_labor_union_event_time = itemView.findViewById(R.id.tv_labor_union_event_time);
        rl_labor_union_event = itemView.findViewById(R.id.rl_labor_union_event);
        wv_labor_union_event_info = itemView.findViewById(R.id.wv_labor_union_event_info);
        tv_labor_union_event_rule =  itemView.findViewById(R.id.tv_labor_union_event_rule);
    }
}
