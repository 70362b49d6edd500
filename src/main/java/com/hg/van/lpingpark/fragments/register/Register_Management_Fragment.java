/*
 * A company registration form with an SMS verification step. The verification button validates the
 * phone number, starts a 60-second countdown that disables the button, and requests a code. The
 * register button checks the fields in a fixed order and requires both password entries to match.
 * postRegisterCompany then MD5-hashes the password and posts the company data. Result codes are
 * mapped to dialogs, toasts or log lines on the main thread. The countdown and getRegisterCode
 * share mCountdownIdle so a running countdown is not restarted.
 */
package com.hg.van.lpingpark.fragments.register;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.login_register.Login_Activity;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.CompanyRegRequestBean;
import com.syrenex.net.bean.request.VeriCodeRequestBean;
import com.syrenex.net.bean.response.CompanylRegResultBean;
import com.syrenex.net.bean.response.VeriCodeResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class Register_Management_Fragment extends BaseFragment {

    private EditText mEditRegisterCompanyName;
    private EditText mEditRegisterCompanyNumber;
    private EditText mEditRegisterPersonName;
    private EditText mEditRegisterCompanyTel;
    private EditText mEditRegisterCompanySetPwd;
    private EditText mEditRegisterCompanyEnterPwd;
    private Button mBtCompanyYanZheng;
    private Button mBtRegisterManage;
    private TextView mTvManageLogin;
    private String mManageCode;
    private EditText mEditRegisterCompanyCode;
    /**
     * True while no countdown is running. The timer clears it on each tick and sets it again on
     * finish, and getRegisterCode starts the timer only while it is true.
     */
    private Boolean mCountdownIdle = true;
    /**
     * Runs 60000 ms with a 1000 ms tick. The label is the remaining time floored to seconds, so
     * 59400 ms left shows "59秒".
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {

        @SuppressLint("ResourceAsColor")
        @Override

        public void onTick(long millisUntilFinished) {
            mCountdownIdle = false;
            mBtCompanyYanZheng.setText(millisUntilFinished / 1000 + "秒");

            // Disabling the button during the countdown keeps the user from requesting another
            // code until it finishes.
            mBtCompanyYanZheng.setEnabled(false);

        }

        @Override

        public void onFinish() {

            mCountdownIdle = true;
            // After the countdown ends, the button reads as resend and is enabled again.
            mBtCompanyYanZheng.setText("重新发送");

            mBtCompanyYanZheng.setEnabled(true);


        }
    };

    @Override
    protected void initView() {
        //获取验证码
        mBtCompanyYanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRegisterCode();
            }
        });

        //注册
        mBtRegisterManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String companyName = mEditRegisterCompanyName.getText().toString().trim();
                String companyLicense = mEditRegisterCompanyNumber.getText().toString().trim();
                String dutyPerson = mEditRegisterPersonName.getText().toString().trim();
                String phoneNumber = mEditRegisterCompanyTel.getText().toString().trim();
                String setPwd = mEditRegisterCompanySetPwd.getText().toString().trim();
                String veriCode = mEditRegisterCompanyCode.getText().toString().trim();
                String enterPwd = mEditRegisterCompanyEnterPwd.getText().toString().trim();

                // Checks run in order: company name, license number, responsible person, phone,
                // both passwords, phone format, and then password equality. Only the first failure
                // is toasted. The verification code is passed on as entered, including when it is
                // empty.
                if (TextUtils.isEmpty(companyName)) {
                    MyToastUtils.show(mContext, "企业名称不能为空!");
                } else if (TextUtils.isEmpty(companyLicense)) {
                    MyToastUtils.show(mContext, "企业三证合一号码不能为空!");
                } else if (TextUtils.isEmpty(dutyPerson)) {
                    MyToastUtils.show(mContext, "企业负责人姓名不能为空!");
                } else if (TextUtils.isEmpty(phoneNumber)) {
                    MyToastUtils.show(mContext, "手机号码不能为空!");
                }else if (TextUtils.isEmpty(setPwd) || TextUtils.isEmpty(enterPwd)) {
                    MyToastUtils.show(mContext, "密码不能为空!");
                }else if (!MoreUtils.isMobileNum(phoneNumber)){
                    MyToastUtils.show(mContext, "输入的手机号有误");
                }  else {
                    // For example, "abc123" and "abc124" get the mismatch toast and no request is
                    // sent. The confirm entry is used only for this comparison.
                    if (!TextUtils.equals(setPwd, enterPwd)) {
                        MyToastUtils.show(mContext, "前后两次密码不一致");
                        return;
                    }
                    // The plain password is passed here and hashed inside postRegisterCompany
                    // before it leaves the device.
                    postRegisterCompany(companyName, companyLicense, dutyPerson, phoneNumber, setPwd, veriCode);
                }
            }
        });

        //去登录
        mTvManageLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, Login_Activity.class);
                startActivity(intent);
                // Finishing this activity after opening Login_Activity means Back from login does
                // not return to the form.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mEditRegisterCompanyName = (EditText) view.findViewById(R.id.et_register_company_name);
        mEditRegisterCompanyNumber = (EditText) view.findViewById(R.id.et_register_company_number);
        mEditRegisterPersonName = (EditText) view.findViewById(R.id.et_register_person_name);
        mEditRegisterCompanyTel = (EditText) view.findViewById(R.id.edit_register_company_tel);
        mEditRegisterCompanyCode = (EditText) view.findViewById(R.id.edit_register_company_code);
        mEditRegisterCompanySetPwd = (EditText) view.findViewById(R.id.edit_register_company_set_pwd);
        mEditRegisterCompanyEnterPwd = (EditText) view.findViewById(R.id.edit_register_company_enter_pwd);
        // Both buttons come from the hosting activity's view tree, not this fragment's layout, so
        // the activity layout must contain them.
        mBtCompanyYanZheng = (Button) getActivity().findViewById(R.id.bt_company_yanzheng);
        mBtRegisterManage = (Button) getActivity().findViewById(R.id.bt_register_manage);
        mTvManageLogin = (TextView) view.findViewById(R.id.tv_manage_login);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.register_management;
    }

    @Override
    public void initData() {

    }

    //注册
    private void postRegisterCompany(String companyName, String companyLicense, String dutyPerson, String phoneNumber, String setPwd, String veriCode) {
        // The request carries only the MD5 hash, never the plain password.
        String md5Pwd = MD5Utils.md5(setPwd);
        CompanyRegRequestBean bean = new CompanyRegRequestBean();
        bean.setCompanyName(companyName);
        bean.setCompanyLicense(companyLicense);
        bean.setDutyPerson(dutyPerson);
        bean.setPassword(md5Pwd);
        bean.setVericode(veriCode);
        bean.setPhone(phoneNumber);
        ApiManager
                .get()
                .getTestNetRepositoryModel()
                .companyReg(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CompanylRegResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("onSubscribe.0...64541as651df6a5sfg");
                    }

                    @Override
                    public void onNext(CompanylRegResultBean companylRegResultBean) {

                        int code = companylRegResultBean.getCode();
                        // On success a non-cancellable dialog is shown, and its confirm button
                        // finishes the hosting activity.
                        if (code == 0) {
                            //注册成功

                            new MyAlertDialog(mContext)
                                    .builder().setTitle("恭喜")
                                    .setCancelable(false)
                                    .setMsg("注册成功!点击确认返回登录~")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getActivity().finish();
                                        }
                                    })
                                    .show();

                            MyLog.e("注册成功");
                        } else if (301 == code) {

                            // Codes 301, 300 and 401 are only logged; the user gets no feedback
                            // for them.
                            MyLog.e("301");
                        } else if (300 == code) {

                            MyLog.e("300");
                        } else if (302 == code) {
                            /**
                             *  302:验证码错误
                             */

                            MyLog.e("302");
                            // On a wrong code, confirm clears company name, license, responsible
                            // person and the first password field. Phone, code and the confirm
                            // password keep their text.
                            new MyAlertDialog(mContext)
                                    .builder()
                                    .setCancelable(false)
                                    .setMsg("验证码错误")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mEditRegisterCompanyName.setText("");
                                            mEditRegisterCompanyNumber.setText("");
                                            mEditRegisterPersonName.setText("");
                                            mEditRegisterCompanySetPwd.setText("");
                                        }
                                    }).show();
                        } else if (303 == code) {
                            /**
                             * 303:手机号已被注册
                             */

                            new MyAlertDialog(mContext)
                                    .builder()
                                    .setCancelable(false)
                                    .setMsg("该手机号已被注册,请更换手机号!")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Clears the same four fields as the 302 case.
                                            mEditRegisterCompanyName.setText("");
                                            mEditRegisterCompanyNumber.setText("");
                                            mEditRegisterPersonName.setText("");
                                            mEditRegisterCompanySetPwd.setText("");
                                        }
                                    }).show();
                        } else if (401 == code) {

                            // Any result code not listed above gets no handling at all.
                            MyLog.e("401");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse errors are only printed, so the form stays as it was
                        // with no message.
                        System.out.println("onError.0...64541as651df6a5sfg" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete.0...64541as651df6a5sfg");
                    }
                });
    }

    //获取验证码
    private void getRegisterCode() {
        VeriCodeRequestBean bean = new VeriCodeRequestBean();
        // The phone number is read and validated here, so an empty or malformed number neither
        // starts the countdown nor sends a request.
        String editTel = mEditRegisterCompanyTel.getText().toString().trim();
        if (TextUtils.isEmpty(editTel)) {
            MyToastUtils.show(mContext, "手机号不能为空!");
            return;
        }
        if (!MoreUtils.isMobileNum(editTel)) {
            MyToastUtils.show(mContext, "输入的手机号有误");
            return;
        }
        // The countdown starts before the request is sent and runs whatever the server answers.
        // While a countdown is already running it is not restarted, but the request is still sent.
        if (mCountdownIdle) {
            downTimer.start();
        }
        bean.setPhone(editTel);
        ApiManager
                .get()
                .getTestNetRepositoryModel()
                .veriCode(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VeriCodeResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("onSubscribe.0...64541as651df6a5sfg");
                    }

                    @Override
                    public void onNext(VeriCodeResultBean veriCodeResultBean) {
                        // Code 0 shows nothing, and the running countdown is the only sign of
                        // success. Codes 300, 301 and 302 each toast their message, and other
                        // codes are ignored.
                        int code = veriCodeResultBean.getCode();
                        if (code == 0) {

                            veriCodeResultBean.getData();

                        } else if (300 == code) {
                            /**
                             * 300:手机号码错误
                             */

                            MyToastUtils.show(mContext, "手机号码错误");
                        } else if (301 == code) {
                            /**
                             * 301:短信发送失败
                             */

                            MyToastUtils.show(mContext, "短信发送失败");
                        } else if (302 == code) {
                            /**
                             * 302:验证码不匹配
                             */

                            MyToastUtils.show(mContext, "验证码不匹配");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is only printed, and the countdown keeps running, so the user
                        // must wait for it to end before requesting again.
                        System.out.println("onError.0...64541as651df6a5sfg" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete.0...64541as651df6a5sfg");
                    }
                });
    }
}
