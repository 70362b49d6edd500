/*
 * Lets a signed-in user set a new password after confirming a code sent by text message. The phone
 * field starts with the number saved under PHONE_NUMBER in shared preferences. The code button
 * runs getForgetCode, which checks the number, starts a 60-second countdown on that button and
 * asks the server for a code. The submit button checks every field and then calls
 * postUserResetPwd, which sends the phone, the code and an MD5 hash of the new password. If the
 * server accepts, the new token is saved and a dialog asks the user to confirm; confirming logs
 * the user out and opens the login screen. getForgetCode and the countdown timer share the
 * mCountdownIdle flag.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.login_register.Login_Activity;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.PersonalRegRequestBean;
import com.syrenex.net.bean.request.VeriCodeRequestBean;
import com.syrenex.net.bean.response.TokenResultBean;
import com.syrenex.net.bean.response.VeriCodeResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;


public class ModifyActivity extends BaseActivity {

    private View mTopview;
    private EditText mEditForgetTel;
    private EditText mEditForgetString;
    private EditText mEditForgetSetPwd;
    private EditText mEditForgetEnterPwd;
    private Button mBtForgetYzm;
    private String mCode;
    /**
     * True while no countdown is running. Each timer tick sets it false and onFinish sets it back
     * to true. getForgetCode reads it so it does not restart a timer that is already running.
     */
    private Boolean mCountdownIdle = true;

    @Override
    protected int ContentView() {
        return R.layout.activity_modifypwd;
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles(R.string.modifiedpwd);
        setBackButton(true);
        mBtForgetYzm = (Button) findViewById(R.id.bt_forget_yanzheng);
        mEditForgetTel = (EditText) findViewById(R.id.edit_forget_tel);
        mEditForgetString = (EditText) findViewById(R.id.edit_forget_string);
        mEditForgetSetPwd = (EditText) findViewById(R.id.edit_forget_set_pwd);
        mEditForgetEnterPwd = (EditText) findViewById(R.id.edit_forget_enter_pwd);
        String phonenumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        mEditForgetTel.setText(phonenumber);

        Button mBtForget = (Button) findViewById(R.id.bt_forget);
        mBtForgetYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getForgetCode();
            }
        });
        mBtForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four values are trimmed before they are checked, so a password made only of
                // spaces counts as empty. The checks run in a fixed order: empty phone, phone
                // format, empty code, either password empty, passwords not equal. Only the first
                // check that fails shows a toast, and the request is sent only when every check
                // passes.
                String tel = mEditForgetTel.getText().toString().trim();
                String yanZhenMa = mEditForgetString.getText().toString().trim();
                String setPwd = mEditForgetSetPwd.getText().toString().trim();
                String enterPwd = mEditForgetEnterPwd.getText().toString().trim();
                if (TextUtils.isEmpty(tel)) {
                    MyToastUtils.show(mContext, "手机号码为空!");
                } else if (!MoreUtils.isMobileNum(tel)) {
                    MyToastUtils.show(mContext,"请填写正确的手机号!");
                } else {
                    if (TextUtils.isEmpty(yanZhenMa)) {
                        MyToastUtils.show(mContext, "验证码不能为空!");
                    } else if (TextUtils.isEmpty(setPwd) || TextUtils.isEmpty(enterPwd)) {
                        MyToastUtils.show(mContext, "密码不能为空");
                    } else if (!TextUtils.equals(setPwd, enterPwd)) {
                        MyToastUtils.show(mContext, "两次密码必须一致");
                    } else {
                    /*
                    请求接口
                    */
                        postUserResetPwd(tel, yanZhenMa, enterPwd);
                    }
                }

            }
        });

    }

    @Override
    protected void initData() {
    }

    /**
     * Only the MD5 hash of the password goes into the request, never the plain text. The progress
     * dialog opened here is closed in onNext on both branches, and also in onError and onComplete.
     */
    private void postUserResetPwd(String tel, String yanZhenMa, String enterPwd) {
        PersonalRegRequestBean personalRegRequestBean = new PersonalRegRequestBean(false);
        String md5coder = MD5Utils.string2MD5(enterPwd);
        personalRegRequestBean.setPhone(tel);
        personalRegRequestBean.setVericode(yanZhenMa);
        personalRegRequestBean.setPassword(md5coder);
        DialogUtils.showProgressDialog(mContext,"更改中...");
        ApiManager.get().getTestNetRepositoryModel().userResetPwd(personalRegRequestBean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TokenResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TokenResultBean fixTokenBeanTestNetResponseBean) {
                        // Only code 0 counts as success. Any other code shows the failure toast
                        // and leaves the saved data as it was.
                        if (fixTokenBeanTestNetResponseBean.getCode() == 0) {
                            SharedPreferenceUtils.putBoolean(ModifyActivity.this,"BACK_PERSON",false);
                            new MyAlertDialog(mContext).builder().setTitle("修改成功").setCancelable(false)
                                    .setMsg("重新登录?").setPositiveButton("确认",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 极光推送---删除别名----重点
                                            String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
                                            if (TextUtils.isEmpty(phone)) {
                                                return;
                                            }
                                            // The push alias is the last four characters of the
                                            // stored phone, read as an int. For example,
                                            // "13812345678" gives "5678", which becomes 5678. A
                                            // leading zero is lost, so "0123" becomes 123.
                                            // parseInt needs those four characters to be digits.
                                            int alias = Integer.parseInt(phone.substring(phone.length() - 4, phone.length()));
                                            MyLog.e("" + phone);
                                            JPushInterface.deleteAlias(mContext, alias);

                                            // The order matters here. The phone was read above,
                                            // before clearSp wipes the preferences. After that the
                                            // cookies are cleared and only then does the login
                                            // screen start. All activities are destroyed first, so
                                            // the new login screen is the only one left.
                                            ActivityUtils.newInsance().destoryAllActivity();
                                            SharedPreferenceUtils.clearSp(getApplication());
                                            // 清除Cookie信息
                                            CookieSyncManager.createInstance(mContext);
                                            CookieManager.getInstance().removeAllCookie(); // 清除cookie
                                            Intent intent = new Intent(mContext, Login_Activity.class);
                                            startActivity(intent);
                                        }
                                    }).show();
                            // The token is saved as soon as the dialog is shown, not when the user
                            // confirms. If the user confirms later, clearSp removes it again.
                            String token = fixTokenBeanTestNetResponseBean.getToken();
                            SharedPreferenceUtils.putString(mContext, "TOKEN",token);
                        }else
                            MyToastUtils.show(ModifyActivity.this, "修改失败!");
                        // Runs on both branches, so the progress dialog closes whether or not the
                        // server reported success.
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        DialogUtils.dismissDialog();
                    }
                });
    }

/*
    * 获取验证码
    * */

    private void getForgetCode() {
        // A phone that is empty or fails isMobileNum gets a toast and no request. A valid phone
        // starts the countdown, but only if none is running, and then the code request is sent.
        VeriCodeRequestBean bean = new VeriCodeRequestBean();
        String tel = mEditForgetTel.getText().toString().trim();
        if (TextUtils.isEmpty(tel)) {
            MyToastUtils.show(ModifyActivity.this, "手机号不能为空!");
        } else {
            if (MoreUtils.isMobileNum(tel)) {
                if (mCountdownIdle) {
                    downTimer.start();
                }
                bean.setPhone(tel);
                ApiManager.get().getTestNetRepositoryModel().veriCode(bean)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<VeriCodeResultBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                System.out.println("onSubscribe.0...64541as651df6a5sfg");
                            }

                            @Override
                            public void onNext(VeriCodeResultBean testNetRespon) {
                                // Code 0 is only logged. Codes 300, 301 and 302 each show their
                                // own toast. Any other code shows nothing to the user.
                                int code = testNetRespon.getCode();
                                if (code == 0) {
                                    testNetRespon.getData();
                                    MyLog.e("  请求成功  "+"mCode= "+code);
                                } else if (300 == code) {
                                    MyToastUtils.show(ModifyActivity.this, "手机号码错误");
                                } else if (301 == code) {
                                    MyToastUtils.show(ModifyActivity.this, "短信发送失败");
                                } else if (302 == code) {
                                    MyToastUtils.show(ModifyActivity.this, "验证码不匹配");
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                System.out.println("onError.0...64541as651df6a5sfg" + e.toString());
                            }

                            @Override
                            public void onComplete() {
                                System.out.println("onComplete.0...64541as651df6a5sfg");
                            }
                        });
            } else {
                MyToastUtils.show(ModifyActivity.this, "输入的手机号有误");
            }
        }
    }

    /**
     * The timer runs for 60000 ms and ticks every 1000 ms. Each tick shows the whole seconds left,
     * so 59999 ms becomes 59999 / 1000 = 59 and the label reads "59秒". The button stays disabled
     * until onFinish re-enables it and sets the resend label. The field is set up when the
     * activity is created, but onTick uses mBtForgetYzm, which initView assigns before the first
     * start.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        @SuppressLint("ResourceAsColor")
        public void onTick(long millisUntilFinished) {
            mCountdownIdle = false;
            mBtForgetYzm.setText((millisUntilFinished / 1000) + "秒");
            mBtForgetYzm.setEnabled(false);
        }


        @Override
        public void onFinish() {
            mCountdownIdle = true;
            mBtForgetYzm.setText("重新发送");
            mBtForgetYzm.setEnabled(true);
        }
    };
}
