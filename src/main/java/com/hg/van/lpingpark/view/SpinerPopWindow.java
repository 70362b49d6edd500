/*
 * A popup whose content is a white ListView showing String.valueOf of each element of the caller's
 * list. Row taps go straight to the listener passed in, and the adapter reads the same list object
 * on every bind.
 */
package com.hg.van.lpingpark.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉选择框：列表显示各项的 toString()，点击交给传入的监听
 */
public class SpinerPopWindow<T> extends PopupWindow {
    private Context mContext;
    private List<T> mList;

    public SpinerPopWindow(Context context, List<T> list, AdapterView.OnItemClickListener clickListener) {
        super(context);
        mContext = context;
        mList = list;
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new SpinerAdapter());
        // The listener gets the ListView position, which is also the list index, since getItemId
        // returns the position.
        listView.setOnItemClickListener(clickListener);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private class SpinerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps the padding, color and size it got when it was created; only
            // its text is reset on each bind.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                // 10dp converted for the current density, e.g. 30px at density 3.0, truncated by
                // the int cast.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
                textView = new TextView(mContext);
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            // String.valueOf shows a null element as "null" instead of throwing.
            textView.setText(String.valueOf(mList.get(position)));
            return textView;
        }
    }
}
