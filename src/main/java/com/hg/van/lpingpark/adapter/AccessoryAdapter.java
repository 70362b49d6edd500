/*
 * Lists attachment names from a list of FileBean in a RecyclerView, one text row per item. Taps
 * are reported as the row position to a listener set from outside.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.syrenex.net.bean.request.FileBean;

import java.util.List;

/**
 * 附件adapter
 */

public class AccessoryAdapter extends RecyclerView.Adapter{

    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * The list passed to the constructor is kept as given, not copied, and a null list shows zero
     * rows.
     */
    private List<FileBean> fileBeans;
    public AccessoryAdapter(Context context, List<FileBean> fileBeans){
        this.context = context;
        this.fileBeans = fileBeans;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_recyview, parent, false);
        return new AccessoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FileBean fileBean = fileBeans.get(position);
        final AccessoryHolder accessoryHolder = (AccessoryHolder) holder;
        accessoryHolder.tx_name.setText(fileBean.getName());

        accessoryHolder.tx_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must be called before any name is tapped, because the
                // listener is called without a null check. It receives the position captured when
                // the row was bound.
                onItemClickListener.onClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fileBeans == null ? 0 : fileBeans.size();
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds the name TextView, which is looked up once for each inflated row.
     */
    public class AccessoryHolder extends RecyclerView.ViewHolder{
        public TextView tx_name;
        public AccessoryHolder(View itemView) {
            super(itemView);
            tx_name = (TextView) itemView.findViewById(R.id.itme_name);

        }
    }
    public interface OnItemClickListener{
        public void onClick(int position);
    }
}
