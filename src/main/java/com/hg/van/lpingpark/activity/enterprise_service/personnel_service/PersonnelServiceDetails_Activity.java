/*
 * Shows a talent-service detail page whose address is fetched from the server rather than built
 * locally. initView reads the item id from the intent and calls getServiceproductDetailPage. That
 * method sends a signed request on an IO thread and, back on the main thread, creates the AgentWeb
 * view inside the container and loads the address returned in the response. Until a response
 * arrives no web view exists, so the container stays empty.
 */
package com.hg.van.lpingpark.activity.enterprise_service.personnel_service;

import android.content.Intent;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Density;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.just.agentwebX5.AgentWeb;
import com.just.agentwebX5.WebDefaultSettingsManager;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.PersonnelServiceDetailsRequestBean;
import com.syrenex.net.bean.response.PersonnelServiceDetailsResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

//人才服务详情
public class PersonnelServiceDetails_Activity extends BaseActivity {

    private LinearLayout wv_personnel_service_details;
    /**
     * Item id sent in the request body. It is null if the intent carries no "id" extra.
     */
    private String id="";

    /**
     * Created only inside onNext, so it is null until the first response arrives.
     */
    protected AgentWeb mAgentWeb;
    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_personnel_service_details;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }
        setImmersionBar();
        setTitles("人才服务详情");
        setBackButton(true);

        wv_personnel_service_details = findViewById(R.id.wv_personnel_service_details);
        getServiceproductDetailPage();
    }

    @Override
    protected void initData() {

    }

    /**
     * 服务超市详情
     */

    private void getServiceproductDetailPage() {

        PersonnelServiceDetailsRequestBean requestBean = new PersonnelServiceDetailsRequestBean();
        PersonnelServiceDetailsRequestBean.DataBean dataBean = new PersonnelServiceDetailsRequestBean.DataBean();

        dataBean.setId(id);
        // Timestamp in whole seconds, e.g. 1234567890123 ms becomes "1234567890". The same string
        // goes into both the request and the signature.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        requestBean.setTimestamp(timestamp);
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        // The signature is the uppercase MD5 of the system id, sign key, timestamp and the data
        // bean's toString(), concatenated in that order. The id therefore has to be set on the
        // data bean before this line, and the signed text comes from toString(), not from the
        // request as sent.
        String sign = MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SIGN_KEY" + timestamp + dataBean.toString()).toUpperCase();
        requestBean.setSign(sign);
        requestBean.setData(dataBean);

        ApiManager.get().getLpgkNetRepositoryModel()
                .getServiceproductDetailPage(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonnelServiceDetailsResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(PersonnelServiceDetailsResultBean bean) {
                        // Each response builds a new AgentWeb in the container with the progress
                        // bar turned off. The response's data field is used directly as the page
                        // address.
                        mAgentWeb = AgentWeb.with(PersonnelServiceDetails_Activity.this)
                                .setAgentWebParent(wv_personnel_service_details, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                                .closeProgressBar()
                                .setWebSettings(WebDefaultSettingsManager.getInstance())
                                .setSecutityType(AgentWeb.SecurityType.strict)
                                .createAgentWeb()
                                .ready()
                                .go(bean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
