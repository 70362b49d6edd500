/*
 * Binds one application-list entry (AppLyListResultBean.DataBean) to the item_companydetail row.
 * The row shows the login name, the release time, and one text line that joins the real name, a
 * contact number and the content. How much of the contact number appears depends on two values
 * read from SharedPreferences on every bind and on the length of the entry's own number.
 */
package com.hg.van.lpingpark.holder;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.syrenex.net.bean.response.AppLyListResultBean;

@SuppressWarnings("all")
public class CompanyDetail_Holder extends BaseViewHolder<AppLyListResultBean.DataBean> {
    private final TextView tv_bm_name;
    private final TextView tv_bm_time;
    private final TextView tv_pl_context;
    private final int mViewType;

    public CompanyDetail_Holder(ViewGroup parent, int viewType) {
        super(parent, R.layout.item_companydetail);
        tv_bm_name = $(R.id.tv_bm_name);
        tv_bm_time = $(R.id.tv_bm_time);
        tv_pl_context = $(R.id.tv_pl_context);
        mViewType = viewType;
    }

    @Override
    public void setData(final AppLyListResultBean.DataBean data) {
        super.setData(data);
        tv_bm_name.setText(data.getLoginName());
        tv_bm_time.setText(data.getReleaseTime());

        // The full contact number is shown only when a phone is stored and the stored publisher
        // equals it.
        String phone = SharedPreferenceUtils.getString(getContext(), "PHONE_NUMBER");
        String publisher = SharedPreferenceUtils.getString(getContext(), "publisher");
        if (!TextUtils.isEmpty(phone) && TextUtils.equals(publisher, phone)) {
            tv_pl_context.setText("姓名:"+data.getRealName()+",联系电话:"+data.getLinkPhone()+", "+ data.getContent());
        } else {
            // Otherwise a missing number, or one shorter than 11 characters, gets a fixed mask
            // with no digits at all, so a short number never reaches substring.
            if (TextUtils.isEmpty(data.getLinkPhone()) ||
                    data.getLinkPhone().length() < 11) {
                tv_pl_context.setText("姓名:"+data.getRealName()+",联系电话: 1******, "+ data.getContent());
            } else {
                // Keeps the last four characters: for "13812345678" (length 11), substring(7, 11)
                // gives "5678", and the row shows "1******5678".
                String linkPhone = data.getLinkPhone().substring(data.getLinkPhone().length() - 4, data.getLinkPhone().length());
                tv_pl_context.setText("姓名:"+data.getRealName()+",联系电话: 1******" + linkPhone + ", " + data.getContent());
            }
        }
    }
}
