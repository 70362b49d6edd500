/*
 * Shows a training course's details as web content fetched from the server and offers a button
 * that opens the application form for the same course. initView reads the course title and id from
 * the intent and starts the signed detail request. The AgentWeb view is created only inside the
 * response handler, once the server's data arrives, and it is attached to the layout container
 * looked up in initView. The apply button forwards the same course id to the application screen.
 */
package com.hg.van.lpingpark.activity.enterprise_service.educational_training;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Density;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.EducationalDetailRequestBean;
import com.syrenex.net.bean.response.EducationalDetailResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 教育培训详情界面
 */
public class EducationalTrainingDetails_Activity extends BaseActivity {

    private LinearLayout educational_training_details_webView;
    protected AgentWeb mAgentWeb;    //代理模式

    private String name = "";       //标题
    /**
     * One id serves two purposes: it is sent in the detail request and passed on to the
     * application screen. It is null if the launching intent lacks the extra.
     */
    private String id = "";     //课程id
    private Button bt_educational_training_details;

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_educational_training_details;
    }

    @Override
    protected void initView() {
        //获取传参
        Intent intent = getIntent();
        if (intent != null) {
            name = intent.getStringExtra("name");
            id = intent.getStringExtra("id");
        }
        setImmersionBar();
        setTitles(name);
        setBackButton(true);
        //获取教育培训课程详情
        getTrainingDetail();

        educational_training_details_webView = (LinearLayout) findViewById(R.id.educational_training_details_webView);

        bt_educational_training_details = (Button) findViewById(R.id.bt_educational_training_details);
        bt_educational_training_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id goes under the "id" key, which the application screen reads in its
                // initView.
                Intent intent = new Intent(EducationalTrainingDetails_Activity.this, EducationalTrainingApply_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * 从服务器获取教育培训课程详情数据
     */
    private void getTrainingDetail() {
        EducationalDetailRequestBean educationalDetailRequestBean = new EducationalDetailRequestBean();
        EducationalDetailRequestBean.DataBean dataBean = new EducationalDetailRequestBean.DataBean();
        dataBean.setId(id);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        educationalDetailRequestBean.setTimestamp(timestamp);
        educationalDetailRequestBean.setSystemId("YOUR_SYSTEM_ID");
        // Same signing scheme as the other requests: the uppercased MD5 of the system id, the app
        // key, the timestamp and the data's toString, so the id must be set before this line.
        educationalDetailRequestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + timestamp + dataBean.toString()).toUpperCase());
        educationalDetailRequestBean.setData(dataBean);
        ApiManager.get().getLpgkNetRepositoryModel()
                .getTrainingDetail(educationalDetailRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EducationalDetailResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EducationalDetailResultBean resultBean) {
                        // mAgentWeb stays null until this response arrives, and a new web view is
                        // built on each onNext. The value from getData() is loaded as the page
                        // address, with the progress bar hidden.
                        mAgentWeb = AgentWeb.with(EducationalTrainingDetails_Activity.this)
                                .setAgentWebParent(educational_training_details_webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
                                .closeProgressBar()// 不显示进度条
                                .setWebSettings(WebDefaultSettingsManager.getInstance())
                                .setSecutityType(AgentWeb.SecurityType.strict)//使用严格模式
                                .createAgentWeb()
                                .ready()
                                .go(resultBean.getData());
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
    protected void initData() {

    }

}
