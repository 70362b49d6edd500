// Stand-in for com.othershe.nicedialog.ViewConvertListener (NiceDialog 1.1): lets the caller set up the
// dialog's views once they exist. It has no other members, so callers' anonymous bodies reach their own.
package com.othershe.nicedialog;

public abstract class ViewConvertListener {
    protected abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
