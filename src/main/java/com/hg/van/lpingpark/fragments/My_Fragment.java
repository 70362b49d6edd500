/*
 * Profile tab that shows the user's name and round avatar from the personal-data endpoint and
 * opens one activity per row. The fetch runs on every onResume while the tab is visible and each
 * time the tab is shown again, so returning from a child screen refetches. Phone and token come
 * from SharedPreferences, the request runs on the io scheduler and results are handled on the main
 * thread.
 */
package com.hg.van.lpingpark.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.MyActivities_Activity;
import com.hg.van.lpingpark.activity.MyTopic_Activity;
import com.hg.van.lpingpark.activity.my.feedback.Commit_Activity;
import com.hg.van.lpingpark.activity.my.person.My_Apply_Activity;
import com.hg.van.lpingpark.activity.my.person.My_Work_Activity;
import com.hg.van.lpingpark.activity.my.person.PersonalData_Activity;
import com.hg.van.lpingpark.activity.my.person.ShippingAddress_Activity;
import com.hg.van.lpingpark.activity.my.set.Set_Activity;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.GlideCircleTransform;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.PersonalDataRequestBean;
import com.syrenex.net.bean.response.PersonalDataResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/*
    我的
 */
public class My_Fragment extends BaseFragment implements View.OnClickListener {

    private ImageView iv_my_head;
    private TextView tv_my_name;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        iv_my_head = view.findViewById(R.id.iv_my_head);
        tv_my_name = view.findViewById(R.id.tv_my_name);
        // Every id here must exist in fragment_my and have a matching case in onClick; a missing
        // view makes the loop throw.
        int[] rows = {R.id.rl_my_data, R.id.rl_my_address, R.id.rl_my_topic, R.id.rl_my_activities,
                R.id.rl_my_apply, R.id.rl_my_work, R.id.rl_my_commit, R.id.rl_my_set};
        for (int row : rows) {
            view.findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also reaches a hidden tab fragment when the activity resumes, so this check
        // skips the request for a tab the user cannot see.
        if (!isHidden()) {
            getPersonalData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab again does not trigger onResume, so the refresh is repeated here.
        if (!hidden) {
            getPersonalData();
        }
    }

    //用户名和头像
    private void getPersonalData() {
        PersonalDataRequestBean requestBean = new PersonalDataRequestBean();
        // Phone and token are read on each call, so a changed login is picked up on the next
        // refresh.
        requestBean.setPhone(SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER"));
        requestBean.setToken(SharedPreferenceUtils.getString(mContext, "TOKEN"));
        ApiManager.get().getTestNetRepositoryModel().personalData(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonalDataResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PersonalDataResultBean data) {
                        // A nonzero code is ignored, and isAdded drops a response that arrives
                        // after the fragment has left its activity.
                        if (data.getCode() == 0 && isAdded()) {
                            // Falls back to the phone number when the nickname is null or empty;
                            // for example, a nickname of "" shows the phone.
                            tv_my_name.setText(TextUtils.isEmpty(data.getNickName()) ? data.getPhone() : data.getNickName());
                            // Glide shows touxiang_mr while loading and again if the picture fails
                            // to load, and crops the image to a circle.
                            Glide.with(mContext).load(data.getPicture()).placeholder(R.drawable.touxiang_mr)
                                    .error(R.drawable.touxiang_mr).transform(new GlideCircleTransform(mContext)).into(iv_my_head);
                        }
                    }

                    // Errors are dropped, leaving the last shown name and avatar in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_my_data:
                MoreUtils.goActivity(mContext, PersonalData_Activity.class);
                break;
            case R.id.rl_my_address:
                MoreUtils.goActivity(mContext, ShippingAddress_Activity.class);
                break;
            case R.id.rl_my_topic:
                MoreUtils.goActivity(mContext, MyTopic_Activity.class);
                break;
            case R.id.rl_my_activities:
                MoreUtils.goActivity(mContext, MyActivities_Activity.class);
                break;
            case R.id.rl_my_apply:
                MoreUtils.goActivity(mContext, My_Apply_Activity.class);
                break;
            case R.id.rl_my_work:
                MoreUtils.goActivity(mContext, My_Work_Activity.class);
                break;
            case R.id.rl_my_commit:
                MoreUtils.goActivity(mContext, Commit_Activity.class);
                break;
            case R.id.rl_my_set:
                MoreUtils.goActivity(mContext, Set_Activity.class);
                break;
        }
    }
}
