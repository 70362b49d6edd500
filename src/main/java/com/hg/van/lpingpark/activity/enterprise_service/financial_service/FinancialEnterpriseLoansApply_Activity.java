/*
 * Collects an enterprise loan application and posts it to the backend. The launching intent
 * supplies name, which is shown above the form, and id, which is sent with the request. Tapping
 * submit runs isNonEmpty first. Only when all six inputs hold text does setFinancialAdd build a
 * signed request, send it on an IO thread and handle the reply on the main thread. Code 0 shows
 * the success dialog and clears the form through emptyText; any other reply or a network error
 * shows a toast and keeps the typed text for another try.
 */
package com.hg.van.lpingpark.activity.enterprise_service.financial_service;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Density;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.SubmitSuccessfullyDialog;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.FinancialAddRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class FinancialEnterpriseLoansApply_Activity extends BaseActivity{

    /**
     * Both start as empty strings and are overwritten from the intent extras in initView.
     * getStringExtra returns null when an extra is absent, so either can end up null.
     */
    private String name = "";
    private String id = "";
    private TextView tv_name_enterprise_loans_apply;
    /**
     * There are six inputs. Each is checked by isNonEmpty and copied by setFinancialAdd into its
     * own DataBean field, and emptyText clears the same six.
     */
    private EditText et_qymc_enterprise_loans_apply,et_lxr_enterprise_loans_apply,et_lxfs_enterprise_loans_apply,et_lxdz_enterprise_loans_apply,
    et_ss_enterprise_loans_apply,et_zjyt_enterprise_loans_apply;
    private Button bt_tj_enterprise_loans_apply;

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity,"height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_financial_enterprise_loans_apply;
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("申请");
        setBackButton(true);

        Intent intent = getIntent();
        // Without an intent, both fields keep their empty-string defaults.
        if(intent != null){
            name = intent.getStringExtra("name");
            id = intent.getStringExtra("id");
        }

        tv_name_enterprise_loans_apply = findViewById(R.id.tv_name_enterprise_loans_apply);
        et_qymc_enterprise_loans_apply = findViewById(R.id.et_qymc_enterprise_loans_apply);
        et_lxr_enterprise_loans_apply = findViewById(R.id.et_lxr_enterprise_loans_apply);
        et_lxfs_enterprise_loans_apply = findViewById(R.id.et_lxfs_enterprise_loans_apply);
        et_lxdz_enterprise_loans_apply = findViewById(R.id.et_lxdz_enterprise_loans_apply);
        et_ss_enterprise_loans_apply = findViewById(R.id.et_ss_enterprise_loans_apply);
        et_zjyt_enterprise_loans_apply = findViewById(R.id.et_zjyt_enterprise_loans_apply);
        bt_tj_enterprise_loans_apply = findViewById(R.id.bt_tj_enterprise_loans_apply);

        tv_name_enterprise_loans_apply.setText(name);
        bt_tj_enterprise_loans_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation gates the request, so an incomplete form never reaches the network.
                if(isNonEmpty()){
                    setFinancialAdd(view);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Checks the inputs in form order and stops at the first empty one, so the user sees a single
     * toast naming the first missing field. TextUtils.isEmpty only tests for zero length, so a
     * value made of spaces passes.
     */
    private Boolean isNonEmpty(){
        if(TextUtils.isEmpty(et_qymc_enterprise_loans_apply.getText().toString())){
            showToast("请输入需要贷款的企业全称");
            return false;
        }
        if(TextUtils.isEmpty(et_lxr_enterprise_loans_apply.getText().toString())){
            showToast("请输入需联系人姓名");
            return false;
        }
        if(TextUtils.isEmpty(et_lxfs_enterprise_loans_apply.getText().toString())){
            showToast("请输入需准确的联系方式");
            return false;
        }
        if(TextUtils.isEmpty(et_lxdz_enterprise_loans_apply.getText().toString())){
            showToast("请输入需联系地址");
            return false;
        }
        if(TextUtils.isEmpty(et_ss_enterprise_loans_apply.getText().toString())){
            showToast("请输入需企业税收");
            return false;
        }
        if(TextUtils.isEmpty(et_zjyt_enterprise_loans_apply.getText().toString())){
            showToast("请输入您的贷款需求");
            return false;
        }
        return true;
    }

    //弹出提交成功对话框
    private void showSubmitSuccessDialog(View view){
        SubmitSuccessfullyDialog submitSuccessfullyDialog = new SubmitSuccessfullyDialog();
        submitSuccessfullyDialog.setWidth(260).setHeight(160).show(getSupportFragmentManager());
    }

    //提交申请借口
    private void setFinancialAdd(final View view){
        FinancialAddRequestBean financialAddRequestBean = new FinancialAddRequestBean();
        FinancialAddRequestBean.DataBean dataBean = new FinancialAddRequestBean.DataBean();
        // Every DataBean field is filled before the signature is computed, because the sign is
        // taken over dataBean.toString() as it stands at that moment.
        dataBean.setId(id);
        dataBean.setName(et_qymc_enterprise_loans_apply.getText().toString());
        dataBean.setLinkMan(et_lxr_enterprise_loans_apply.getText().toString());
        dataBean.setLinkPhon(et_lxfs_enterprise_loans_apply.getText().toString());
        dataBean.setLinkAddress(et_lxdz_enterprise_loans_apply.getText().toString());
        dataBean.setTaxes(et_ss_enterprise_loans_apply.getText().toString());
        dataBean.setMoneyPurpose(et_zjyt_enterprise_loans_apply.getText().toString());
        // The timestamp is seconds, as text: integer division drops the milliseconds, so 1234567
        // ms becomes "1234".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        financialAddRequestBean.setTimestamp(timestamp);// 时间 S
        financialAddRequestBean.setSystemId("YOUR_SYSTEM_ID");// 平台 ID
        String signSource = "YOUR_SYSTEM_ID"+"YOUR_SECRET_KEY"+timestamp+dataBean.toString();
        // The sign is the upper-cased MD5 text of system id, key, timestamp and data string joined
        // with no separators. Changing any data field or the timestamp after this line would leave
        // a sign that no longer matches what is sent.
        String sign = MD5Utils.getMD5Str(signSource).toUpperCase();
        financialAddRequestBean.setSign(sign);// md5(系统 ID+密钥+时间+业务参数)
        financialAddRequestBean.setData(dataBean);

        // The request runs on an IO thread and its callbacks run on the main thread, which the
        // toast, dialog and EditText updates below require.
        ApiManager.get().getLpgkNetRepositoryModel().setFinancialAdd(financialAddRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {
                        // Code 0 counts as success; any other code shows the message carried in
                        // the reply.
                        if(baseResponseBean.getCode() == 0){
                            //弹出提交成功对话框
                            showSubmitSuccessDialog(view);
                            emptyText();
                        }else{
                            showToast(baseResponseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error in the stream shows a generic message and leaves the form
                        // filled, so the user can tap submit again.
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //提交成功后重置EditText信息
    private void emptyText(){
        // Clears only the inputs; the header name and the id stay, so another application for the
        // same product can be typed straight away.
        et_qymc_enterprise_loans_apply.setText("");
        et_lxr_enterprise_loans_apply.setText("");
        et_lxfs_enterprise_loans_apply.setText("");
        et_lxdz_enterprise_loans_apply.setText("");
        et_ss_enterprise_loans_apply.setText("");
        et_zjyt_enterprise_loans_apply.setText("");
    }
}
