/*
 * A Dialog built only through its Builder. The Builder collects an optional title and menu entries
 * with their listeners, then lays them out in code as white rows over a grey background, ending
 * with a "取消" row. The grey background shows through as one-pixel lines between menu rows and as a
 * 6dp band above cancel. create() pins the window to the bottom of the screen at full width, and a
 * tap outside cancels it.
 */
package com.hg.van.lpingpark.view.toppop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的菜单：标题、菜单项和"取消"
 */
public class BottomMenuDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private BottomMenuDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        /**
         * Kept in step with mMenus by addMenu: index i of one list belongs to index i of the
         * other.
         */
        private List<String> mMenus = new ArrayList<>();
        private List<View.OnClickListener> mListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            mMenus.add(text);
            mListeners.add(listener);
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(mContext);
            // The window feature must be requested before setContentView; requesting it after
            // content is added throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.parseColor("#EEEEEE"));

            // The title row gets no listener and no top gap.
            if (mTitle != null) {
                TextView title = createRow(mTitle, Color.parseColor("#999999"), 14);
                root.addView(title);
            }
            for (int i = 0; i < mMenus.size(); i++) {
                TextView menu = createRow(mMenus.get(i), Color.parseColor("#333333"), 16);
                // A menu listener does not dismiss the dialog by itself; only the cancel row, an
                // outside tap or the listener's own call closes it.
                menu.setOnClickListener(mListeners.get(i));
                // The gap of 1 is in raw pixels, not dp. Example: a title plus two menus gives top
                // margins of 0, 1 and 1px, then dp(6) above cancel.
                addWithGap(root, menu, 1);
            }
            TextView cancel = createRow("取消", Color.parseColor("#333333"), 16);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // dp(6) is 18px at density 3.0; with no title and no menus, cancel is the first child
            // and gets no gap.
            addWithGap(root, cancel, dp(6));

            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                // Replaces the default window background, so only the rows built here are drawn.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                // Applied after setContentView so the full width holds for the content just set;
                // skipped when the dialog has no window.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private TextView createRow(String text, int color, int sp) {
            TextView row = new TextView(mContext);
            row.setText(text);
            row.setTextColor(color);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
            row.setGravity(Gravity.CENTER);
            row.setBackgroundColor(Color.WHITE);
            row.setMinHeight(dp(50));
            row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        }

        private void addWithGap(LinearLayout root, View row, int gap) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get a top margin, which stops a grey band from appearing
            // above the first row.
            params.topMargin = root.getChildCount() > 0 ? gap : 0;
            root.addView(row, params);
        }

        /**
         * Truncates toward zero, e.g. 50dp at density 2.75 gives 137.5, stored as 137.
         */
        private int dp(int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
        }
    }
}
