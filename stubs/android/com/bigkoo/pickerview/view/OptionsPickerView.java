// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView 4.1): a bottom dialog with one
// wheel of the given options; "确定" reports the chosen index, "取消" closes it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final List<T> mItems = new ArrayList<>();
    private int mSelected;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setPicker(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
    }

    public void setSelectOptions(int option1) {
        mSelected = option1;
    }

    public void show() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String[] names = new String[mItems.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(mItems.get(i));
        }
        final NumberPicker wheel = new NumberPicker(mContext);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(mSelected, names.length - 1)));

        LinearLayout bar = new LinearLayout(mContext);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = button("取消", Gravity.START);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirm = button("确定", Gravity.END);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mListener.onOptionsSelect(wheel.getValue(), 0, 0, v);
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, -2, 1));

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheel, new LinearLayout.LayoutParams(-1, -2));
        dialog.setContentView(root);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(String text, int gravity) {
        TextView button = new TextView(mContext);
        int pad = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        button.setText(text);
        button.setTextColor(0xFF1E88E5);
        button.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return button;
    }
}
