/*
 * Collects a training application form and submits it to the server, tied to the course id passed
 * in by the launching intent. A tap on the submit button first runs the empty-field check and only
 * then builds a signed request, sending it on an IO thread and handling the reply on the main
 * thread. A reply with code 0 opens a success dialog and clears every field; any other code shows
 * the server's message as a toast.
 */
package com.hg.van.lpingpark.activity.enterprise_service.educational_training;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Density;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.SubmitSuccessfullyDialog;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.EducationalAddRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 教育培训申请界面
 */
public class EducationalTrainingApply_Activity extends BaseActivity {

    private EditText et_xm_educational_training_apply;
    private EditText et_gsmc_educational_training_apply;
    private EditText et_lxfs_educational_training_apply;
    private EditText et_lxdz_educational_training_apply;
    private EditText et_bz_educational_training_apply;
    //申请报名按钮
    private Button bt_tj_educational_training_apply;
    /**
     * Course id received from the details screen under the "id" key and sent back unchanged in the
     * request data; null if the extra was not supplied.
     */
    private String id = "";

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_educational_training_apply;
    }

    @Override
    protected void initView() {
        //获取传参
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
        setImmersionBar();
        setTitles("教育培训申请");
        setBackButton(true);
        et_xm_educational_training_apply = (EditText) findViewById(R.id.et_xm_educational_training_apply);
        et_gsmc_educational_training_apply = (EditText) findViewById(R.id.et_gsmc_educational_training_apply);
        et_lxfs_educational_training_apply = (EditText) findViewById(R.id.et_lxfs_educational_training_apply);
        et_lxdz_educational_training_apply = (EditText) findViewById(R.id.et_lxdz_educational_training_apply);
        et_bz_educational_training_apply = (EditText) findViewById(R.id.et_bz_educational_training_apply);

        bt_tj_educational_training_apply = (Button) findViewById(R.id.bt_tj_educational_training_apply);
        bt_tj_educational_training_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation gates the request: when any required field is empty nothing is sent.
                if (isNonEmpty()) {
                    setTrainingAdd(v);
                }
            }
        });

    }

    /**
     * 非空校验
     *
     * @return 必填项均已填写时返回true
     */
    private Boolean isNonEmpty() {
        // The fields are checked in order and the method stops at the first empty one, so only one
        // toast appears per tap. The remark field is never checked, so it is optional.
        // TextUtils.isEmpty only tests for zero length, so a field holding just spaces passes.
        if (TextUtils.isEmpty(et_xm_educational_training_apply.getText().toString())) {
            showToast("请输入联系人姓名");
            return false;
        }
        if (TextUtils.isEmpty(et_gsmc_educational_training_apply.getText().toString())) {
            showToast("请输入需准确的公司名称");
            return false;
        }
        if (TextUtils.isEmpty(et_lxfs_educational_training_apply.getText().toString())) {
            showToast("请输入需准确的联系方式");
            return false;
        }
        if (TextUtils.isEmpty(et_lxdz_educational_training_apply.getText().toString())) {
            showToast("请输入需联系地址");
            return false;
        }
        return true;
    }


    /**
     * The success dialog is shown through the support fragment manager at a fixed 260 by 160 size.
     */
    private void showSubmitSuccessDialog(View v) {
        new SubmitSuccessfullyDialog()
                .setWidth(260)
                .setHeight(160)
                .show(getSupportFragmentManager());
    }

    /**
     * 提交教育培训申请
     */
    private void setTrainingAdd(View v) {
        EducationalAddRequestBean educationalAddRequestBean = new EducationalAddRequestBean();
        EducationalAddRequestBean.DataBean dataBean = new EducationalAddRequestBean.DataBean();
        dataBean.setId(id);
        dataBean.setRealName(et_xm_educational_training_apply.getText().toString());
        dataBean.setCompany(et_gsmc_educational_training_apply.getText().toString());
        dataBean.setPhone(et_lxfs_educational_training_apply.getText().toString());
        dataBean.setIdCard(et_lxdz_educational_training_apply.getText().toString());
        dataBean.setRemark(et_bz_educational_training_apply.getText().toString());
        // Unix time in whole seconds: for example, 1700000000123 ms becomes "1700000000". The same
        // string is both sent and used in the signature, which keeps the two consistent.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        educationalAddRequestBean.setTimestamp(timestamp);
        educationalAddRequestBean.setSystemId("YOUR_SYSTEM_ID");
        // The signature is the uppercased MD5 of the system id, the app key, the timestamp and
        // dataBean.toString() joined together. Because it covers the data's string form, every
        // data setter above must run before this line, and a change to DataBean's toString changes
        // the signature.
        educationalAddRequestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + timestamp + dataBean.toString()).toUpperCase());
        educationalAddRequestBean.setData(dataBean);
        // The request runs on the IO scheduler and its result is observed on the main thread,
        // which is what lets onNext show dialogs and toasts and reset the EditTexts.
        ApiManager.get().getLpgkNetRepositoryModel()
                .setTrainingAdd(educationalAddRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {
                        // After a successful submit the form is cleared, so a second tap straight
                        // away fails validation until the fields are filled in again.
                        if (baseResponseBean.getCode() == 0) {      //如果返回的是成功的状态码0，则提交成功
                            showSubmitSuccessDialog(v);
                            emptyText();
                        } else {
                            showToast(baseResponseBean.getMsg());   //返回错误信息
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 清空输入框文本
     */
    private void emptyText() {
        // The optional remark field is cleared as well, so the next application starts from a
        // fully empty form.
        et_xm_educational_training_apply.setText("");
        et_gsmc_educational_training_apply.setText("");
        et_lxfs_educational_training_apply.setText("");
        et_lxdz_educational_training_apply.setText("");
        et_bz_educational_training_apply.setText("");
    }



    @Override
    protected void initData() {

    }


}
