/*
 * Builds the education-training home screen: a banner carousel filled from a signed server
 * request, and four tabbed fragment pages linked to a TabLayout. initView starts the banner
 * request first and then sets up the pager. The response handler turns the returned banner entries
 * into a list of picture addresses and hands both lists to BannerUtils, which drives the carousel.
 */
package com.hg.van.lpingpark.activity.enterprise_service.educational_training;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.enterprise.EducationalBoutiqueCourse_Fragmet;
import com.hg.van.lpingpark.fragments.enterprise.EducationalEnhance_Fragmet;
import com.hg.van.lpingpark.fragments.enterprise.EducationalEnterpriseInternal_Fragmet;
import com.hg.van.lpingpark.fragments.enterprise.EducationalTextualGraded_Fragmet;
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
 * 教育培训主界面
 */
public class EducationalTrainingMain_Activity extends BaseActivity {

    private Banner banner;
    //Banner 数据列表
    private ArrayList<String> list_path;
    //返回的Banner数据集合对象
    List<BannereListResultBean.DataBean.BannereListBean> resultBeanList;
    private ViewPager vpCoupon;
    private TabLayout tabLayout;

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_main_educational_training;
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("教育培训");
        setBackButton(true);
        // The request is started before the Banner view is looked up. This is fine because onNext
        // runs later on the main thread, after initView has assigned the banner field.
        getBannereList();
        banner = (Banner) findViewById(R.id.educational_training_banner);
        tabLayout = (TabLayout) findViewById(R.id.educational_training_tab);
        vpCoupon = (ViewPager) findViewById(R.id.educational_training_coupon);
        // The tab order here is the page order. setupWithViewPager below takes each tab's label
        // from the title passed to add().
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter
                .Builder(this, getSupportFragmentManager())
                .add("学历提高", new EducationalEnhance_Fragmet())
                .add("考证考级", new EducationalTextualGraded_Fragmet())
                .add("企业内训", new EducationalEnterpriseInternal_Fragmet())
                .add("精品课程", new EducationalBoutiqueCourse_Fragmet())
                .build();
        vpCoupon.setAdapter(adapter);
        //预加载相邻页面的Fragment
        vpCoupon.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(vpCoupon);
    }


    /**
     * 获得教育培训Banner
     */
    private void getBannereList() {
        BannereListRequestBean bannereListRequestBean = new BannereListRequestBean();
        BannereListRequestBean.DataBean dataBean = new BannereListRequestBean.DataBean();
        // The fixed id "4" is part of the request data, so it is also covered by the signature
        // computed below.
        dataBean.setId("4");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        bannereListRequestBean.setTimestamp(timestamp);
        bannereListRequestBean.setSystemId("YOUR_SYSTEM_ID");
        bannereListRequestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + timestamp + dataBean.toString()).toUpperCase());
        bannereListRequestBean.setData(dataBean);
        ApiManager.get().getLpgkNetRepositoryModel()
                .getBannereList(bannereListRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannereListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BannereListResultBean resultBean) {
                        // Both lists are recreated only when data is present. When the inner list
                        // is null, the lists stay empty and the banner is left untouched, so no
                        // carousel is shown.
                        if (resultBean.getData() != null) {
                            resultBeanList = new ArrayList<>();
                            list_path = new ArrayList<>(); //定义装 url 地址的集合
                            if (resultBean.getData().getList() != null) {
                                resultBeanList = resultBean.getData().getList();
                                // The pictures are collected in the same order as the entries, so
                                // picture i in list_path belongs to entry i in resultBeanList when
                                // BannerUtils pairs them.
                                for (int i = 0; resultBeanList.size() > i; i++) {
                                    BannereListResultBean.DataBean.BannereListBean bannereListBean = resultBeanList.get(i);
                                    list_path.add(bannereListBean.getPicture());
                                }
                                //设置轮播广告
                                BannerUtils.setBanner(mContext, banner, list_path, resultBeanList, "教育培训");
                            }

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
    protected void initData() {

    }


}
