/*
 * Management login form. initView underlines the register and forgot-password links and wires them
 * to their activities. It also wires the login button, which checks that the trimmed phone and
 * password are present and that the phone is well formed, then sends the phone and the MD5 of the
 * password to the personal login endpoint. A code 0 reply saves session values, opens MainActivity
 * and finishes the host. Any other code shows the server message and clears the password on
 * confirm. initView uses fields that initViewId sets, so initViewId must run first.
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

/**
 * 管理人员登录
 */
public class Management_Fragment extends BaseFragment {
    /**
     * All view fields are bound in initViewId and first used in initView.
     */
    private EditText mEditManageTel;
    private EditText mEditManagePwd;
    private Button mBtManageLogin;
    private TextView mTvManage_register;
    private TextView mTvManageForget;
    /**
     * Holds the latest subscription so onDestroyView can dispose it and stop callbacks after the
     * view is gone.
     */
    private Disposable mDisposable;

    @Override
    protected void initView() {
        //注册
        mTvManage_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //忘记密码
        mTvManageForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtManageLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mEditManageTel.getText().toString().trim();
                String password = mEditManagePwd.getText().toString().trim();
                // Input made only of spaces is trimmed to empty and shows the toast instead of
                // sending a request.
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                    //判断手机号格式
                    if (!MoreUtils.isMobileNum(phone)) {
                        MyToastUtils.show(mContext, "手机号格式要正确哟!");
                    } else {
                        postLogin(phone,password);

                    }
                } else {
                    MyToastUtils.show(mContext, "手机号和密码都不能为空哟!");
                }
            }
        });
        // Opens Register_Activity without finishing the host, so the user can come back to this
        // form.
        mTvManage_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, Register_Activity.class);
                startActivity(intent);
            }
        });
        mTvManageForget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ForgetActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mEditManageTel = (EditText) view.findViewById(R.id.edit_manage_tel);
        mEditManagePwd = (EditText) view.findViewById(R.id.edit_manage_pwd);
        // Unlike the other views, the button is looked up in the host activity's hierarchy. It
        // must exist in that layout, or the setOnClickListener call in initView fails.
        mBtManageLogin = (Button) getActivity().findViewById(R.id.bt_manage_login);
        mTvManage_register = (TextView) view.findViewById(R.id.tv_manage_register);
        mTvManageForget = (TextView) view.findViewById(R.id.tv_manage_forget);

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_management;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    //前往登录
    private void postLogin(final String phone, String password) {
        DialogUtils.showProgressDialog(mContext,"正在登陆..");
/*对密码进行md5加密*/
        String md5Pwd = MD5Utils.string2MD5(password);
        /*请求*/
        PersonalLoginRequestBean loginRequestBean = new PersonalLoginRequestBean();
        loginRequestBean.setPhone(phone);
        loginRequestBean.setPassword(md5Pwd);
        // The dialog is created before subscribing so the rejection branch can show it with the
        // server message.
        final MyAlertDialog myAlertDialog = new MyAlertDialog(mContext);
        ApiManager.get()
                .getTestNetRepositoryModel()
                .personalLogin(loginRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonalLoginResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        System.out.println("Personage_Fragment.0...64541as651df6a5sfg");
                    }

                    @Override
                    public void onNext(PersonalLoginResultBean loginResultBean) {
                        // The progress dialog is closed as soon as any reply arrives, before the
                        // code is inspected.
                        DialogUtils.dismissDialog();
                        System.out.println("Personage_Fragment.0...64541as651df6a5sfg"+loginResultBean.toString());
                        MyLog.e(loginResultBean.getCode()+"");
                        if (loginResultBean.getCode() == 0) {
                            SharedPreferenceUtils.putBoolean(mContext,"BACK_PERSON",true);
                            // The phone is read again from the field, untrimmed, rather than taken
                            // from the phone parameter that was sent.
                            SharedPreferenceUtils.putString(mContext,"PHONE_NUMBER",mEditManageTel.getText().toString());
                            SharedPreferenceUtils.putString(mContext,"PARS_WORD",md5Pwd);
                            SharedPreferenceUtils.putString(mContext,"TOKEN",loginResultBean.getToken());
                            SharedPreferenceUtils.putString(mContext,"ID",loginResultBean.getId());
                            // LAST_TIME records the moment of a successful login in milliseconds.
                            SharedPreferenceUtils.putLong(mContext,"LAST_TIME",System.currentTimeMillis());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            // The login host is finished after MainActivity starts, so going back
                            // does not return here.
                            getActivity().finish();
                        } else {
                            DialogUtils.dismissDialog();
                            myAlertDialog.builder().setCancelable(false)
                                    .setMsg(loginResultBean.getMsg())
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Confirming the alert clears only the password field
                                            // and keeps the phone.
                                            mEditManagePwd.setText("");

                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError only logs the throwable and closes the progress dialog, so the
                        // user sees no message.
                        System.out.println("onError.0...64541as651df6a5sfg"+e.toString());
                        DialogUtils.dismissDialog();

                    }

                    @Override
                    public void onComplete() {
                        // onComplete also closes the dialog, which covers a stream that ends
                        // without calling onNext.
                        System.out.println("onComplete.0...64541as651df6a5sfg");
                        DialogUtils.dismissDialog();
                    }
                });
    }
}
