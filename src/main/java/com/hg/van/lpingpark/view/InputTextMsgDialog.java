/*
 * Bottom-anchored comment input dialog built entirely in code: a row with an EditText that takes
 * the free width and a colored send button. The window is full width, anchored to the bottom, and
 * set to resize with the keyboard and keep it visible. show() then focuses the field and asks for
 * the keyboard once the view can take it. Sending trims the text and rejects empty input with a
 * toast; otherwise it passes the text to the listener, clears the field and dismisses.
 */
package com.hg.van.lpingpark.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hg.van.lpingpark.utils.MyToastUtils;

/**
 * 底部评论输入框：弹出时打开软键盘，点"发送"把内容交给 OnTextSendListener 并关闭
 */
public class InputTextMsgDialog extends Dialog {
    /**
     * Used for resources, toasts and the input method service.
     */
    private Context mContext;
    private EditText mEditText;
    /**
     * May stay null; sending then still clears the field and dismisses.
     */
    private OnTextSendListener mOnTextSendListener;

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }

    public InputTextMsgDialog(Context context, int themeResId) {
        // themeResId picks the dialog theme; the views are built right away, so show() can follow
        // construction directly.
        super(context, themeResId);
        mContext = context;
        init();
    }

    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    private void init() {
        // Must come before setContentView, which Android enforces by throwing otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(8);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        mEditText = new EditText(mContext);
        mEditText.setHint("说点什么吧...");
        mEditText.setTextColor(Color.parseColor("#333333"));
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Grows up to four lines, then scrolls.
        mEditText.setMaxLines(4);
        // Width 0 with weight 1 gives the EditText whatever space the send button leaves.
        root.addView(mEditText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView send = new TextView(mContext);
        send.setText("发送");
        send.setTextColor(Color.WHITE);
        send.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        send.setGravity(Gravity.CENTER);
        send.setBackgroundColor(Color.parseColor("#26CBD0"));
        send.setPadding(dp(14), padding, dp(14), padding);
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sendParams.leftMargin = padding;
        root.addView(send, sendParams);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String msg = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    MyToastUtils.show(mContext, "评论不能为空,多少说两句!");
                    return;
                }
                if (mOnTextSendListener != null) {
                    mOnTextSendListener.onTextSend(msg);
                }
                // Cleared before dismiss so the next show starts empty.
                mEditText.setText("");
                dismiss();
            }
        });

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // ADJUST_RESIZE shrinks the window to sit above the keyboard; STATE_ALWAYS_VISIBLE
            // requests the keyboard when the window gains focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void show() {
        super.show();
        mEditText.requestFocus();
        // Posted so showSoftInput runs after the view is attached and focused; a direct call right
        // after super.show() can be ignored.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(mEditText, 0);
                }
            }
        });
    }

    private int dp(int dp) {
        // The cast truncates: 8dp at density 2.75 is 22.0, giving 22; 14dp at 2.625 is 36.75,
        // giving 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }
}
