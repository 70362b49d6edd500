/*
 * Registration screen: sets the title with a back button, then fills a two-tab pager with the
 * personal and enterprise registration fragments; initData has no work to do.
 */
package com.hg.van.lpingpark.activity.login_register;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.register.Register_Management_Fragment;
import com.hg.van.lpingpark.fragments.register.Register_Personage_Fragment;

public class Register_Activity extends BaseActivity {

    private View topView;
    private TabLayout tabLayoutRegister;
    private ViewPager viewPagerRegister;


    @Override
    protected void initView() {
        setImmersionBar();
        setTitles(R.string.register);
        setBackButton(true);
        tabLayoutRegister = (TabLayout) this.findViewById(R.id.tabLayout_register);
        viewPagerRegister = (ViewPager) this.findViewById(R.id.viewPager_register);
        // The tab order is fixed here: personal registration first, enterprise second, and
        // tabLayoutRegister shows these titles.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter.Builder(this, getSupportFragmentManager())
                .add("个人用户", new Register_Personage_Fragment())
                .add("企业用户", new Register_Management_Fragment())
                .build();
        viewPagerRegister.setAdapter(adapter);
        // Keeps the neighbouring page alive, so with two tabs switching between them does not
        // rebuild either fragment.
        viewPagerRegister.setOffscreenPageLimit(1);
        tabLayoutRegister.setupWithViewPager(viewPagerRegister);
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {

    }


}
