/*
 * Collects a contact name, phone and address and saves them as a new delivery address. The save
 * button trims the three fields and stops with a toast if any is empty or the phone fails
 * MoreUtils.isMobileNum; otherwise it calls postNewAddress. That method sends the input with the
 * account phone from preferences and the addressAdd command while a progress dialog is shown. A
 * zero response code opens a confirmation dialog whose button closes the screen.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.hg.van.lpingpark.view.myedit.ContainsEmojiEditText;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.NewAddressRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 添加收货地址
 */
public class NewAddress_Activity extends BaseActivity {
    private ContainsEmojiEditText mTv_modify_linkman;
    private ContainsEmojiEditText mTv_modify_tel;
    private ContainsEmojiEditText mTv_modify_address;
    private Button mBt_modify_address;
    private int mId;

    @Override
    protected int ContentView() {
        return R.layout.activity_add_address;
    }

    /**
     * Nothing is loaded up front; the screen only collects input.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setBackButton(true);
        setImmersionBar();
        setTitles("新增地址");

        mTv_modify_linkman = (ContainsEmojiEditText) findViewById(R.id.et_modify_linkman);
        mTv_modify_tel = (ContainsEmojiEditText) findViewById(R.id.et_modify_tel);
        mTv_modify_address = (ContainsEmojiEditText) findViewById(R.id.et_modify_address);
        mBt_modify_address = (Button) findViewById(R.id.bt_modify_address);
        mBt_modify_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存地址信息
                String linkman = mTv_modify_linkman.getText().toString()
                        .trim();
                String tel = mTv_modify_tel.getText().toString().trim();
                String address = mTv_modify_address.getText().toString().trim();
                // Emptiness is checked after trimming, so a field holding only spaces counts as
                // empty. The phone format is checked only once all three fields are filled.
                if (TextUtils.isEmpty(linkman) || TextUtils.isEmpty(tel)
                        || TextUtils.isEmpty(address)) {
                    MyToastUtils.show(NewAddress_Activity.this, "信息不能为空哦!");
                } else if (!MoreUtils.isMobileNum(tel)) {
                    MyToastUtils.show(NewAddress_Activity.this, "手机号要填对哟,快递小哥联系不上~");
                } else {
                    // The token argument is passed through unchanged into the request bean.
                    postNewAddress(linkman, tel, address, "");
                }
            }
        });


    }

    /**
     * 保存新地址
     */
    private void postNewAddress(String name, String phone, String address, String token) {
        // Two phone numbers are sent. phone is the account number from preferences, and linkPhone
        // is the number the user typed for the address contact.
        String phoneNumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        NewAddressRequestBean newAddressRequestBean = new NewAddressRequestBean();
        newAddressRequestBean.setPhone(phoneNumber);
        newAddressRequestBean.setCneeName(name);
        newAddressRequestBean.setLinkPhone(phone);
        newAddressRequestBean.setAddress(address);
        newAddressRequestBean.setToken(token);
        newAddressRequestBean.setCommand("addressAdd");
        // This progress dialog is closed in onError or onComplete. On a zero code it is also
        // closed in onNext, before the success dialog appears.
        DialogUtils.showProgressDialog(this, "保存中...");
        ApiManager.get().getTestNetRepositoryModel()
                .NewAddress(newAddressRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("***************onSubscribe");
                    }

                    @Override
                    public void onNext(BaseResponseBean value) {
                        System.out.println("***************onNext" + value.getCode());
                        // Only code 0 counts as saved. Any other code shows no message; the
                        // progress dialog closes when onComplete arrives and the form stays open.
                        if (value.getCode() == 0) {
                            DialogUtils.dismissDialog();
                            // The success dialog cannot be cancelled, so its confirm button, which
                            // finishes the activity, is the only way out.
                            new MyAlertDialog(NewAddress_Activity.this).builder().setCancelable(false)
                                    .setMsg("保存成功")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            NewAddress_Activity.this.finish();
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error closes the progress dialog and only prints the exception; the
                        // user sees no message and the entered text stays in the form.
                        DialogUtils.dismissDialog();
                        System.out.println("***************onError" + e.toString());
                    }

                    @Override
                    public void onComplete() {
                        DialogUtils.dismissDialog();
                        System.out.println("***************onComplete");
                    }
                });
    }
}
