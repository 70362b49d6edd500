/*
 * FragmentPagerAdapter for a ViewPager backed by two parallel lists, where index i gives page i's
 * fragment and title. Builder.add appends both at once so the lists stay the same length, and
 * build hands them to the adapter.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：每页一个 Fragment 和它的标题
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {
    /**
     * The page count comes from fragments alone. The public constructor does not check lengths, so
     * a shorter titles list makes getPageTitle throw for the last pages.
     */
    private List<? extends Fragment> fragments;
    private List<? extends CharSequence> titles;

    public FragmentPagerItemAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<? extends CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    public static class Builder {
        private FragmentManager fm;
        private List<Fragment> fragments = new ArrayList<>();
        private List<CharSequence> titles = new ArrayList<>();

        /**
         * The context is not used.
         */
        public Builder(Context context, FragmentManager fm) {
            this.fm = fm;
        }

        public Builder add(CharSequence title, Fragment fragment) {
            titles.add(title);
            fragments.add(fragment);
            return this;
        }

        /**
         * The Builder's own lists are passed, not copies, so calling add after build also changes
         * the built adapter's data.
         */
        public FragmentPagerItemAdapter build() {
            return new FragmentPagerItemAdapter(fm, fragments, titles);
        }
    }
}
