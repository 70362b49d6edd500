/*
 * Shows and hides dialogs: a progress dialog with a cancel button, a variant that takes an int
 * message, and a list dialog of file attachments whose rows open a file viewer. Both progress
 * methods store their dialog in one static field, and dismissDialog closes whatever that field
 * holds. Each shown progress dialog should therefore be dismissed before another is shown;
 * otherwise the earlier one can no longer be closed from here.
 */
package com.hg.van.lpingpark.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.my.person.LUEFileActivity;
import com.hg.van.lpingpark.adapter.AccessoryAdapter;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.syrenex.net.bean.request.FileBean;
import com.zhl.cbdialog.CBDialogBuilder;

import java.util.List;

public class DialogUtils {
    /**
     * This holds only the most recently created progress dialog. Showing a new one overwrites the
     * field without closing the old one.
     */
    private static Dialog dialog;

    /**
     * 显示加载处理信息
     *
     * @param context
     * @param message
     */
    public static void showProgressDialog(Context context, Object message) {
        dialog = new CBDialogBuilder(context, CBDialogBuilder.DIALOG_STYLE_PROGRESS)
                .setTouchOutSideCancelable(false)
                .showCancelButton(true)
                .setMessage(message)
                .setCancelable(false)
                .setTouchOutSideCancelable(false)
                .setDialogAnimation(CBDialogBuilder.DIALOG_STYLE_NORMAL)
                .setOnProgressOutTimeListener(5, new CBDialogBuilder.onProgressOutTimeListener() {
                    @Override
                    public void onProgressOutTime(Dialog dialog, TextView mProgressMessageText) {
                        mProgressMessageText.setText("连接超时...");
                    }
                })
                .create();
        if (dialog != null) {
            dialog.show();
        }

    }

    public static void showSendDialog(Context context, int message) {
        // Unlike showProgressDialog, the cancelable flag and the timeout are left at the builder's
        // defaults.
        dialog = new CBDialogBuilder(context, CBDialogBuilder.DIALOG_STYLE_PROGRESS)
                .setTouchOutSideCancelable(false)
                .showCancelButton(true)
                .setMessage(message)
                .setDialogAnimation(CBDialogBuilder.DIALOG_STYLE_NORMAL)
                .create();
        if (dialog != null) {
            dialog.show();
        }

    }

    /**
     * 关闭加载提示信息
     */
    public static void dismissDialog() {
        // This does nothing when no dialog has been shown yet. A dialog that was already dismissed
        // gets dismissed again.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 附件弹窗
     * @param context
     * @param accessoryAdapter
     * @param fragmentManager
     * @param fileBeanList
     * @param activity
     */
    public static void showDialog(final Context context, final AccessoryAdapter accessoryAdapter, FragmentManager fragmentManager, final List<FileBean> fileBeanList, final Activity activity) {
        // The adapter's click listener is replaced each time this dialog is built. The index it
        // reports is used directly on fileBeanList, so the adapter must show that same list in the
        // same order.
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_friend_recyclew_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        RecyclerView recyclerView = holder.getView(R.id.recycler);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                        recyclerView.setAdapter(accessoryAdapter);
                        accessoryAdapter.setOnItemClickListener(new AccessoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                Log.i("-----i-----", "url:" +fileBeanList.get(i).getAddr());
                                Intent intent = new Intent(activity, LUEFileActivity.class);
                                // The viewer receives the file address under "url" and its name
                                // under "name", and the dialog is closed once the viewer has been
                                // started.
                                intent.putExtra("url",fileBeanList.get(i).getAddr());
                                intent.putExtra("name",fileBeanList.get(i).getName());
                                activity.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setMargin(60)
                .setDimAmount(0.3f)
                .show(fragmentManager);
    }

}
