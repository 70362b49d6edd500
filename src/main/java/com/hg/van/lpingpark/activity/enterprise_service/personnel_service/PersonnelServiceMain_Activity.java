/*
 * Main talent-service screen, with a banner carousel on top and a tab bar over a four-page
 * ViewPager. initView starts the banner request first, then finds the views and attaches a
 * fragment adapter whose titles feed the TabLayout. getBannereList sends a signed request on an IO
 * thread. On the main thread it copies each banner's picture into list_path and hands both the
 * picture list and the full item list to BannerUtils, which fills the banner.
 */
package com.hg.van.lpingpark.activity.enterprise_service.personnel_service;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.enterprise.PersonnelJobFair_Fragmet;
import com.hg.van.lpingpark.fragments.enterprise.PersonnelJobVacancy_Fragmet;
import com.hg.van.lpingpark.fragments.enterprise.PersonnelTalentDynamic_Fragmet;
import com.hg.van.lpingpark.fragments.enterprise.PersonnelTalentSpecialists_Fragmet;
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

//人才服务主界面
public class PersonnelServiceMain_Activity extends BaseActivity {

    private Banner banner;
    private TabLayout tabLayout;
    private ViewPager vpCoupon;
    /**
     * Banner items from the latest response. Index i here matches index i in list_path.
     */
    private List<BannereListResultBean.DataBean.BannereListBean> resultBeanList;
    /**
     * Picture addresses of the banner items, kept in the same order as resultBeanList.
     */
    private ArrayList<String> list_path;

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_main_personnel_service;
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("人才服务");
        setBackButton(true);

        // The request starts before banner is assigned below. This works because the result is
        // delivered through the main thread's message queue, so it cannot run until initView has
        // returned and banner is set.
        getBannereList();
        banner = findViewById(R.id.personnel_service_banner);
        tabLayout = findViewById(R.id.personnel_service_tab);
        vpCoupon = findViewById(R.id.personnel_service_coupon);

        // The order of the add calls sets the tab order. The title given with each fragment
        // becomes its tab label, and the first one added is the page shown first.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter.Builder(PersonnelServiceMain_Activity.this, getSupportFragmentManager())
                .add("人才动态", new PersonnelTalentDynamic_Fragmet())
                .add("招聘职位", new PersonnelJobVacancy_Fragmet())
                .add("招聘会", new PersonnelJobFair_Fragmet())
                .add("人才专家", new PersonnelTalentSpecialists_Fragmet())
                .build();
        vpCoupon.setAdapter(adapter);
        vpCoupon.setOffscreenPageLimit(0);
        // setupWithViewPager creates one tab per adapter page and keeps tab selection and page
        // swipes in step, so it has to come after setAdapter.
        tabLayout.setupWithViewPager(vpCoupon);
    }

    @Override
    protected void initData() {

    }

    /**
     * 人才服务banner轮播图
     */
    private void getBannereList() {
        BannereListRequestBean requestBean = new BannereListRequestBean();

        BannereListRequestBean.DataBean dataBean = new BannereListRequestBean.DataBean();
        dataBean.setId("7");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        requestBean.setTimestamp(timestamp);
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        // Signed the same way as the detail request: uppercase MD5 of the system id, sign key,
        // seconds timestamp and the data bean's toString(). The id must therefore be set before
        // this line.
        String sign = MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SIGN_KEY" + timestamp + dataBean.toString()).toUpperCase();
        requestBean.setSign(sign);
        requestBean.setData(dataBean);

        ApiManager.get().getLpgkNetRepositoryModel()
                .getBannereList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannereListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BannereListResultBean bannereListResultBean) {

                        // When data or its list is null, neither list is passed on and the banner
                        // is left unchanged.
                        if (bannereListResultBean.getData() != null) {
                            resultBeanList = new ArrayList<>();
                            list_path = new ArrayList<>();
                            if (bannereListResultBean.getData().getList() != null) {
                                resultBeanList = bannereListResultBean.getData().getList();
                                // For example, three items with pictures a, b and c give list_path
                                // [a, b, c], so the two lists handed to BannerUtils stay aligned
                                // by index.
                                for (int i = 0; resultBeanList.size() > i; i++) {
                                    BannereListResultBean.DataBean.BannereListBean bannereListBean = resultBeanList.get(i);
                                    list_path.add(bannereListBean.getPicture());
                                }
                                BannerUtils.setBanner(mContext, banner, list_path, resultBeanList, "人才服务");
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
