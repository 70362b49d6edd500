/*
 * Shows an activity's details as three swipeable pages (details, rules, results) under a TabLayout
 * with custom tab views. initView reads the activity id and zhdqglActiveType from the Intent into
 * public static fields. It then builds the fragment and title lists in matching order, binds the
 * ViewPager to the tabs and styles the first tab as selected. The tab listener then swaps text
 * color and background between the selected and unselected styles and moves the pager.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.circle.LaborUnionEventDetails_Fragment;
import com.hg.van.lpingpark.fragments.circle.LaborUnionEventResult_Fragment;
import com.hg.van.lpingpark.fragments.circle.LaborUnionEventRule_Fragment;
import com.hg.van.lpingpark.utils.Density;
import com.hg.van.lpingpark.view.adapter.LoboUnionPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 工会活动详情
 */
public class LaborUnionEvent_Activity extends BaseActivity {
    private TabLayout tabLayout;
    /**
     * Static, so it is shared by all instances and holds the value of the most recent launch; it
     * stays null if the extra is missing.
     */
    public static String id;
    private LoboUnionPagerAdapter adapter;
    private List<Fragment> fragmentList;
    private List<String> list_Title;
    private ViewPager vpCoupon;
    /**
     * Also static and overwritten on each launch; it is 0 when the Intent lacks the extra.
     */
    public static int zhdqglActiveType;//根据不同的类型显示不同的信息

    @Override
    protected int ContentView() {
        return R.layout.activity_labor_union_event;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setOrientation() {
        // Passes "height" as the basis for Density's orientation setup.
        Density.setOrientation(mActivity,"height");
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("活动详情");
        setBackButton(true);
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
            zhdqglActiveType = intent.getIntExtra("zhdqglActiveType",0);
        }

        tabLayout = (TabLayout) findViewById(R.id.labor_union_event_tab);
        vpCoupon = (ViewPager) findViewById(R.id.labor_union_event_coupon);
        fragmentList = new ArrayList<>();
        list_Title = new ArrayList<>();
        // Fragment order must match the titles below, since index i of both lists describes the
        // same page.
        fragmentList.add(new LaborUnionEventDetails_Fragment());
        fragmentList.add(new LaborUnionEventRule_Fragment());
        fragmentList.add(new LaborUnionEventResult_Fragment());
        list_Title.add("活动详情");
        list_Title.add("排赛规则");
        list_Title.add("活动结果");
        //设置ViewPager的适配器：
        adapter = new LoboUnionPagerAdapter(getSupportFragmentManager(), this, fragmentList, list_Title);
        //设置适配器
        vpCoupon.setAdapter(adapter);
        //将TabLayout和ViewPager绑定
        tabLayout.setupWithViewPager(vpCoupon);
        //tabItem设置背景
        for(int i = 0; i< adapter.getCount(); i++){
            // setupWithViewPager has already created one tab per adapter page, so getTabAt(i)
            // finds a tab for each i below getCount.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_new_item);
            // The first tab is styled by hand because the listener is attached only after this
            // loop and does not run for the initial selection.
            if(i == 0){
                TextView textView2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                textView2.setTextColor(Color.WHITE);
                textView2.setBackgroundResource(R.drawable.tablayout_item_pressed);
            }
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            textView.setText(list_Title.get(i));
        }

        //给Tabs设置监听
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab gets white text on the pressed background, and the pager moves
                // to its position.
                TextView textView2 = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                textView2.setTextColor(Color.WHITE);
                textView2.setBackgroundResource(R.drawable.tablayout_item_pressed);
                vpCoupon.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // The unselected tab returns to the normal text color and background.
                TextView textView3 = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                textView3.setTextColor(getResources().getColor(R.color.color_262626));
                textView3.setBackgroundResource(R.drawable.tablayout_item_normal);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
