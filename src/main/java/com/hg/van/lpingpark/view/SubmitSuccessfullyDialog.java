/*
 * A NiceDialog that inflates dialog_submit_data and wires one behaviour: pressing bt_dialog_submit
 * dismisses the dialog passed to convertView.
 */
package com.hg.van.lpingpark.view;

import android.view.View;

import com.hg.van.lpingpark.R;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.ViewHolder;

/**
 * 提交成功对话框（dialog_submit_data），点按钮关闭
 */
public class SubmitSuccessfullyDialog extends BaseNiceDialog {

    @Override
    public int layoutId() {
        return R.layout.dialog_submit_data;
    }

    @Override
    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
        // This is the only view bound here; the rest of the layout stays static.
        holder.setOnClickListener(R.id.bt_dialog_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
