/*
 * Collects a name, a contact phone and a free-text reason to enroll in the item whose id arrives
 * as the intent extra "comId", then submits them with applyRelease. The commit button validates
 * the input, shows a progress dialog and calls postChat. postChat's RxJava request runs on the io
 * scheduler, and its results are observed on the main thread. On response code 0 it closes the
 * dialog, shows a success toast, posts an "enroll" MessageEvent on EventBus, and finishes.
 */
package com.hg.van.lpingpark.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.ApplyReleaseRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class EnrollActivity extends BaseActivity {
    public EditText editName;
    public EditText editTel;
    public EditText editContent;
    public TextView tvCommit;
    /**
     * Id of the item being enrolled in. It is read in ContentView, before the layout is set up.
     */
    private int mId;


    @Override
    protected int ContentView() {
        // The launching intent must carry extras, otherwise getExtras() is null and this line
        // throws. A missing "comId" key yields Bundle's default of 0.
        mId = getIntent().getExtras().getInt("comId");
        return R.layout.activity_enroll;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitles(R.string.activity_enroll);
        setImmersionBar();
        setBackButton(true);
        editName = findViewById(R.id.edit_bm_name);
        editTel = findViewById(R.id.edit_bm_tel);
        editContent = findViewById(R.id.edit_bm_context);
        tvCommit = findViewById(R.id.tv_commit_bm);

        // Each keyboard request is posted so it runs after the view is attached. The three
        // requests run in posting order: content, tel, name.
        editContent.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) EnrollActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(editContent, 0);
            }
        });

        editTel.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) EnrollActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(editTel, 0);
            }
        });
        editName.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) EnrollActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(editName, 0);
            }
        });
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String content = editContent.getText().toString();
                String name = editName.getText().toString();
                String tel = editTel.getText().toString();
                // Name and phone are required and the reason is optional. A phone that fails
                // MoreUtils.isMobileNum stops here, before any dialog or request.
                if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tel)){
                    if(!MoreUtils.isMobileNum(tel)){
                        MyToastUtils.show(mContext, "手机号格式要正确哟!");
                        return;
                    }
                    EnrollActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogUtils.showProgressDialog(mContext, R.string.loading);
                        }
                    });
                    postChat(name, tel, content);
                }else{
                    MyToastUtils.show(mContext, "姓名和联系电话不能为空");
                }

            }
        });

    }

    /**
     * The account phone and token are read from the SharedPreferences keys "PHONE_NUMBER" and
     * "TOKEN". The typed phone is sent separately as linkPhone, and both go out with mId.
     */
    public void postChat(String realName, String linkPhone, String userReason) {

        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        ApplyReleaseRequestBean requestBean = new ApplyReleaseRequestBean();
        requestBean.setId(mId);
        requestBean.setToken(token);
        requestBean.setRealName(realName);
        requestBean.setPhone(phone);
        requestBean.setContent(userReason);
        requestBean.setLinkPhone(linkPhone);
        ApiManager.get().getTestNetRepositoryModel().applyRelease(requestBean).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponseBean>() {
            @Override
            public void onSubscribe(Disposable d) {


            }

            @Override
            public void onNext(BaseResponseBean responseBean) {


                MyLog.e("BaseResponseBean/////76456146*/7798"+responseBean.getCode());
                // Only code 0 counts as success. Any other code shows no message, and the progress
                // dialog stays up until onComplete dismisses it.
                if(responseBean.getCode() == 0){
                    DialogUtils.dismissDialog();
                    MyToastUtils.show(mContext, "报名成功！");
                    EventBus.getDefault().post(new MessageEvent("enroll"));
                    finish();
                }

            }

            @Override
            public void onError(Throwable e) {
                // A failed request only closes the progress dialog, so the form stays open for
                // another attempt.
                DialogUtils.dismissDialog();
            }

            @Override
            public void onComplete() {
                DialogUtils.dismissDialog();
            }
        });
    }

}
