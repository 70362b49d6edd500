/*
 * Shows two swipeable tabs, "我参与的" (joined) and "我发起的" (launched), each backed by its own
 * activities fragment. initView builds a FragmentPagerItemAdapter from label–fragment pairs, sets
 * it on the ViewPager and links the TabLayout, which takes its tab titles from the adapter.
 */
package com.hg.van.lpingpark.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.circle.ActivitiesLaunch_Fragment;
import com.hg.van.lpingpark.fragments.circle.ActivitiesParticipate_Fragment;

public class MyActivities_Activity extends BaseActivity {

    private ViewPager viewPagerCircle;
    private TabLayout tabLayoutCircle;

    @Override
    protected int ContentView() {
        return R.layout.activity_mytopic;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitles(R.string.w_dhd);
        //适配 状态栏
        setImmersionBar();
        setBackButton(true);

        tabLayoutCircle = findViewById(R.id.tabLayout_circle);
        viewPagerCircle = findViewById(R.id.viewpager_circle);

        // Tab order follows the order of the add calls: index 0 is the joined list and index 1 the
        // launched list.
        FragmentPagerItemAdapter fpAdapter = new FragmentPagerItemAdapter.Builder(mContext, getSupportFragmentManager())
                .add("我参与的", new ActivitiesParticipate_Fragment())
                .add("我发起的", new ActivitiesLaunch_Fragment())
                .build();

        viewPagerCircle.setAdapter(fpAdapter);
        // A limit of 1 keeps one page on each side of the current one alive. With only two pages,
        // neither fragment is torn down when the user switches tabs.
        viewPagerCircle.setOffscreenPageLimit(1);
        tabLayoutCircle.setupWithViewPager(viewPagerCircle);
    }
}
