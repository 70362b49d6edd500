/*
 * Edits one saved delivery address, chosen by the integer "id" passed in the starting intent,
 * which defaults to 0. The submit button checks that the contact name, contact phone and address
 * are all filled in and that the phone passes isMobileNum. It then calls postUpdateAddress. That
 * method sends the account phone from preferences together with the entered fields and a token
 * argument, and shows a progress dialog while it waits. On success a dialog that cannot be
 * cancelled closes the screen when confirmed. On failure or a network error a toast is shown
 * instead.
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
import com.syrenex.net.bean.request.UpdateDeliveryAddressRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ModifyShoppingAddress_Activity extends BaseActivity {

    private ContainsEmojiEditText mTv_modify_linkman;
    private ContainsEmojiEditText mTv_modify_tel;
    private ContainsEmojiEditText mTv_modify_address;
    private Button mBt_modify_address;
    private int mId;

    @Override
    protected int ContentView() {
        // The id is read inside ContentView, so it is already set when the submit listener passes
        // it to postUpdateAddress.
        mId = getIntent().getIntExtra("id", 0);

        return R.layout.activity_modifyaddress;
    }

    @Override
    protected void initView() {
        setBackButton(true);
        setImmersionBar();
        setTitles(R.string.bjdz);

        mTv_modify_linkman = (ContainsEmojiEditText) findViewById(R.id.et_modify_linkman);
        mTv_modify_tel = (ContainsEmojiEditText) findViewById(R.id.et_modify_tel);
        mTv_modify_address = (ContainsEmojiEditText) findViewById(R.id.et_modify_address);
        mBt_modify_address = (Button) findViewById(R.id.bt_modify_address);

        mBt_modify_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkman = mTv_modify_linkman.getText().toString().trim();
                String tel = mTv_modify_tel.getText().toString().trim();
                String address = mTv_modify_address.getText().toString().trim();
                // Empty fields are checked before the phone format, so one toast covers any
                // missing field. The phone format is checked only when all three fields are
                // present.
                if (TextUtils.isEmpty(linkman) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)) {
                    MyToastUtils.show(ModifyShoppingAddress_Activity.this, "更改的信息不能为空哦!");
                } else if (!MoreUtils.isMobileNum(tel)) {
                    MyToastUtils.show(ModifyShoppingAddress_Activity.this, "手机号要填对哟,快递小哥联系不上~");
                } else {
//请求网络
                    postUpdateAddress(mId, linkman, tel, address, "");
                }

            }
        });


    }

    @Override
    protected void initData() {
    }

    /**
     * The token comes from the caller. The only call shown passes an empty string, and that value
     * goes into the request unchanged.
     */
    private void postUpdateAddress(int id, final String linkman, String tel, String address, String token) {
        //手机号码
        String phonenumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");

        UpdateDeliveryAddressRequestBean updateDeliveryAddressRequestBean = new UpdateDeliveryAddressRequestBean(true);
        // This is the account owner's phone from preferences, which is a different value from the
        // contact phone set by setLinkPhone below.
        updateDeliveryAddressRequestBean.setPhone(phonenumber);
        updateDeliveryAddressRequestBean.setId(id);
        updateDeliveryAddressRequestBean.setCneeName(linkman);
        updateDeliveryAddressRequestBean.setLinkPhone(tel);
        updateDeliveryAddressRequestBean.setAddress(address);
        updateDeliveryAddressRequestBean.setToken(token);
        DialogUtils.showProgressDialog(this, "更改中...");
        ApiManager.get().getTestNetRepositoryModel().updateDeliveryAddress(updateDeliveryAddressRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("***************onSubscribe"  );
                    }

                    @Override
                    public void onNext(BaseResponseBean response) {
                        System.out.println("***************onNext" + response.getCode());
                        // The progress dialog is closed here, before the confirm dialog appears,
                        // so the two never show together. finish on confirm is the only way this
                        // screen closes by itself.
                        if (response.getCode() == 0) {
                            DialogUtils.dismissDialog();
                            new MyAlertDialog(ModifyShoppingAddress_Activity.this).builder().setCancelable(false).setMsg("更改成功").setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).show();
                        } else {
                            // On a non-zero code the progress dialog stays open here and is closed
                            // later by onComplete.
                            MyToastUtils.show(ModifyShoppingAddress_Activity.this, "更改失败!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request ends in onError and not in onComplete, so the progress
                        // dialog has to be closed here as well.
                        DialogUtils.dismissDialog();
                        MyToastUtils.show(ModifyShoppingAddress_Activity.this, "网络异常，请稍后重试");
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
