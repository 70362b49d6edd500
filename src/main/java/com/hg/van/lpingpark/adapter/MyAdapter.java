/*
 * Plain RecyclerView adapter that inflates the item_circle_company layout for each row, with one
 * row per entry in the list of resource ids.
 */
package com.hg.van.lpingpark.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hg.van.lpingpark.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

    private List<Integer> resIds;

    public MyAdapter(List<Integer> resIds) {
        // Keeps the caller's list rather than a copy, so its current size sets the row count.
        this.resIds = resIds;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, letting the RecyclerView add the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_company, parent, false);
        return new MyAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list would throw here.
        return resIds.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
        }

    }
}
