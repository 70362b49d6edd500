/*
 * Shows one legal-knowledge entry in a list row: its picture, title and short content.
 * onInitializeView finds the three views, setData fills them and loads the picture with Glide, and
 * onItemViewClick opens LegalKnowledgeDetails_Activity with the entry's id.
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
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.LegalKnowledgeDetails_Activity;
import com.hg.van.lpingpark.view.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.LegalKnowledgeDetailsResultBean;

/**
 * 法律知识库中的法律知识详情
 */

public class LegalKnowledgeDetails_Holder extends BaseViewHolder<LegalKnowledgeDetailsResultBean.DataBean.LegalFirmBean> {

    /* 图片 */
    ImageView iv_legal_knowledge_img;
    /* 标题 */
    TextView tv_legal_knowledge_title;
    /* 内容 */
    TextView tv_legal_knowledge_content;

    /**
     * Context from the constructor; it is the Glide scope and the starter of the detail activity.
     */
    Context context;

    public LegalKnowledgeDetails_Holder(ViewGroup parent, Context ctx) {
        // 一定要调用下面这个，传入我们自己的xml
        super(parent, R.layout.itme_legal_knowledge_details);
        context = ctx;
    }

    @Override
    public void setData(final LegalKnowledgeDetailsResultBean.DataBean.LegalFirmBean data) {
        super.setData(data);

        Glide.with(context).load(data.getPicture()).into(iv_legal_knowledge_img);

        tv_legal_knowledge_title.setText(data.getTitle());

        // The row shows getContentShort. onItemViewClick passes only the id onward, not any text.
        tv_legal_knowledge_content.setText(data.getContentShort());
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();

        iv_legal_knowledge_img = itemView.findViewById(R.id.iv_legal_knowledge_img);
        tv_legal_knowledge_title = itemView.findViewById(R.id.tv_legal_knowledge_title);
        tv_legal_knowledge_content = itemView.findViewById(R.id.tv_legal_knowledge_content);
    }

    /**
     * Only "id" goes into the bundle, so the detail screen has to look the entry up by that id.
     */
    @Override
    public void onItemViewClick(LegalKnowledgeDetailsResultBean.DataBean.LegalFirmBean data) {
        super.onItemViewClick(data);

        //法律知识详情
        Intent intent = new Intent(context, LegalKnowledgeDetails_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", data.getId());
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
