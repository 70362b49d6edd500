// Stand-in for org.angmarch.views.NiceSpinner (NiceSpinner 1.4): a text with a drop-down arrow; tapping it lists
// the attached items, and choosing one shows it and reports its index in the attached list.
package org.angmarch.views;

import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NiceSpinner extends AppCompatTextView {
    private final List<Object> mItems = new ArrayList<>();
    private final ListPopupWindow mPopup;
    private AdapterView.OnItemClickListener mListener;
    private int mArrowColor = 0xFF757575;

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        setClickable(true);
        mPopup = new ListPopupWindow(context);
        mPopup.setAnchorView(this);
        mPopup.setModal(true);
        mPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(String.valueOf(mItems.get(position)));
                mPopup.dismiss();
                if (mListener != null) {
                    mListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mItems.isEmpty()) {
                    mPopup.show();
                }
            }
        });
        updateArrow();
    }

    public void setTintColor(@ColorRes int resId) {
        mArrowColor = ContextCompat.getColor(getContext(), resId);
        updateArrow();
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
    }

    public <T> void attachDataSource(List<T> list) {
        mItems.clear();
        mItems.addAll(list);
        // This stub lists every attached item in the drop-down, including the one on show, while
        // NiceSpinner leaves the shown item out of its list.
        mPopup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mItems));
        setText(mItems.isEmpty() ? "" : String.valueOf(mItems.get(0)));
    }

    private void updateArrow() {
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(size, 0);
        path.lineTo(size / 2f, size / 2f);
        path.close();
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, size, size));
        arrow.getPaint().setColor(mArrowColor);
        arrow.setBounds(0, 0, size, size);
        setCompoundDrawables(null, null, arrow, null);
        setCompoundDrawablePadding(size / 2);
    }
}
