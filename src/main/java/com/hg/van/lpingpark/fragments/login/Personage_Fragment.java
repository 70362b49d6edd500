/*
 * A personal login form that checks the phone number and password, sends a login request, and on
 * success stores the session and opens the main screen. initViewId binds the views and initView
 * then wires click handlers to them, so initViewId must run first. A login click validates the
 * input and calls postLogin. postLogin hashes the password with MD5 and sends the request on the
 * io scheduler, with the result handled on the main thread. A success code saves phone, hash,
 * token, id and login time to shared preferences. mDisposable holds the latest request's
 * subscription so onDestroyView can cancel it.
 */
package com.hg.van.lpingpark.fragments.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.van.lpingpark.MainActivity;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.login_register.ForgetActivity;
import com.hg.van.lpingpark.activity.login_register.Register_Activity;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.PersonalLoginRequestBean;
import com.syrenex.net.bean.response.PersonalLoginResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Personage_Fragment extends BaseFragment {

    private EditText mEditTel;
    private EditText mEditPwd;
    private Button mBtLogin;
    private TextView mTvPerson_register;
    private TextView mTvPersonForget;
    /**
     * Set in onSubscribe of each login request, so a second tap replaces it. Only the latest
     * subscription is disposed when the view is destroyed.
     */
    private Disposable mDisposable;

    @Override
    protected void initView() {
        MyLog.e("Personage_Fragment");
        // setFlags replaces the paint's whole flag set with just UNDERLINE_TEXT_FLAG, so both
        // links draw underlined.
        mTvPerson_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPersonForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editTel = mEditTel.getText().toString().trim();
                String editPwd = mEditPwd.getText().toString().trim();

                // The empty check runs before the format check, so a blank phone number gets the
                // empty message rather than the format message. A valid phone with an empty
                // password also gets the empty message.
                if (TextUtils.isEmpty(editTel) || TextUtils.isEmpty(editPwd)) {
                    MyToastUtils.show(mContext, "手机号和密码都不能为空哟!");
                }else if (!MoreUtils.isMobileNum(editTel)){
                    MyToastUtils.show(mContext, "手机号格式要正确哟!");
                }else {
                    postLogin(editTel, editPwd);
                }
            }
        });

        mTvPerson_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,Register_Activity.class);
                startActivity(intent);
            }
        });
        mTvPersonForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ForgetActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mEditTel = (EditText) view.findViewById(R.id.edit_tel);
        mEditPwd = (EditText) view.findViewById(R.id.edit_pwd);
        // The login button is looked up in the hosting activity's view tree, not in this
        // fragment's layout, so the activity layout must contain bt_login.
        mBtLogin = (Button) getActivity().findViewById(R.id.bt_login);
        mTvPerson_register = (TextView) view.findViewById(R.id.tv_person_register);
        mTvPersonForget = (TextView) view.findViewById(R.id.tv_person_forget);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_personage;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        // Disposing the subscription stops onNext from running against a destroyed view, which
        // would otherwise touch mEditTel and getActivity().
        super.onDestroyView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }


    //个人登录
    private void postLogin(String editTel, String editPwd) {

        // The progress dialog is dismissed again in onNext, onError and onComplete, so it closes
        // on every way the stream ends.
        DialogUtils.showProgressDialog(mContext,"正在登陆..");

        // The same hash is sent to the server and, on success, stored under PARS_WORD.
        String md5Pwd = MD5Utils.string2MD5(editPwd);
        PersonalLoginRequestBean bean = new PersonalLoginRequestBean();
        bean.setPhone(editTel);
        bean.setPassword(md5Pwd);
        //实例化提示框
        MyAlertDialog myAlertDialog = new MyAlertDialog(mContext);

        //RxJava发送请求
        ApiManager
                .get()
                .getTestNetRepositoryModel()
                .personalLogin(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonalLoginResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroyView can cancel this request.
                        mDisposable = d;
                        System.out.println("Personage_Fragment.0...64541as651df6a5sfg" );
                    }

                    @Override
                    public void onNext(PersonalLoginResultBean resultBean) {
                        DialogUtils.dismissDialog();
                        System.out.println("Personage_Fragment.0...64541as651df6a5sfg" + resultBean.toString());
                        MyLog.e(""+resultBean.getCode());

                        int code = resultBean.getCode();
                        String token = resultBean.getToken();
                        // Only code 0 counts as success. Every other code falls through to a
                        // dialog showing the server's message.
                        if (code == 0) {
                            /**
                             * 0: 成功
                             */

                            SharedPreferenceUtils.putBoolean(mContext,"BACK_PERSON",true);
                            MyLog.e("PHONE_NUMBER");
                            MyLog.e(""+mEditTel.getText().toString());
                            // Stores the field's current text as typed, without the trim applied
                            // to the phone number sent in the request.
                            SharedPreferenceUtils.putString(mContext,"PHONE_NUMBER",mEditTel.getText().toString());
                            SharedPreferenceUtils.putString(mContext,"PARS_WORD",md5Pwd);
                            SharedPreferenceUtils.putString(mContext,"TOKEN",token);//存储token
                            SharedPreferenceUtils.putString(mContext,"ID",resultBean.getId());
                            // Login time is stored in epoch milliseconds.
                            SharedPreferenceUtils.putLong(mContext,"LAST_TIME", System.currentTimeMillis());//存储登录时间
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            // Finishing the login activity removes it from the back stack, so Back
                            // from MainActivity does not return here.
                            getActivity().finish();
                        } else {

                            // The dialog cannot be cancelled, so only the confirm button closes
                            // it. Confirm clears the password but keeps the phone number for a
                            // retry.
                            myAlertDialog
                                    .builder()
                                    .setCancelable(false)
                                    .setMsg(resultBean.getMsg())
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mEditPwd.setText("");
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError.0...64541as651df6a5sfg" + e.toString());
                        // On a network or parse error the progress dialog is closed and no message
                        // is shown to the user.
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete.0...64541as651df6a5sfg" );
                        // Covers a stream that completes without emitting a result.
                        DialogUtils.dismissDialog();
                    }
                });
    }
}
