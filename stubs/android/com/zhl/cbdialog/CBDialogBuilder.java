// Stand-in for com.zhl.cbdialog.CBDialogBuilder (CBDialog): a modal progress dialog with a message and a
// cancel button, which reports a timeout to its listener.
package com.zhl.cbdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CBDialogBuilder {
    public static final int DIALOG_STYLE_NORMAL = 1;
    public static final int DIALOG_STYLE_PROGRESS = 2;

    private final Context mContext;
    private boolean mTouchOutSideCancelable = true;
    private boolean mCancelable = true;
    private boolean mShowCancelButton;
    private Object mMessage;
    private int mAnimation;
    private int mOutTimeRate;
    private onProgressOutTimeListener mOutTimeListener;

    public interface onProgressOutTimeListener {
        void onProgressOutTime(Dialog dialog, TextView dialogMsgTextView);
    }

    public CBDialogBuilder(Context context, int layoutStyle) {
        mContext = context;
    }

    public CBDialogBuilder setTouchOutSideCancelable(boolean cancelable) {
        mTouchOutSideCancelable = cancelable;
        return this;
    }

    public CBDialogBuilder setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public CBDialogBuilder showCancelButton(boolean show) {
        mShowCancelButton = show;
        return this;
    }

    public CBDialogBuilder setMessage(Object message) {
        mMessage = message;
        return this;
    }

    public CBDialogBuilder setDialogAnimation(int animation) {
        mAnimation = animation;
        return this;
    }

    public CBDialogBuilder setOnProgressOutTimeListener(int durationRate, onProgressOutTimeListener listener) {
        mOutTimeRate = durationRate;
        mOutTimeListener = listener;
        return this;
    }

    public Dialog create() {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Dialog dialog = new Dialog(mContext) {
            @Override
            public void show() {
                if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
                    return;
                }
                super.show();
            }

            @Override
            public void dismiss() {
                handler.removeCallbacksAndMessages(null);
                if (isShowing()) {
                    super.dismiss();
                }
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(mContext));
        final TextView message = new TextView(mContext);
        message.setPadding(0, pad / 2, 0, pad / 2);
        if (mMessage instanceof Integer) {
            message.setText(mContext.getString((Integer) mMessage));
        } else if (mMessage != null) {
            message.setText(String.valueOf(mMessage));
        }
        root.addView(message);
        if (mShowCancelButton) {
            Button cancel = new Button(mContext);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(cancel);
        }
        dialog.setContentView(root);
        dialog.setCancelable(mCancelable);
        dialog.setCanceledOnTouchOutside(mTouchOutSideCancelable);
        if (mAnimation == DIALOG_STYLE_NORMAL && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
        }
        if (mOutTimeListener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        mOutTimeListener.onProgressOutTime(dialog, message);
                    }
                }
            }, 800L * 7 * mOutTimeRate);
        }
        return dialog;
    }
}
