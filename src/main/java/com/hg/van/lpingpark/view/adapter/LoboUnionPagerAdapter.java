/*
 * Hands the detail screen's fragment and title lists to FragmentPagerItemAdapter and adds no
 * behaviour of its own.
 */
package com.hg.van.lpingpark.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;

import java.util.List;

/**
 * 工会活动详情的页面适配器
 */
public class LoboUnionPagerAdapter extends FragmentPagerItemAdapter {

    public LoboUnionPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
