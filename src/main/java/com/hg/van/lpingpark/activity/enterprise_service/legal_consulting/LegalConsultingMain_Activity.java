/*
 * Builds the legal consulting home screen. It has a picture banner filled from a network call and
 * a pager with two tabs, one for legal firms and one for legal knowledge. initView starts the
 * banner request first, then finds the views and attaches the fragment adapter. The request
 * carries a timestamp and an uppercase MD5 signature. Its response is handled on the main thread,
 * where picture paths are collected from the returned list and passed, together with the list
 * itself, to BannerUtils. Errors and empty responses are ignored, so the banner just stays empty.
 */
package com.hg.van.lpingpark.activity.enterprise_service.legal_consulting;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.enterprise.LegalFirmDetails_Fragment;
import com.hg.van.lpingpark.fragments.enterprise.LegalKnowledgeDetails_Fragment;
import com.hg.van.lpingpark.utils.BannerUtils;
import com.hg.van.lpingpark.utils.Density;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.BannereListRequestBean;
import com.syrenex.net.bean.response.BannereListResultBean;
import com.youth.banner.Banner;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：企业服务
 */
public class LegalConsultingMain_Activity extends BaseActivity {

    private TabLayout tabLayout;

    private Banner banner;

    private ViewPager vpCoupon;

    private List<BannereListResultBean.DataBean.BannereListBean> resultBeanList;

    private ArrayList<String> list_path;

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_main_legal_consunlting;
    }

    @Override
    protected void initView() {

        setImmersionBar();

        setTitles("法律咨询");
        setBackButton(true);

        // The request is fired before banner is looked up. This works because
        // observeOn(mainThread) queues onNext behind the currently running initView, so banner is
        // assigned before any response is handled.
        getBannereList();

        banner = findViewById(R.id.legal_banner);
        tabLayout = findViewById(R.id.legal_tab);
        vpCoupon = findViewById(R.id.legal_coupon);

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter.Builder(this, getSupportFragmentManager())
                .add("法律机构", new LegalFirmDetails_Fragment())
                .add("法律知识", new LegalKnowledgeDetails_Fragment()).build();

        vpCoupon.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both fragments alive while switching tabs.
        vpCoupon.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(vpCoupon);
    }

    private void getBannereList() {
        BannereListRequestBean bannereListRequestBean = new BannereListRequestBean();

        BannereListRequestBean.DataBean dataBean = new BannereListRequestBean.DataBean();

        dataBean.setId("5");

        // The timestamp is in whole seconds, e.g. 1700000000123 ms becomes "1700000000". The same
        // string goes into both the request and the signature.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

        bannereListRequestBean.setTimestamp(timestamp);
        bannereListRequestBean.setSystemId("YOUR_SYSTEM_ID");
        // 签名：MD5(systemId + 密钥 + 时间戳 + 请求数据) 转大写
        bannereListRequestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + timestamp + dataBean.toString()).toUpperCase());

        bannereListRequestBean.setData(dataBean);

        ApiManager.get().getLpgkNetRepositoryModel().getBannereList(bannereListRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannereListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BannereListResultBean data) {

                        // A null data payload leaves the fields untouched and the banner
                        // unchanged.
                        if (data.getData() != null) {

                            // Fresh lists are made for each response, so a repeated call does not
                            // append to old paths. resultBeanList is then replaced by the server's
                            // own list.
                            resultBeanList = new ArrayList<>();
                            list_path = new ArrayList<>();

                            if (data.getData().getList() != null) {

                                resultBeanList = data.getData().getList();


                                // Paths are added in list order, so index i in list_path matches
                                // index i in resultBeanList when BannerUtils pairs them.
                                for (int i = 0; resultBeanList.size() > i; i++) {

                                    BannereListResultBean.DataBean.BannereListBean bean = resultBeanList.get(i);

                                    list_path.add(bean.getPicture());

                                }
                                BannerUtils.setBanner(mContext, banner, list_path, resultBeanList,"法律咨询");

                            }


                        }
                    }

                    // Failures are swallowed with no retry or message, leaving the banner empty.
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
