/*
 * Password-reset screen: the user requests an SMS code for a phone number, then submits the
 * number, the code and a new password typed twice. getForgetCode checks the number, starts a
 * 60-second countdown that locks the code button, and sends the code request. The reset button
 * checks every field in order and calls postUserResetPwd, which sends the MD5 hash of the
 * password. On success it stores the returned token and shows a dialog whose confirm button closes
 * the screen. The countdown timer and the mCountdownIdle flag are state shared between code
 * requests and the timer callbacks.
 */
package com.hg.van.lpingpark.activity.login_register;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.PersonalRegRequestBean;
import com.syrenex.net.bean.request.VeriCodeRequestBean;
import com.syrenex.net.bean.response.TokenResultBean;
import com.syrenex.net.bean.response.VeriCodeResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetActivity extends BaseActivity {
    private EditText mEditForgetTel; //手机号
    private EditText mEditForgetString; //手机验证码
    private EditText mEditForgetSetPwd; //设置密码
    private EditText mEditForgetEnterPwd; //确认密码
    /**
     * Code-request button. While the countdown runs, downTimer sets its label and enabled state.
     */
    private Button mBtForgetYzm;//短信验证码
    private String mCode;
    private View mTopview;

    @Override
    protected int ContentView() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles(R.string.forget_pwd);
        setBackButton(true);
        mBtForgetYzm = findViewById(R.id.bt_forget_yanzheng);
        mEditForgetTel = findViewById(R.id.edit_forget_tel);
        mEditForgetString = findViewById(R.id.edit_forget_string);
        mEditForgetSetPwd = findViewById(R.id.edit_forget_set_pwd);
        mEditForgetEnterPwd = findViewById(R.id.edit_forget_enter_pwd);
        Button btForget = findViewById(R.id.bt_forget);

        mBtForgetYzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getForgetCode();
            }
        });

        btForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sTel= mEditForgetTel.getText().toString().trim();
                String sCode= mEditForgetString.getText().toString().trim();
                String sSetPwd = mEditForgetSetPwd.getText().toString().trim();
                String sEnterPwd = mEditForgetEnterPwd.getText().toString().trim();

                if (TextUtils.isEmpty(sTel)){
                    MyToastUtils.show(mContext,"手机号码为空!");
                    return;
                }
                if (!MoreUtils.isMobileNum(sTel)){
                    MyToastUtils.show(mContext,"请填写正确的手机号!");
                    return;
                }
                if (TextUtils.isEmpty(sCode)){
                    MyToastUtils.show(mContext,"验证码不能为空!");
                    return;
                }
                if(TextUtils.isEmpty(sSetPwd)||TextUtils.isEmpty(sEnterPwd)){
                    MyToastUtils.show(mContext,"密码不能为空");
                    return;
                }
                if (!TextUtils.equals(sSetPwd,sEnterPwd)){
                    MyToastUtils.show(mContext,"两次密码必须一致");
                    return;
                }
                // The confirmation entry is sent; the check above guarantees it equals sSetPwd at
                // this point.
                postUserResetPwd(sTel,sCode,sEnterPwd);
            }
        });
    }
    @Override
    protected void initData() {

    }

    private void postUserResetPwd(String sTel, String sCode, String sEnterPwd) {
        PersonalRegRequestBean requestBean = new PersonalRegRequestBean(false);
        // Only the MD5 hash of the new password goes into the request, not the typed text.
        String md5Password = MD5Utils.string2MD5(sEnterPwd);
        requestBean.setPhone(sTel);
        requestBean.setVericode(sCode);
        requestBean.setPassword(md5Password);
        // The progress dialog is shown before subscribing and dismissed in each of onNext, onError
        // and onComplete. It therefore closes whether the call succeeds, returns an error code or
        // fails.
        DialogUtils.showProgressDialog(mContext, "更改中...");
        ApiManager.get().getTestNetRepositoryModel().userResetPwd(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TokenResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(final TokenResultBean tokenResultBean) {
                       // Code 0 is treated as success. Any other code shows the server's message
                       // and leaves the screen open for another try.
                       if (tokenResultBean.getCode() == 0) {
                            // The dialog cannot be cancelled, so the only way out is its confirm
                            // button, which finishes this activity.
                            MyAlertDialog alertDialog = new MyAlertDialog(mContext).builder()
                                    .setTitle("重置密码成功!")
                                    .setCancelable(false)
                                    .setMsg("点击确认返回登录界面,重新登录~")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            finish();
                                        }
                                    });
                            alertDialog.show();

                        // 更新 SharedPreferences 中 token
                       String token = tokenResultBean.getToken();
                        // The new token is saved under "TOKEN" right away, while the dialog is
                        // still open.
                        SharedPreferenceUtils.putString(mContext, "TOKEN", token);
                        } else {
                            MyToastUtils.show(ForgetActivity.this, tokenResultBean.getMsg());
                        }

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

    //获取短信验证码
    private void getForgetCode() {
        VeriCodeRequestBean veriCodeRequestBean = new VeriCodeRequestBean();
        String sTel = mEditForgetTel.getText().toString().trim();

        Pattern pattern = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(sTel);
        // These phone checks match the reset button's: empty first, then MoreUtils.isMobileNum.
        // Returning early means an invalid number neither starts the countdown nor sends a
        // request.
        if (TextUtils.isEmpty(sTel)) {
            MyToastUtils.show(this, "手机号不能为空!");
            return;
        }
        if (!MoreUtils.isMobileNum(sTel)) {
            MyToastUtils.show(this, "输入的手机号有误");
            return;
        }
        // The countdown starts only when idle, so a second press during a countdown does not
        // restart it. It starts before the request is sent and does not depend on the request's
        // result.
        if (mCountdownIdle) {
            downTimer.start();
        }

        veriCodeRequestBean.setPhone(sTel);
        ApiManager.get().getTestNetRepositoryModel()
                .veriCode(veriCodeRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VeriCodeResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("onSubscribe.0...64541as651df6a5sfg");
                    }

                    @Override
                    public void onNext(VeriCodeResultBean veriCodeResultBean) {
                        int code = veriCodeResultBean.getCode();
                        // Code 0 only writes a log line. Codes 300, 301 and 302 show toasts for a
                        // wrong number, a failed SMS send and a mismatched code; any other code
                        // shows nothing.
                        if (code == 0) {
                            Object data = veriCodeResultBean.getData();
                            MyLog.e("  请求成功  mCode= " + code);
                        } else if (300 == code) {
                            MyToastUtils.show(ForgetActivity.this, "手机号码错误");
                        } else if (301 == code) {
                            MyToastUtils.show(ForgetActivity.this, "短信发送失败");
                        } else if (302 == code) {
                            MyToastUtils.show(ForgetActivity.this, "验证码不匹配");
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


    }
    //倒计时
    private Boolean mCountdownIdle = true;
    /**
     * 60-second countdown that ticks every second. It is created with the activity, so one
     * instance serves every code request.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            mCountdownIdle = false;
            // Shows whole seconds left, e.g. 45300 ms remaining gives "45秒". The button stays
            // disabled until onFinish re-enables it with the resend label.
            mBtForgetYzm.setText(millisUntilFinished / 1000 + "秒");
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
