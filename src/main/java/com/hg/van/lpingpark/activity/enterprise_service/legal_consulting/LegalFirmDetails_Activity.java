/*
 * Shows a legal firm's detail screen: a header image loaded with Glide from the "picture" extra,
 * and a pager with two tabs, counsel and introduction. The firm "id" extra is stored in a public
 * static field rather than an instance field, so it outlives this activity and is shared by every
 * instance.
 */
package com.hg.van.lpingpark.activity.enterprise_service.legal_consulting;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.enterprise.LegalCounsel_Fragment;
import com.hg.van.lpingpark.fragments.enterprise.LegalReferral_Fragment;
import com.hg.van.lpingpark.utils.Density;
import com.syrenex.net.bean.response.BannereListResultBean;

import java.util.List;

/**
 * 描述：企业服务
 */
public class LegalFirmDetails_Activity extends BaseActivity {

    private TabLayout tabLayout;

    private ImageView iv_legal_firm_details;

    private ViewPager vpCoupon;

    private List<BannereListResultBean.DataBean.BannereListBean> resultBeanList;

    /**
     * Static, so any other class can read it. The most recently opened instance overwrites it, and
     * it may become null if that intent carried no "id" extra.
     */
    public static String id = "";

    private String picture = "";

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity, "height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_legal_firm_details;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        if (intent != null) {

            id = intent.getStringExtra("id");

            // May be null when no "picture" extra was sent, in which case Glide receives a null
            // model.
            picture = intent.getStringExtra("picture");
        }

        setImmersionBar();

        setTitles("法律机构详情");
        setBackButton(true);

        iv_legal_firm_details = findViewById(R.id.iv_legal_firm_details);

        Glide.with(this).load(picture).into(iv_legal_firm_details);

        tabLayout = findViewById(R.id.legal_firm_details_tab);
        vpCoupon = findViewById(R.id.legal_firm_details_coupon);

        // Both fragments are created here with no arguments. Any firm-specific data they need has
        // to come from elsewhere, for example the static id set above.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter.Builder(this, getSupportFragmentManager())
                .add("法律顾问", new LegalCounsel_Fragment())
                .add("简     介", new LegalReferral_Fragment()).build();

        vpCoupon.setAdapter(adapter);
        // With two pages, a limit of 1 keeps both fragments resident.
        vpCoupon.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(vpCoupon);
    }

    @Override
    protected void initData() {

    }
}
