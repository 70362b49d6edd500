/*
 * Entry screen for financial services. It requests a banner list from the backend and shows the
 * pictures in a carousel. It also offers two tabs holding the enterprise and personal loan list
 * fragments. The banner request is signed the same way as the application forms. Its result
 * arrives on the main thread and is only handed to BannerUtils when both the data and its list are
 * present.
 */
package com.hg.van.lpingpark.activity.enterprise_service.financial_service;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.enterprise.FinancialEnterpriseLoans_Fragment;
import com.hg.van.lpingpark.fragments.enterprise.FinancialPersonageLoans_Fragment;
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

public class FinancialServiceMain_Activity extends BaseActivity{

    private Banner banner;
    private TabLayout tabLayout;
    private ViewPager vpCoupon;
    /**
     * These two lists run in parallel. list_path.get(i) is the picture of resultBeanList.get(i),
     * and both are handed to BannerUtils together.
     */
    private List<BannereListResultBean.DataBean.BannereListBean> resultBeanList;
    private ArrayList<String> list_path;

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity,"height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_main_financial_service;
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("金融服务");
        setBackButton(true);

        //获取轮播数据源
        getBannereList();

        // The banner request starts before this lookup. It still works because
        // observeOn(mainThread) delivers the reply later, after initView has returned on the main
        // thread, by which time banner is set.
        banner = findViewById(R.id.financial_service_banner);
        tabLayout = findViewById(R.id.financial_service_tab);
        vpCoupon = findViewById(R.id.financial_service_coupon);
        //组装数据源
        FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter.Builder(this, getSupportFragmentManager())
                .add("企业贷款", new FinancialEnterpriseLoans_Fragment())
                .add("个人贷款", new FinancialPersonageLoans_Fragment())
                .build();
        //设置适配器
        vpCoupon.setAdapter(fragmentPagerItemAdapter);
        // With only two tabs, a limit of 1 keeps both fragments alive while either is shown.
        vpCoupon.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(vpCoupon);
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds the signed request and fetches the carousel data. Errors are ignored, so a failed
     * request simply leaves the banner empty.
     */
    private void getBannereList() {
        BannereListRequestBean bannereListRequestBean = new BannereListRequestBean();
        BannereListRequestBean.DataBean dataBean = new BannereListRequestBean.DataBean();
        // The banner list is requested with id "6", and the sign below covers this data string.
        dataBean.setId("6");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        bannereListRequestBean.setTimestamp(timestamp);// 时间 S
        bannereListRequestBean.setSystemId("YOUR_SYSTEM_ID");// 平台 ID
        String signSource = "YOUR_SYSTEM_ID"+"YOUR_SECRET_KEY"+timestamp+dataBean.toString();
        String sign = MD5Utils.getMD5Str(signSource).toUpperCase();
        bannereListRequestBean.setSign(sign);// md5(系统 ID+密钥+时间+业务参数)
        bannereListRequestBean.setData(dataBean);

        ApiManager.get().getLpgkNetRepositoryModel().getBannereList(bannereListRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannereListResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BannereListResultBean bannereListResultBean) {
                        // A reply without data leaves the banner untouched. A reply with data but
                        // no list resets both lists to empty and still does not set the banner.
                        if(bannereListResultBean.getData() != null){
                            resultBeanList = new ArrayList<>();
                            list_path = new ArrayList<>();
                            if(bannereListResultBean.getData().getList() != null){
                                resultBeanList = bannereListResultBean.getData().getList();
                                // Copies each picture in order. For a reply with three entries,
                                // list_path ends with three paths at indexes 0 to 2, matching
                                // resultBeanList.
                                for (int i=0;resultBeanList.size() > i;i++){
                                    BannereListResultBean.DataBean.BannereListBean bannereListBean = resultBeanList.get(i);
                                    list_path.add(bannereListBean.getPicture());
                                }
                                //设置轮播
                                BannerUtils.setBanner(mContext,banner,list_path,resultBeanList,"金融服务");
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


}
