/*
 * Shows circle companies split into category tabs: a TabLayout is bound to a ViewPager whose pages
 * are Company_Fragment instances. initData prepares a local "全部" entry with id 0, then
 * postcomCircleCategory fetches the categories on the io scheduler. On code 0 the shared mData
 * list is rebuilt as "全部" followed by the server categories, and the pager adapter, which holds
 * that same list, is notified. A network failure shows the retry layout, and its button clears
 * mData and requests the categories again.
 */
package com.hg.van.lpingpark.fragments.circle;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.ComCircleCategoryRequestBean;
import com.syrenex.net.bean.response.ComCircleCategoryResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CircleCompany_Fragment extends BaseFragment {

    private TabLayout mTabLayoutCompany;
    private ViewPager mViewPagerCompany;
    private Button mNetButton;
    private RelativeLayout mLinearLayout;

    @Override
    protected void initView() {
        // The adapter receives mData itself, so rebuilding mData and then calling
        // notifyDataSetChanged changes the tabs. The list is empty until the first successful
        // reply.
        myAdapter = new Adapter(getChildFragmentManager(), mData);
        mViewPagerCompany.setAdapter(myAdapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // when swiping.
        mViewPagerCompany.setOffscreenPageLimit(3);
        // Tabs are created from the adapter's count and getPageTitle, and selecting a tab moves
        // the pager.
        mTabLayoutCompany.setupWithViewPager(mViewPagerCompany);

        mNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreUtils.isFastClick();
                // mData is emptied before the new request; the reply rebuilds it from scratch.
                mData.clear();//清除历史数据
                postcomCircleCategory(SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER"));//获取手机号
            }
        });

    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mTabLayoutCompany = (TabLayout) view.findViewById(R.id.tabLayout_company);
        mViewPagerCompany = (ViewPager) view.findViewById(R.id.viewPager_company);
        mNetButton = (Button) view.findViewById(R.id.bt_net_error);
        mLinearLayout = (RelativeLayout) view.findViewById(R.id.ll_netback);
    }

    @Override
    public void initData() {
        //增加一个全部选项
        all.setCategory("全部");
        // This entry's id 0 becomes the "category" argument of the first page.
        all.setId(0);
        all.setSortPos(0);

        postcomCircleCategory(SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER"));//获取手机号

    }

    private List<ComCircleCategoryResultBean.DataBean> mData = new ArrayList<>();
    /**
     * One instance is reused as the first element on every rebuild of mData.
     */
    private ComCircleCategoryResultBean.DataBean all = new ComCircleCategoryResultBean.DataBean();

    private void postcomCircleCategory(String phone) {
        ComCircleCategoryRequestBean requestBean = new ComCircleCategoryRequestBean(true);
        requestBean.setPhone(phone);
        requestBean.setToken("");
        ApiManager.get().getTestNetRepositoryModel()
                .comCircleCategory(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleCategoryResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleCategoryResultBean value) {
                        // The error layout is hidden on any reply, including one with a non-zero
                        // code.
                        mLinearLayout.setVisibility(View.GONE);
                        if (value.getCode() == 0) {
                            // Adding "全部" first puts it at tab position 0. The list is rebuilt
                            // on each reply, as the circle pager loads its page again when shown.
                            mData.clear();
                            mData.add(all);
                            mData.addAll(value.getData());
                            // The first server category is logged only when there is one; an
                            // empty list still shows the "全部" tab.
                            if (!value.getData().isEmpty()) {
                                MyLog.e("ComCircleCategoryResultBean..." + value.getData().get(0).getCategory());
                            }
                            myAdapter.notifyDataSetChanged();//刷新
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows the retry layout and leaves mData and the tabs as they are.
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private Adapter myAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.circle_company;
    }

    /**
     * FragmentPagerAdapter calls getItem only for a position that has no fragment yet, so an
     * existing page keeps the category it was created with.
     */
    public class Adapter extends FragmentPagerAdapter {
        private boolean enabled = true;
        private List<ComCircleCategoryResultBean.DataBean> retDatas;

        public Adapter(FragmentManager manager, List<ComCircleCategoryResultBean.DataBean> retDatas) {
            super(manager);
            this.retDatas = retDatas;
        }


        @Override
        public Fragment getItem(int position) {
            Company_Fragment fragment = new Company_Fragment();
            MyLog.e("" + retDatas.get(position).getId());

            // For example, position 0 yields category 0 for "全部", and position 1 yields the id of
            // the first server category.
            int id = retDatas.get(position).getId();//传入ID
            Bundle args = new Bundle();
            args.putInt("category", id);
            fragment.setArguments(args);//通过Bundle传参到fragment

            return fragment;
        }

        @Override
        public int getCount() {

            // Follows the current size of mData, which is 0 before any successful reply.
            return retDatas.size();
        }

        // 影响indicator效果
        @Override
        public CharSequence getPageTitle(int position) {

            MyLog.e("" + retDatas.get(position).getCategory());
            // The tab label is the category name of that entry.
            return retDatas.get(position).getCategory();
        }

    }
}
