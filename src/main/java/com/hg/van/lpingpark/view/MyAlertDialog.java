/*
 * iOS-style alert built in code and configured by chaining: the constructor picks a context,
 * builder() creates every view and the Dialog, setters fill in text and listeners, and show()
 * decides what is visible. builder() must run before any setter, setCancelable or show, because
 * all of them use the views and dialog it creates. Title and message appear only with non-empty
 * text; a button appears only after its setter was called, and the divider between buttons only
 * when both were. A button click dismisses the dialog before calling the caller's listener.
 */
package com.hg.van.lpingpark.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.DensityUtils;

/**
 * 仿iOS提示框：标题、内容、左边取消(negative)、右边确定(positive)
 */
public class MyAlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txt_title;
    private TextView txt_msg;
    private TextView btn_neg;
    private TextView btn_pos;
    private View line_btn;
    /**
     * Set by the button setters and read by show(); the false default keeps unset buttons hidden.
     */
    private boolean showNegBtn = false;
    private boolean showPosBtn = false;

    public MyAlertDialog(Context context) {
        //非Activity(如广播)时用栈顶的Activity显示
        if (!(context instanceof Activity) && !ActivityUtils.activityStack.isEmpty()) {
            context = ActivityUtils.newInsance().currentActivity();
        }
        this.context = context;
    }

    public MyAlertDialog builder() {
        // 16dp in pixels, e.g. 48 at density 3.0, used for the title and message padding.
        int padding = DensityUtils.dip2px(context, 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        txt_title = new TextView(context);
        txt_title.setTextColor(Color.BLACK);
        txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        txt_title.setTypeface(Typeface.DEFAULT_BOLD);
        txt_title.setGravity(Gravity.CENTER);
        // No bottom padding on the title; the message's top padding supplies the gap.
        txt_title.setPadding(padding, padding, padding, 0);
        txt_title.setVisibility(View.GONE);
        root.addView(txt_title);

        txt_msg = new TextView(context);
        txt_msg.setTextColor(Color.parseColor("#333333"));
        txt_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        txt_msg.setGravity(Gravity.CENTER);
        txt_msg.setPadding(padding, padding, padding, padding);
        txt_msg.setVisibility(View.GONE);
        root.addView(txt_msg);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // A 1-pixel line above the button row; it stays visible even when no button is set.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout ll_btn = new LinearLayout(context);
        ll_btn.setOrientation(LinearLayout.HORIZONTAL);
        btn_neg = newButton();
        // Each button has weight 1 and 44dp height, so one visible button fills the row and two
        // split it equally.
        ll_btn.addView(btn_neg, new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 44), 1));
        line_btn = new View(context);
        line_btn.setBackgroundColor(Color.parseColor("#DDDDDD"));
        // A 1-pixel vertical divider between the two buttons.
        ll_btn.addView(line_btn, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        btn_pos = newButton();
        ll_btn.addView(btn_pos, new LinearLayout.LayoutParams(0, DensityUtils.dip2px(context, 44), 1));
        root.addView(ll_btn);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 85% of the screen width: 1080 px gives 918.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        dialog.setContentView(root, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (dialog.getWindow() != null) {
            // A transparent window background removes the default dialog frame, so only the root's
            // white shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    private TextView newButton() {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.parseColor("#037BFF"));
        StateListDrawable background = new StateListDrawable();
        // The first matching state wins and the empty state set matches everything, so the pressed
        // state must be added first.
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#E0E0E0")));
        background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        button.setBackgroundDrawable(background);
        // Clickable so a press switches the background to the pressed color.
        button.setClickable(true);
        button.setVisibility(View.GONE);
        return button;
    }

    public MyAlertDialog setTitle(String title) {
        txt_title.setText(title);
        // null or "" hides the title.
        txt_title.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        txt_msg.setText(msg);
        txt_msg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancel) {
        // Needs builder() first, since the dialog is created there.
        dialog.setCancelable(cancel);
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btn_pos.setText(text);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the listener runs; a null listener just closes. Calling the
                // setter again replaces both text and listener.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btn_neg.setText(text);
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return this;
    }

    public void show() {
        btn_pos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btn_neg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider between buttons shows only when both are set; with one button it is hidden.
        line_btn.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        // Visibility is applied here, so the order of setter calls does not matter.
        dialog.show();
    }
}
