/*
 * Dropdown adapter for company names that narrows as the user types. getFilter supplies a Filter
 * whose performFiltering collects case-insensitive substring matches from the full list.
 * publishResults swaps in the matches and refreshes. mAllList keeps every name, while getCount,
 * getItem and getView read only mShowList.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司名称下拉列表，输入文字时只显示包含该文字的公司
 */
public class CompanyAdapter extends BaseAdapter implements Filterable {
    private Context mContext;
    private List<String> mAllList;
    private List<String> mShowList;
    private CompanyFilter mFilter;

    public CompanyAdapter(Context context, List<String> list) {
        mContext = context;
        // A null list becomes empty. Otherwise the caller's list is used directly, not copied, so
        // later changes to it show up in filtering.
        mAllList = list == null ? new ArrayList<String>() : list;
        mShowList = mAllList;
    }

    @Override
    public int getCount() {
        return mShowList.size();
    }

    @Override
    public String getItem(int position) {
        return mShowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are always TextViews built below, so the cast holds; a row is built only
        // when there is nothing to reuse.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // 10 dp is converted to pixels for the current screen, for example 30 px at density
            // 3.0.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
            textView = new TextView(mContext);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(Color.parseColor("#333333"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
        textView.setText(mShowList.get(position));
        return textView;
    }

    @Override
    public Filter getFilter() {
        // One filter per adapter, created lazily and reused for every keystroke.
        if (mFilter == null) {
            mFilter = new CompanyFilter();
        }
        return mFilter;
    }

    private class CompanyFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String> result = new ArrayList<>();
            // The key is trimmed and lowercased, so " AB " matches "Abc Ltd". A null or blank
            // constraint gives "", which every name contains, so all names return; null entries
            // are always dropped.
            String key = constraint == null ? "" : constraint.toString().trim().toLowerCase();
            for (String company : mAllList) {
                if (company != null && company.toLowerCase().contains(key)) {
                    result.add(company);
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, where replacing the list reference and notifying together
            // keeps the count and items consistent.
            mShowList = (List<String>) results.values;
            notifyDataSetChanged();
        }
    }
}
