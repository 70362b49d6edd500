/*
 * Enterprise-user login form. A tap on the login button trims the phone and password, and then
 * checks that both are non-empty and that the phone passes MoreUtils.isMobileNum. It then sends
 * the phone, the MD5 of the password and a fixed key to the committee login endpoint. On code 0 it
 * saves the session values in shared preferences, opens MainActivity and finishes the host
 * activity. Any other code shows the server message in an alert. The subscription is kept in
 * mDisposable so onDestroyView can dispose it.
 */
package com.hg.van.lpingpark.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hg.van.lpingpark.MainActivity;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.hg.van.lpingpark.view.myedit.ContainsEmojiEditText;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.LPLoginRequestBean;
import com.syrenex.net.bean.response.LPLoginResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 企业用户登录
 */
public class Enterprise_Fragment extends BaseFragment {
    private TextView mTvEnterPriseRegister;
    private TextView mTvEnterPriseForget;
    private ContainsEmojiEditText mCe_enterprise_tel;
    private ContainsEmojiEditText mCe_enterprise_pwd;
    private Button mBt_enterprise_login;
    /**
     * Set in onSubscribe and disposed in onDestroyView, so no result is delivered to views that
     * have been torn down.
     */
    private Disposable mDisposable;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_enterprise;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mTvEnterPriseRegister= (TextView) view.findViewById(R.id.tv_enterprise_register);
        mTvEnterPriseForget= (TextView) view.findViewById(R.id.tv_enterprise_forget);
        mCe_enterprise_tel= (ContainsEmojiEditText) view.findViewById(R.id.ce_enterprise_tel);
        mCe_enterprise_pwd= (ContainsEmojiEditText) view.findViewById(R.id.ce_enterprise_pwd);
        mBt_enterprise_login= (Button) view.findViewById(R.id.bt_enterprise_login);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public void initData() {
        // The listener is attached in initData, so the button must already have been bound by
        // initViewId.
        mBt_enterprise_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tel = mCe_enterprise_tel.getText().toString().trim();
                String pwd = mCe_enterprise_pwd.getText().toString().trim();
                // Both values are trimmed before the check, so input made only of spaces counts as
                // empty and shows the toast.
                if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(pwd)) {
                    if (!MoreUtils.isMobileNum(tel)){
                        MyToastUtils.show(mContext,"手机号格式要正确哟!");
                    }else {
                        postLPLogin(tel,pwd);

                    }
                } else {
                    MyToastUtils.show(mContext, "手机号和密码都不能为空哟!");

                }
            }
        });
    }

    private void postLPLogin(final String tel, final String pwd) {
         // The progress dialog is dismissed in onNext or in onError, whichever one runs.
         DialogUtils.showProgressDialog(mContext,"正在登陆..");
/*对密码进行md5加密*/
        String md5Pwd = MD5Utils.string2MD5(pwd);
        /*请求*/
        LPLoginRequestBean bean = new LPLoginRequestBean();
        bean.setPassword(md5Pwd);
        bean.setPhone(tel);
        bean.setKey("YOUR_API_KEY");

        // The dialog is created before subscribing so the callback can use it to report a rejected
        // login.
        final MyAlertDialog myAlertDialog = new MyAlertDialog(mContext);
        ApiManager.get().getTestNetRepositoryModel().lpCommitteeLogin(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LPLoginResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;

                    }

                    @Override
                    public void onNext(LPLoginResultBean resultBean) {
                        int code = resultBean.getCode();
                        String msg = resultBean.getMsg();
                        // The dialog is closed before branching, so it is gone on both the success
                        // and the rejection path.
                        DialogUtils.dismissDialog();
                        if (code == 0) {
                            // Saves the trimmed phone, the hashed password, both tokens, the user
                            // id, the login time and the BACK_PERSON flag.
                            SharedPreferenceUtils.putString(mContext,"PHONE_NUMBER",tel);
                            SharedPreferenceUtils.putString(mContext,"PARS_WORD",md5Pwd);
                            SharedPreferenceUtils.putString(mContext,"TOKEN",resultBean.getToken());
                            SharedPreferenceUtils.putString(mContext,"ID",resultBean.getId());
                            SharedPreferenceUtils.putLong(mContext,"LAST_TIME",System.currentTimeMillis());
                            SharedPreferenceUtils.putString(mContext,"GWHTOKEN",resultBean.getGwhToken());
                            SharedPreferenceUtils.putBoolean(mContext,"BACK_PERSON",true);
                            SharedPreferenceUtils.putLong(mContext,"LAST_TIME",System.currentTimeMillis());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            // The host activity is finished after MainActivity starts, so going
                            // back does not return to the login screen.
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            myAlertDialog.builder()
                                    .setCancelable(false)
                                    .setMsg(msg)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Confirming the alert clears only the password field
                                            // and keeps the phone for another attempt.
                                            mCe_enterprise_pwd.setText("");
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the exception's own message as a toast, then closes the progress
                        // dialog.
                        MyToastUtils.show(mContext, e.getMessage());
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
