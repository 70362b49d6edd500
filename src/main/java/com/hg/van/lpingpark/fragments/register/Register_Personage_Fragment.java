/*
 * Drives a phone-number sign-up screen in which the user asks for an SMS verification code, then
 * submits phone, code, a password typed twice and a company name. initViewId binds the views,
 * initView attaches all click, focus and text listeners, and initData starts loading the company
 * list that backs the filterable suggestion list. The verification request and the registration
 * request both run through RxJava on the io scheduler and deliver results on the main thread. A
 * 60-second CountDownTimer and the mCountdownIdle flag lock the code button between requests, and
 * the server's numeric result codes choose which toast or dialog is shown.
 */
package com.hg.van.lpingpark.fragments.register;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.CompanyAdapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.PersonalRegRequestBean;
import com.syrenex.net.bean.request.VeriCodeRequestBean;
import com.syrenex.net.bean.response.CompanyListResultBean;
import com.syrenex.net.bean.response.PersonalRegResultBean;
import com.syrenex.net.bean.response.VeriCodeResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 用户注册
 */

public class Register_Personage_Fragment extends BaseFragment {
    /**
     * Stays null until getCompanyList gets a successful response, so every use of it before that
     * point has to check for null.
     */
    CompanyAdapter adapter;
    List<String> companyList;
    private EditText mEditRegisterManagetel;
    private EditText mEditRegisterManageString;
    private EditText mEditRegisterManageSetPwd;
    private EditText mEditRegisterManageEnterPwd;
    private Button mBtYanZheng;
    private Button mBtRegisterPerson;
    private TextView mTvPersonLogin;
    private EditText mEditRegisterManageCompany;
    private ListView mLvCompany;
    // true while no verification-code countdown is running
    private Boolean mCountdownIdle = true;

    /**
     * Runs for 60000 ms and ticks every 1000 ms. The button stays disabled while it runs, so a
     * second code request can only be sent after onFinish re-enables it.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onTick(long millisUntilFinished) {
            // The flag is cleared on each tick rather than in getRegisterCode, so it only turns
            // false once the timer has actually started ticking.
            mCountdownIdle = false;
            // Whole seconds left are shown on the button, for example 59000 ms remaining gives
            // 59000 / 1000 = 59, displayed as "59秒".
            mBtYanZheng.setText((millisUntilFinished / 1000) + "秒");
            mBtYanZheng.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Sets the flag back so the next tap on the code button can start the timer again, and
            // relabels the button as a resend.
            mCountdownIdle = true;
            mBtYanZheng.setText("重新发送");
            mBtYanZheng.setEnabled(true);
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.register_personage;
    }

    @Override
    protected void initView() {
        // The checks run in a fixed order and stop at the first failure with a toast. The request
        // is sent only when the phone is non-empty and well formed, the code is present, both
        // passwords are present and equal, and a company is entered.
        mBtRegisterPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String phoneNumber = mEditRegisterManagetel.getText().toString().trim();
                String yzCode = mEditRegisterManageString.getText().toString().trim();
                String pwdOne = mEditRegisterManageSetPwd.getText().toString().trim();
                String pwdTwo = mEditRegisterManageEnterPwd.getText().toString().trim();
                String company = mEditRegisterManageCompany.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    MyToastUtils.show(mContext, "手机号码为空!");
                    return;
                }

                if (!MoreUtils.isMobileNum(phoneNumber)) {
                    MyToastUtils.show(mContext, "请填写正确的手机号!");
                    return;
                }
                if (TextUtils.isEmpty(yzCode)) {
                    MyToastUtils.show(mContext, "验证码不能为空!");
                    return;
                }

                if (TextUtils.isEmpty(pwdOne) || TextUtils.isEmpty(pwdTwo)) {
                    MyToastUtils.show(mContext, "密码不能为空");
                    return;
                }

                // Compares the trimmed values, so passwords that differ only in leading or
                // trailing spaces count as equal.
                if (!TextUtils.equals(pwdOne, pwdTwo)) {
                    MyToastUtils.show(mContext, "两次密码必须一致");
                    return;
                }

                if (TextUtils.isEmpty(company)) {
                    MyToastUtils.show(mContext, "企业名称不能为空!");
                    return;
                }

                // Only the first password is passed on, since the check above has already made
                // both the same.
                postRegisterPerson(phoneNumber, yzCode, pwdOne, company);

            }
        });

        mBtYanZheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRegisterCode();
            }
        });

        mTvPersonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyToastUtils.show(mContext, "跳转登录");
                // Going back to login closes the hosting activity instead of opening a new screen.
                getActivity().finish();
            }
        });
        // The suggestion list is visible only while the company field has focus, so it disappears
        // as soon as the user moves to another field.
        mEditRegisterManageCompany.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mLvCompany.setVisibility(View.VISIBLE);
                } else {
                    mLvCompany.setVisibility(View.GONE);
                }
            }
        });
        mEditRegisterManageCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit shows the list again, even when focus did not change.
                mLvCompany.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    // Filtering is skipped until the company list has arrived and the adapter
                    // exists.
                    adapter.getFilter().filter(mEditRegisterManageCompany.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Item clicks can only happen once getCompanyList has set an adapter, so adapter is not
        // null here.
        mLvCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String company = adapter.getItem(position);
                // setText fires onTextChanged, which makes the list visible and filters it on the
                // chosen name. The GONE call below must come after setText, or the list would
                // reappear.
                mEditRegisterManageCompany.setText(company);
                // Moves the cursor to the end of the chosen name so the user can keep typing after
                // it.
                mEditRegisterManageCompany.setSelection(company.length());
                mLvCompany.setVisibility(View.GONE);
            }
        });

    }


    /**
     * initView reads every field set here, so the views must be bound before initView runs.
     */
    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mEditRegisterManagetel = (EditText) view.findViewById(R.id.edit_register_manage_tel);
        mEditRegisterManageString = (EditText) view.findViewById(R.id.edit_register_manage_string);
        mEditRegisterManageSetPwd = (EditText) view.findViewById(R.id.edit_register_manage_set_pwd);
        mEditRegisterManageEnterPwd = (EditText) view.findViewById(R.id.edit_register_manage_enter_pwd);
        mBtYanZheng = (Button) view.findViewById(R.id.bt_yanzheng);
        mBtRegisterPerson = (Button) view.findViewById(R.id.bt_register_person);
        mTvPersonLogin = (TextView) view.findViewById(R.id.tv_person_login);
        mEditRegisterManageCompany = (EditText) view.findViewById(R.id.edit_register_manage_enter_company);
        mLvCompany = (ListView) view.findViewById(R.id.lv_company);
    }

    @Override
    public void initData() {
        // The request is fired once when data is initialised. Until it succeeds, typing in the
        // company field shows no suggestions.
        getCompanyList();
    }

    private void postRegisterPerson(String requPhone, String requCode,
                                    String requPwd, String company) {
        // The password is sent as its MD5 digest, never as the typed text.
        String md5Pwd = MD5Utils.md5(requPwd);
        PersonalRegRequestBean requestBean = new PersonalRegRequestBean(true);
        requestBean.setPassword(md5Pwd);
        requestBean.setPhone(requPhone);
        requestBean.setVericode(requCode);
        requestBean.setCompany(company);
        // The progress dialog is closed in onNext, onError and onComplete, so it goes away whether
        // the call succeeds or fails.
        DialogUtils.showProgressDialog(mContext,"注册中...");
        ApiManager.get().getTestNetRepositoryModel().
                personalReg(requestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PersonalRegResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                System.out.println("onSubscribe.0...64541as651df6a5sfg");
            }

            @Override
            public void onNext(PersonalRegResultBean bean) {
                DialogUtils.dismissDialog();
                int code = bean.getCode();
                // Code 0 is success. The dialog cannot be cancelled, and its only button closes
                // the activity and returns to login.
                if (code == 0) {
                    new MyAlertDialog(mContext).builder()
                            .setTitle("恭喜")
                            .setCancelable(false)
                            .setMsg("注册成功!点击确认返回登录~").setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getActivity().finish();
                                }
                            }).show();
                    MyLog.e("请求成功" + code);

                } else if (100 == code) {
                    // Codes 100, 101 and 102 are only logged, and the user gets no message for
                    // them. Any other code that is not handled is ignored silently.
                    MyLog.e("100" + code);
                } else if (101 == code) {
                    MyLog.e("101" + code);
                } else if (102 == code) {
                    MyLog.e("102" + code);
                } else if (302 == code) {
                    new MyAlertDialog(mContext).builder()
                            .setCancelable(false)
                            .setMsg("验证码错误").setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A wrong code clears the phone, code and both password fields
                                    // but keeps the company name.
                                    mEditRegisterManageSetPwd.setText("");
                                    mEditRegisterManageString.setText("");
                                    mEditRegisterManageEnterPwd.setText("");
                                    mEditRegisterManagetel.setText("");
                                }
                            }).show();
                } else if (303 == code) {
                    new MyAlertDialog(mContext).builder()
                            .setCancelable(false)
                            .setMsg("该手机号已被注册,请更换手机号!").setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // When the phone number is already registered, the same four
                                    // fields are cleared so the user can start again with another
                                    // number.
                                    mEditRegisterManageSetPwd.setText("");
                                    mEditRegisterManageString.setText("");
                                    mEditRegisterManageEnterPwd.setText("");
                                    mEditRegisterManagetel.setText("");
                                }
                            }).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                DialogUtils.dismissDialog();
                // A network or parsing failure is only printed after the dialog is dismissed, and
                // the user is not notified.
                System.out.println("onError.0...64541as651df6a5sfg" + e.toString());
            }

            @Override
            public void onComplete() {
                DialogUtils.dismissDialog();
                System.out.println("onComplete.0...64541as651df6a5sfg");
            }
        });
    }

    /**
     * Validates the phone the same way the register button does, then asks the server to send an
     * SMS code to it.
     */
    private void getRegisterCode() {
        VeriCodeRequestBean requestBean = new VeriCodeRequestBean();
        String phoneNumber = mEditRegisterManagetel.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            MyToastUtils.show(mContext, "手机号不能为空!");
            return;
        }
        if (!MoreUtils.isMobileNum(phoneNumber)) {
            MyToastUtils.show(mContext, "输入的手机号有误");
            return;
        }
        // The timer starts only when no countdown is running, but the request below is sent either
        // way.
        if (mCountdownIdle) {
            downTimer.start();
        }
        // The number is set on the bean only after validation has passed, so an invalid number is
        // never sent.
        requestBean.setPhone(phoneNumber);
        ApiManager.get().getTestNetRepositoryModel()
                .veriCode(requestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<VeriCodeResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                System.out.println("onSubscribe.0...64541as651df6a5sfg");
            }

            @Override
            public void onNext(VeriCodeResultBean bean) {
                int code = bean.getCode();
                // On success the returned data is read but not used. The code itself reaches the
                // user by SMS and is typed into the code field.
                if (code == 0) {
                    bean.getData();

                } else if (300 == code) {
                    // Codes 300, 301 and 302 each show a toast but leave the countdown running, so
                    // the user must wait for it to end before retrying.
                    MyToastUtils.show(mContext, "手机号码错误,请重试!");
                } else if (301 == code) {
                    MyToastUtils.show(mContext, "短信发送失败,请重试!");
                } else if (302 == code) {
                    MyToastUtils.show(mContext, "验证码不匹配,请重试!");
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

    /**
     * Uses a different repository model from the other two requests, and treats 100, not 0, as the
     * success code.
     */
    private void getCompanyList() {
        ApiManager.get().getLpgkNetRepositoryModel2().getCompanyList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CompanyListResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CompanyListResultBean bean) {
                int code = bean.getCode();
                if (code == 100) {
                    // The list from the response is kept and handed straight to a new adapter,
                    // which replaces any adapter set before.
                    companyList = bean.getCompanyList();
                    adapter = new CompanyAdapter(mContext, companyList);
                    // After this point the text watcher's filter calls and the item-click lookups
                    // work on this list.
                    mLvCompany.setAdapter(adapter);
                }
            }

            // If loading fails, nothing is retried or shown, and the adapter stays null.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
