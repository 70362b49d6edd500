/*
 * Shows the details of one "my work" item. The screen reads an id from the launching Intent,
 * requests that item's particulars on an IO thread, and handles the reply on the main thread. Each
 * field is pulled out of the reply's declaration text by calling Constant.getIf with its own key.
 * The declaration id in the reply picks which of two sections is shown. For "2" the apply section
 * is filled through setApplyView, for "12" the records section through setRecordsView, and the
 * other section is hidden. The subscription is kept in a field so onDestroy can dispose it.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Constant;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.response.MyWorkDecldetailBean;
import com.syrenex.net.bean.response.MyWorkParticularsResultBean;
import com.syrenex.net.bean.response.MyWorkRecordsBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * BaseActivity drives the setup. ContentView supplies the layout, initView reads the Intent and
 * finds the two section containers, and initData starts the request that needs both.
 */
public class MyWorkDetailsActivity extends BaseActivity {
    /**
     * Filled only in the "12" branch of onNext and read by setRecordsView right after, so it is
     * null until that branch runs.
     */
    private MyWorkRecordsBean myWorkRecordsBean;
    /**
     * Filled only in the "2" branch of onNext and read by setApplyView right after, so it is null
     * until that branch runs.
     */
    private MyWorkDecldetailBean myWorkDecldetailBean;
    /**
     * Set from the Intent in initView. The branch in onNext reads a local of the same name taken
     * from the response instead.
     */
    private String declarationId;
    /**
     * Raw Intent extra. getMyWorkDecldetail passes it to Integer.parseInt, so it must hold decimal
     * integer text for the request to be built.
     */
    private String id;
    /**
     * Two alternative sections. Each branch of onNext shows one and sets the other to GONE.
     */
    private LinearLayout ll_my_work_decldetail_apply,ll_my_work_decldetail_records;
    /**
     * Handed over in onSubscribe and stays null until then, which is why onDestroy checks it
     * before disposing.
     */
    private Disposable disposable;

    /**
     * Record views are looked up only in setRecordsView, so they stay null while the apply section
     * is shown.
     */
    private ImageView iv_my_work_decldetail_records_license;
    private TextView tv_my_work_decldetail_records_name,tv_my_work_decldetail_records_code,tv_my_work_decldetail_records_linkman,tv_my_work_decldetail_records_phone;
    /**
     * Apply views are looked up only in setApplyView, so they stay null while the records section
     * is shown.
     */
    private TextView tv_my_work_decldetail_apply_name,tv_my_work_decldetail_apply_adj,tv_my_work_decldetail_apply_contact,tv_my_work_decldetail_apply_foreign;
    private TextView tv_my_work_decldetail_apply_capital,tv_my_work_decldetail_apply_type,tv_my_work_decldetail_apply_isrotate_register,tv_my_work_decldetail_apply_iscolony_register;
    private TextView tv_my_work_decldetail_apply_location,tv_my_work_decldetail_apply_work_location;
    private TextView tv_my_work_decldetail_apply_business_scope,tv_my_work_decldetail_apply_entrepreneurial_platform_name,tv_my_work_decldetail_apply_handle_contacts;
    private TextView tv_my_work_decldetail_apply_phone,tv_my_work_decldetail_apply_mailbox,tv_my_work_decldetail_apply_entrepreneurial_platform_contacts;
    private TextView tv_my_work_decldetail_apply_entrepreneurial_platform_phone,tv_my_work_decldetail_apply_entrepreneurial_platform_fax;
    private TextView tv_my_work_decldetail_apply_business_cooperation_contacts,tv_my_work_decldetail_apply_business_cooperation_phone,tv_my_work_decldetail_apply_business_cooperation_fax;


    @Override
    protected int ContentView() {
        return R.layout.activity_my_work_details;
    }

    /**
     * Runs the single network fetch. It depends on id and both section containers having been set
     * in initView.
     */
    @Override
    protected void initData() {
        getMyWorkDecldetail();
    }

    @Override
    protected void initView() {
        // Both extras are read as strings. Without an Intent both fields keep their null default.
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            declarationId = intent.getStringExtra("declarationId");
        }
        setImmersionBar();
        setTitles("我的办事");
        setBackButton(true);
        // The containers are found once here because both branches of onNext switch their
        // visibility.
        ll_my_work_decldetail_apply= (LinearLayout) findViewById(R.id.ll_my_work_decldetail_apply);
        ll_my_work_decldetail_records= (LinearLayout) findViewById(R.id.ll_my_work_decldetail_records);
    }

    /**
     * Asks the repository for the item's particulars by numeric id. subscribeOn(io) keeps the call
     * off the main thread, and observeOn(mainThread) delivers onNext and onError on the main
     * thread, where the view updates inside must run.
     */
    private void getMyWorkDecldetail() {
        ApiManager.get().getTestLpgkNetRepositoryModel().getMyWorkInfoParticulars(Integer.parseInt(id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyWorkParticularsResultBean>() {
                    // Storing the Disposable here is what lets onDestroy cancel a request still in
                    // flight.
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onNext(MyWorkParticularsResultBean myWorkParticularsResultBean) {
                        // Only code 100 is handled. Any other code falls through silently and
                        // leaves both sections as the layout declares them.
                        if (myWorkParticularsResultBean.getCode() == 100) {
                            // A null or empty datas string ends processing here, since
                            // TextUtils.isEmpty treats both alike. The chained
                            // getData().getDeclaration() calls expect both objects to be present
                            // whenever the code is 100.
                            if (!TextUtils.isEmpty(myWorkParticularsResultBean.getData().getDeclaration().getDatas())) {
                                String datas = myWorkParticularsResultBean.getData().getDeclaration().getDatas();
                                // This local shadows the field, so the branch below follows the id
                                // sent back by the server.
                                String declarationId = myWorkParticularsResultBean.getData().getDeclaration().getDeclarationId();
                                // Calling equals on the literal means a null id takes neither
                                // branch instead of throwing. For example, "2" fills the apply
                                // section, "12" fills the records section, and "3" or null leaves
                                // the screen unchanged.
                                if("2".equals(declarationId)) {
                                    myWorkDecldetailBean = new MyWorkDecldetailBean();
                                    // Every setter gets Constant.getIf(key, datas) with its own
                                    // fixed key, all read from the same datas string. Changing a
                                    // key changes which value lands in that bean field.
                                    myWorkDecldetailBean.setMyWorkName(Constant.getIf("fd_35ceaa1bf43178",datas));
                                    myWorkDecldetailBean.setMyWorkAdj(Constant.getIf("fd_35ceaa2856089e",datas));
                                    myWorkDecldetailBean.setMyWorkContact(Constant.getIf("fd_35cf681a8a99e6",datas));
                                    myWorkDecldetailBean.setMyWorkCapital(Constant.getIf("fd_35ceaa71b6b4c8",datas));
                                    myWorkDecldetailBean.setMyWorkForeign(Constant.getIf("fd_35ceaa798c3150",datas));
                                    myWorkDecldetailBean.setMyWorkType(Constant.getIf("fd_35ceaa9ea5da04",datas));
                                    myWorkDecldetailBean.setMyWorkIsRotateRegister(Constant.getIf("fd_35ceaacf33d040",datas));
                                    myWorkDecldetailBean.setMyWorkIsColonyRegister(Constant.getIf("fd_35ceab1f73d534",datas));
                                    myWorkDecldetailBean.setMyWorkLocation(Constant.getIf("fd_35ceab42928076",datas));
                                    myWorkDecldetailBean.setMyWorkWorkLocation(Constant.getIf("fd_35ceab43ff07e4",datas));
                                    myWorkDecldetailBean.setMyWorkBusinessScope(Constant.getIf("fd_35ceab5f44b830",datas));
                                    myWorkDecldetailBean.setMyWorkEntrepreneurialPlatformName(Constant.getIf("fd_35cf6853c6a57e",datas));
                                    myWorkDecldetailBean.setMyWorkHandleContacts(Constant.getIf("fd_35ceac8b37db4c",datas));
                                    myWorkDecldetailBean.setMyWorkPhone(Constant.getIf("fd_35ceaca2622002",datas));
                                    myWorkDecldetailBean.setMyWorkMailbox(Constant.getIf("fd_35ceacb806c268",datas));
                                    myWorkDecldetailBean.setMyWorkEntrepreneurialPlatformContacts(Constant.getIf("fd_35ceacd046f5f8",datas));
                                    myWorkDecldetailBean.setMyWorkEntrepreneurialPlatformPhone(Constant.getIf("fd_35ceacd84e5ac8",datas));
                                    myWorkDecldetailBean.setMyWorkEntrepreneurialPlatformFax(Constant.getIf("fd_35cead08966a7a",datas));
                                    myWorkDecldetailBean.setMyWorkBusinessCooperationContacts(Constant.getIf("fd_35cead2d0ab6d0",datas));
                                    myWorkDecldetailBean.setMyWorkBusinessCooperationPhone(Constant.getIf("fd_35cead2e9c44a8",datas));
                                    myWorkDecldetailBean.setMyWorkBusinessCooperationFax(Constant.getIf("fd_35cead2db0df2a",datas));
                                    // Visibility is switched first. setApplyView then looks up its
                                    // TextViews and copies the freshly built bean into them, so
                                    // the bean must be complete before that call.
                                    ll_my_work_decldetail_records.setVisibility(View.GONE);
                                    ll_my_work_decldetail_apply.setVisibility(View.VISIBLE);
                                    setApplyView();//给申请的内容赋值
                                }else if ("12".equals(declarationId)) {
                                    myWorkRecordsBean = new MyWorkRecordsBean();
                                    // Same pattern as the apply branch with its own keys. The
                                    // license value is later handed to Glide as the image source.
                                    myWorkRecordsBean.setMyWorkRecordName(Constant.getIf("fd_36b3202775940c",datas));
                                    myWorkRecordsBean.setMyWorkRecordCode(Constant.getIf("fd_36b3202dbb9fd8",datas));
                                    myWorkRecordsBean.setMyWorkRecordLinkman(Constant.getIf("fd_36b320357b6a56",datas));
                                    myWorkRecordsBean.setMyWorkRecordPhone(Constant.getIf("fd_36b3203c299a5a",datas));
                                    myWorkRecordsBean.setMyWorkRecordLicense(Constant.getIf("fd_35c2c9ebe9c806",datas));
                                    // The records section is shown and the apply section hidden,
                                    // the mirror of the "2" branch.
                                    ll_my_work_decldetail_records.setVisibility(View.VISIBLE);
                                    ll_my_work_decldetail_apply.setVisibility(View.GONE);
                                    setRecordsView();
                                }
                            }
                        }
                    }
                    // Any failure shows one toast. Nothing is retried, and both sections keep
                    // their current visibility.
                    @Override
                    public void onError(Throwable e) {
                        showToast("网络异常，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * super.onDestroy runs first, then the subscription is disposed so a late reply no longer
     * reaches onNext and the views of a finished screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Called only from the "12" branch after myWorkRecordsBean is set. Views are looked up here
     * rather than in initView, each time the method runs.
     */
    private void setRecordsView() {
        tv_my_work_decldetail_records_name= (TextView) findViewById(R.id.tv_my_work_decldetail_records_name);
        tv_my_work_decldetail_records_code= (TextView) findViewById(R.id.tv_my_work_decldetail_records_code);
        tv_my_work_decldetail_records_linkman= (TextView) findViewById(R.id.tv_my_work_decldetail_records_linkman);
        tv_my_work_decldetail_records_phone= (TextView) findViewById(R.id.tv_my_work_decldetail_records_phone);
        iv_my_work_decldetail_records_license= (ImageView) findViewById(R.id.iv_my_work_decldetail_records_license);
        // Each bean value goes straight into its TextView, so a null value from the parse just
        // shows an empty view.
        tv_my_work_decldetail_records_name.setText(myWorkRecordsBean.getMyWorkRecordName());
        tv_my_work_decldetail_records_code.setText(myWorkRecordsBean.getMyWorkRecordCode());
        tv_my_work_decldetail_records_linkman.setText(myWorkRecordsBean.getMyWorkRecordLinkman());
        tv_my_work_decldetail_records_phone.setText(myWorkRecordsBean.getMyWorkRecordPhone());
        // Glide.with(this) ties the load to this activity's lifecycle, so the request is dropped
        // when the activity is destroyed.
        Glide.with(this)
                .load(myWorkRecordsBean.getMyWorkRecordLicense())
                .into(iv_my_work_decldetail_records_license);
    }

    /**
     * Called only from the "2" branch after myWorkDecldetailBean is set. It first finds every
     * apply TextView, then copies the bean values into them one to one.
     */
    private void setApplyView() {
        tv_my_work_decldetail_apply_name = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_name);
        tv_my_work_decldetail_apply_adj = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_adj);
        tv_my_work_decldetail_apply_contact = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_contact);
        tv_my_work_decldetail_apply_foreign = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_foreign);

        tv_my_work_decldetail_apply_capital = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_capital);
        tv_my_work_decldetail_apply_type = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_type);
        tv_my_work_decldetail_apply_isrotate_register = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_isrotate_register);
        tv_my_work_decldetail_apply_iscolony_register = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_iscolony_register);

        tv_my_work_decldetail_apply_location = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_location);
        tv_my_work_decldetail_apply_work_location = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_work_location);

        tv_my_work_decldetail_apply_business_scope = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_business_scope);
        tv_my_work_decldetail_apply_entrepreneurial_platform_name = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_entrepreneurial_platform_name);
        tv_my_work_decldetail_apply_handle_contacts = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_handle_contacts);

        tv_my_work_decldetail_apply_phone = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_phone);
        tv_my_work_decldetail_apply_mailbox = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_mailbox);
        tv_my_work_decldetail_apply_entrepreneurial_platform_contacts = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_entrepreneurial_platform_contacts);

        tv_my_work_decldetail_apply_entrepreneurial_platform_phone = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_entrepreneurial_platform_phone);
        tv_my_work_decldetail_apply_entrepreneurial_platform_fax = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_entrepreneurial_platform_fax);
        tv_my_work_decldetail_apply_business_cooperation_contacts = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_business_cooperation_contacts);
        tv_my_work_decldetail_apply_business_cooperation_phone = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_business_cooperation_phone);
        tv_my_work_decldetail_apply_business_cooperation_fax = (TextView) findViewById(R.id.tv_my_work_decldetail_apply_business_cooperation_fax);

        // Fields and views are paired only by these lines. Adding a field needs a getIf key in
        // onNext, a lookup above, and a setText here.
        tv_my_work_decldetail_apply_name.setText(myWorkDecldetailBean.getMyWorkName());
        tv_my_work_decldetail_apply_adj.setText(myWorkDecldetailBean.getMyWorkAdj());
        tv_my_work_decldetail_apply_contact.setText(myWorkDecldetailBean.getMyWorkContact());
        tv_my_work_decldetail_apply_foreign.setText(myWorkDecldetailBean.getMyWorkForeign());
        tv_my_work_decldetail_apply_capital.setText(myWorkDecldetailBean.getMyWorkCapital());
        tv_my_work_decldetail_apply_type.setText(myWorkDecldetailBean.getMyWorkType());
        tv_my_work_decldetail_apply_isrotate_register.setText(myWorkDecldetailBean.getMyWorkIsRotateRegister());
        tv_my_work_decldetail_apply_iscolony_register.setText(myWorkDecldetailBean.getMyWorkIsColonyRegister());
        tv_my_work_decldetail_apply_location.setText(myWorkDecldetailBean.getMyWorkLocation());
        tv_my_work_decldetail_apply_work_location.setText(myWorkDecldetailBean.getMyWorkWorkLocation());

        tv_my_work_decldetail_apply_business_scope.setText(myWorkDecldetailBean.getMyWorkBusinessScope());
        tv_my_work_decldetail_apply_entrepreneurial_platform_name.setText(myWorkDecldetailBean.getMyWorkEntrepreneurialPlatformName());
        tv_my_work_decldetail_apply_handle_contacts.setText(myWorkDecldetailBean.getMyWorkHandleContacts());

        tv_my_work_decldetail_apply_phone.setText(myWorkDecldetailBean.getMyWorkPhone());
        tv_my_work_decldetail_apply_mailbox.setText(myWorkDecldetailBean.getMyWorkMailbox());
        tv_my_work_decldetail_apply_entrepreneurial_platform_contacts.setText(myWorkDecldetailBean.getMyWorkEntrepreneurialPlatformContacts());

        tv_my_work_decldetail_apply_entrepreneurial_platform_phone.setText(myWorkDecldetailBean.getMyWorkEntrepreneurialPlatformPhone());
        tv_my_work_decldetail_apply_entrepreneurial_platform_fax.setText(myWorkDecldetailBean.getMyWorkEntrepreneurialPlatformFax());
        tv_my_work_decldetail_apply_business_cooperation_contacts.setText(myWorkDecldetailBean.getMyWorkBusinessCooperationContacts());
        tv_my_work_decldetail_apply_business_cooperation_phone.setText(myWorkDecldetailBean.getMyWorkBusinessCooperationPhone());
        tv_my_work_decldetail_apply_business_cooperation_fax.setText(myWorkDecldetailBean.getMyWorkBusinessCooperationFax());
    }

}
