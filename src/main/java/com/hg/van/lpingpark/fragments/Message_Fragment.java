/*
 * Message tab with five rows, each opening its own message or settings activity through
 * MoreUtils.goActivity. Whenever the tab is shown again it asks MainActivity to refresh the unread
 * count. The other lifecycle hooks are empty, because the page loads nothing itself.
 */
package com.hg.van.lpingpark.fragments;

import android.os.Bundle;
import android.view.View;

import com.hg.van.lpingpark.MainActivity;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.message.BsMessage_Activity;
import com.hg.van.lpingpark.activity.message.DdMessage_Activity;
import com.hg.van.lpingpark.activity.message.MessageSet_Activity;
import com.hg.van.lpingpark.activity.message.SjMessage_Activity;
import com.hg.van.lpingpark.activity.message.YQMessage_Activity;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.MoreUtils;

/*
    消息
 */
public class Message_Fragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        // Each id must exist in fragment_message; otherwise findViewById returns null and
        // setOnClickListener throws.
        view.findViewById(R.id.rl_bs_message).setOnClickListener(this);
        view.findViewById(R.id.rl_yq_message).setOnClickListener(this);
        view.findViewById(R.id.rl_dd_message).setOnClickListener(this);
        view.findViewById(R.id.rl_sj_message).setOnClickListener(this);
        view.findViewById(R.id.rl_message_set).setOnClickListener(this);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void initData() {
    }

    //回到消息页时刷新底部的未读数
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This callback fires on show and hide transactions rather than on onResume, so it marks a
        // return to the tab; the cast requires the host to be MainActivity.
        if (!hidden) {
            ((MainActivity) getActivity()).getNum("0");
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks from ids that are not listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.rl_bs_message:
                MoreUtils.goActivity(mContext, BsMessage_Activity.class);
                break;
            case R.id.rl_yq_message:
                MoreUtils.goActivity(mContext, YQMessage_Activity.class);
                break;
            case R.id.rl_dd_message:
                MoreUtils.goActivity(mContext, DdMessage_Activity.class);
                break;
            case R.id.rl_sj_message:
                MoreUtils.goActivity(mContext, SjMessage_Activity.class);
                break;
            case R.id.rl_message_set:
                MoreUtils.goActivity(mContext, MessageSet_Activity.class);
                break;
        }
    }
}
