// Stand-in for com.othershe.nicedialog.NiceDialog (NiceDialog 1.1): a dialog of the given layout, set up by
// the convert listener.
package com.othershe.nicedialog;

public class NiceDialog extends BaseNiceDialog {
    private int mLayoutId;
    private ViewConvertListener mConvertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        mConvertListener = convertListener;
        return this;
    }

    @Override
    public int layoutId() {
        return mLayoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (mConvertListener != null) {
            mConvertListener.convertView(holder, dialog);
        }
    }
}
