/*
 * A plain RecyclerView holder for a comment row. The constructor looks up the avatar image and the
 * name, time and text views in the given item view once. It exposes them as public fields for an
 * outside adapter to fill.
 */
package com.hg.van.lpingpark.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hg.van.lpingpark.R;

public class Comment_Hodler extends RecyclerView.ViewHolder {

    public ImageView item_item_comment_icon;
    public TextView tv_item_comment_name;
    public TextView tv_item_comment_time;
    public TextView tv_item_comment_context;


    public Comment_Hodler(View itemView) {
        super(itemView);
        item_item_comment_icon = itemView.findViewById(R.id.item_item_comment_icon);
        tv_item_comment_name = itemView.findViewById(R.id.tv_item_comment_name);
        tv_item_comment_time = itemView.findViewById(R.id.tv_item_comment_time);
        tv_item_comment_context = itemView.findViewById(R.id.tv_item_comment_context);
    }
}
