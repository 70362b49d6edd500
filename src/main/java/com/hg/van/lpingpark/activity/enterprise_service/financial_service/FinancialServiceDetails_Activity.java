/*
 * Shows one financial product: an image loaded from the intent's picture value and four tabbed
 * fragment pages. The apply button routes to the enterprise or the personal application form
 * depending on the intent's type. It forwards name and id unchanged.
 */
package com.hg.van.lpingpark.activity.enterprise_service.financial_service;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.enterprise.FinancialConditions_Fragmet;
import com.hg.van.lpingpark.fragments.enterprise.FinancialFlow_Fragmet;
import com.hg.van.lpingpark.fragments.enterprise.FinancialProductFeature_Fragmet;
import com.hg.van.lpingpark.fragments.enterprise.FinancialProductPesentation_Fragmet;
import com.hg.van.lpingpark.utils.Density;

public class FinancialServiceDetails_Activity extends BaseActivity{

    private ImageView iv_financial_service_details;

    private TabLayout tabLayout;
    private ViewPager vpCoupon;
    private Button bt_financial_service_details;
    /**
     * type, name and picture come from the intent in initView; type picks which form the button
     * opens.
     */
    private String type = "";
    private String name = "";
    /**
     * This field is static, so it is shared by every instance and holds the id from the most
     * recently created details screen. Other classes can read it without an instance.
     */
    public static String id = "";
    private String picture = "";

    @Override
    public void setOrientation() {
        Density.setOrientation(mActivity,"height");
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_financial_service_details;
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("金融服务详情");
        setBackButton(true);
        Intent intent = getIntent();
        // Without an intent, all four keep their empty-string defaults.
        if(intent != null){
            type = intent.getStringExtra("type");
            name = intent.getStringExtra("name");
            id = intent.getStringExtra("id");
            picture = intent.getStringExtra("picture");
        }
        iv_financial_service_details = findViewById(R.id.iv_financial_service_details);
        tabLayout = findViewById(R.id.financial_service_details_tab);
        vpCoupon = findViewById(R.id.financial_service_details_coupon);
        bt_financial_service_details = findViewById(R.id.bt_financial_service_details);
        //组装数据源
        FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter.Builder(this, getSupportFragmentManager())
                .add("产品介绍", new FinancialProductPesentation_Fragmet())
                .add("产品特色", new FinancialProductFeature_Fragmet())
                .add("办理条件", new FinancialConditions_Fragmet())
                .add("办理流程", new FinancialFlow_Fragmet())
                .build();
        //设置适配器
        vpCoupon.setAdapter(fragmentPagerItemAdapter);
        // The ViewPager keeps one page on each side of the current one alive, so of the four tabs,
        // at most three fragments hold views at once.
        vpCoupon.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(vpCoupon);

        // Glide fetches the picture asynchronously and places it into the image view once loaded.
        Glide.with(this).load(picture).into(iv_financial_service_details);

        bt_financial_service_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type "a1" opens the enterprise form; every other value opens the personal
                // form. Both branches send the same name and id extras.
                if(type.equals("a1")){
                    Intent intent = new Intent(FinancialServiceDetails_Activity.this,FinancialEnterpriseLoansApply_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name",name);
                    bundle.putString("id",id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(FinancialServiceDetails_Activity.this,FinancialPersonageLoansApply_Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name",name);
                    bundle.putString("id",id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
