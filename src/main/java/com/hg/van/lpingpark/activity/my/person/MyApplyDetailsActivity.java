/*
 * Shows the details of one of the user's activity sign-ups, looked up by the "id" intent extra.
 * initView stores that id, and initData sends a signed detail request for it. Only when the reply
 * has code 0 is the result kept, the views looked up and filled, with status 0 pending, 1
 * approved, or 2 rejected with a reason. The request's Disposable is kept so onDestroy can cancel
 * it.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.DateUtil;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.FileBean;
import com.syrenex.net.bean.request.MyApplyParticularsRequestBean;
import com.syrenex.net.bean.response.MyApplyParticularsResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 描述:我的Activity报名详情
 */
public class MyApplyDetailsActivity extends BaseActivity {

    /**
     * Sign-up record id from the intent. It stays null if there is no intent, and then the request
     * carries a null id.
     */
    private String id;

    private TextView tv_my_apply_status;            //审核状态
    private TextView tv_my_apply_status_cause;      //审核原因
    private TextView tv_my_apply_time;              //审核时间
    private TextView tv_my_apply_name;              //姓名
    private TextView tv_my_apply_labor_union_name;  //工会单位
    private TextView tv_my_apply_sex;               //性别
    private TextView tv_my_apply_age;               //年龄
    private TextView tv_my_apply_phone;             //手机号
    private TextView tv_my_apply_id_number;         //身份证号码
    private TextView tv_my_apply_social;            //社保号
    private ImageView iv_my_apply_img;              //报名图片

    /**
     * Set only from a code-0 reply. setDateInfo reads it without a null check, so it must be
     * assigned before setApplyView is called.
     */
    private MyApplyParticularsResultBean.MyApplyParticularsBean myApplyParticularsBean;

    /**
     * Parsed from the bean's headImage JSON. Only the first entry is displayed.
     */
    private List<FileBean> fileBeanList;
    private Disposable disposable;

    @Override
    protected int ContentView() {
        return R.layout.activity_my_apply_details;
    }

    @Override
    protected void initData() {
        getMyApplyDetails();
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("我的活动");
        setBackButton(true);
        //获取报名记录id
        Intent intent = getIntent();
        if(intent != null) {
            id = intent.getStringExtra("id");
        }
    }

    /**
     * Views are looked up only once data has arrived, so none of them are touched before a
     * successful reply.
     */
    private void setApplyView(){
        tv_my_apply_status = findViewById(R.id.tv_my_apply_status);
        tv_my_apply_status_cause = findViewById(R.id.tv_my_apply_status_cause);
        tv_my_apply_time = findViewById(R.id.tv_my_apply_time);
        tv_my_apply_name = findViewById(R.id.tv_my_apply_name);
        tv_my_apply_labor_union_name = findViewById(R.id.tv_my_apply_labor_union_name);
        tv_my_apply_sex = findViewById(R.id.tv_my_apply_sex);
        tv_my_apply_age = findViewById(R.id.tv_my_apply_age);
        tv_my_apply_phone = findViewById(R.id.tv_my_apply_phone);
        tv_my_apply_id_number = findViewById(R.id.tv_my_apply_id_number);
        tv_my_apply_social = findViewById(R.id.tv_my_apply_social);
        iv_my_apply_img = findViewById(R.id.iv_my_apply_img);

        setDateInfo();
    }

    private void setDateInfo(){
        // A status other than 0, 1 or 2 leaves the status text as the layout set it and keeps the
        // visibility unchanged.
        switch (myApplyParticularsBean.getStatus()){
            case 0:
                tv_my_apply_status.setText("待审核");
                tv_my_apply_time.setVisibility(View.GONE);
                tv_my_apply_status_cause.setVisibility(View.GONE);
                break;
            case 1:
                tv_my_apply_status.setText("审核通过");
                tv_my_apply_time.setVisibility(View.VISIBLE);
                tv_my_apply_status_cause.setVisibility(View.GONE);
                if(myApplyParticularsBean.getCheckDate() != null) {
                    // checkDate arrives as a numeric string and is parsed to a long before
                    // formatting. A non-numeric value would throw NumberFormatException here.
                    tv_my_apply_time.setText(DateUtil.getDay(Long.parseLong(myApplyParticularsBean.getCheckDate())));
                }
                break;
            case 2:
                tv_my_apply_status.setText("审核不通过");
                tv_my_apply_time.setVisibility(View.VISIBLE);
                tv_my_apply_status_cause.setVisibility(View.VISIBLE);
                if(myApplyParticularsBean.getCheckDate() != null) {
                    tv_my_apply_time.setText(DateUtil.getDay(Long.parseLong(myApplyParticularsBean.getCheckDate())));
                }
                tv_my_apply_status_cause.setText(myApplyParticularsBean.getRemarks());
                break;
        }
        tv_my_apply_name.setText(myApplyParticularsBean.getName());
        tv_my_apply_labor_union_name.setText(myApplyParticularsBean.getUnionName());
        // Gender 1 or 2 maps to a label; any other value leaves the field as laid out.
        switch (myApplyParticularsBean.getGender()){
            case 1:
                tv_my_apply_sex.setText("男");
                break;
            case 2:
                tv_my_apply_sex.setText("女");
                break;
        }
        // Concatenating with "" turns the value into a String, so setText gets text rather than a
        // number that TextView would treat as a resource id.
        tv_my_apply_age.setText(myApplyParticularsBean.getAge() + "");
        tv_my_apply_phone.setText(myApplyParticularsBean.getPhone());
        tv_my_apply_id_number.setText(myApplyParticularsBean.getIdCard());
        tv_my_apply_social.setText(myApplyParticularsBean.getSocialSecurity());
        // headImage holds a JSON array of FileBean. Gson returns null for a null string, which the
        // check below covers.
        fileBeanList = new Gson().fromJson(myApplyParticularsBean.getHeadImage(), new TypeToken<List<FileBean>>() {}.getType());
        if(fileBeanList != null && !fileBeanList.isEmpty()) {
            // Loads the first image at 210x150, centre-cropped, with memory and disk caching off,
            // so each visit fetches it again.
            Glide.with(this).load(fileBeanList.get(0).getAddr()).override(210, 150)
                    .centerCrop()
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv_my_apply_img);
        }
    }

    /**
     * Relies on initView having stored id before initData calls this method.
     */
    private void getMyApplyDetails(){
        MyApplyParticularsRequestBean requestBean = new MyApplyParticularsRequestBean();
        MyApplyParticularsRequestBean.DataBean dataBean = new MyApplyParticularsRequestBean.DataBean();
        dataBean.setId(id);

        //时间戳
        String currentTimeMillis = String.valueOf(System.currentTimeMillis() / 1000);
        requestBean.setTimestamp(currentTimeMillis);
        //编号
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        //签名
        String md5 = MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + currentTimeMillis + dataBean.toString());
        requestBean.setSign(md5.toUpperCase());
        //数据集合
        requestBean.setData(dataBean);

        ApiManager.get().getTestLpgkNetRepositoryModel()
                .getPersonEnrollDetail(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyApplyParticularsResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can cancel a request still running when the screen
                        // closes.
                        disposable = d;
                    }

                    @Override
                    public void onNext(MyApplyParticularsResultBean myApplyParticularsResultBean) {
                        // Any non-zero code or error leaves the screen with only its title and no
                        // details filled.
                        if (myApplyParticularsResultBean.getCode() == 0) {
                            myApplyParticularsBean = myApplyParticularsResultBean.getData();
                            //设置视图
                            setApplyView();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if the subscription never reached onSubscribe. Disposing stops callbacks from
        // reaching views after the activity is gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
