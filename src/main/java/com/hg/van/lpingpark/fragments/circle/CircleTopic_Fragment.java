/*
 * Shows the circle screen: a scrollable tab strip over a pager whose pages come from a category
 * request sent when the data is initialised. A reply with code 0 adds one Topic_Fragment per
 * returned category, then two fixed pages, a CircleCompany_Fragment and a
 * LaborUnionEvent_Fragment. mData (tab titles and page count) and mFragments (page content) are
 * kept at the same indexes. Selecting a page calls its initData, and a failed request shows a
 * retry layout. A floating post button opens a dialog that leads to five screens, and the
 * request's Disposable is kept so onDestroyView can drop it.
 */
package com.hg.van.lpingpark.fragments.circle;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.circle.ActiveList_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostCircle_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostComplaints_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostSrcSend_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostTopic_Activity;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.ComCircleCategoryRequestBean;
import com.syrenex.net.bean.response.ComCircleCategoryResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CircleTopic_Fragment extends BaseFragment{

    private TabLayout mTabLayoutTopic;
    private ViewPager mViewPagerTopic;
    /**
     * Tab data in page order: the server categories followed by companyTab and laborUnionTab. Its
     * size is the adapter's page count, and each entry's category is a tab title.
     */
    private List<ComCircleCategoryResultBean.DataBean> mData = new ArrayList<>();
    /**
     * Fixed tab entries appended after the server categories in onNext; only their category text
     * is set before they are added.
     */
    private ComCircleCategoryResultBean.DataBean companyTab = new ComCircleCategoryResultBean.DataBean();
    private ComCircleCategoryResultBean.DataBean laborUnionTab=new ComCircleCategoryResultBean.DataBean();
    private Button mNetButton;
    private ImageView mIvCommit;
    private Adapter myAdapter;
    private RelativeLayout mLinearLayout;
    /**
     * Pages in the same order as mData. The pager adapter reads pages from here and titles and
     * count from mData, so both lists must grow together.
     */
    private List<BaseFragment> mFragments = new ArrayList<>();
    /** The category request, dropped when the view goes so a late reply builds no pages. */
    private Disposable mDisposable;

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        //侵入式
        setImmersionBar(view);
        TextView backTitle = view.findViewById(R.id.ll_back);
        ImageView iv_pay_history = view.findViewById(R.id.iv_pay_history);
        // The title bar's history icon is hidden on this screen, and the title shows the circle
        // string.
        iv_pay_history.setVisibility(View.GONE);
        backTitle.setText(R.string.circle);
        mTabLayoutTopic = view.findViewById(R.id.tabLayout_topic);
        mViewPagerTopic = view.findViewById(R.id.viewPager_topic);
        mNetButton = view.findViewById(R.id.bt_net_error);
        mLinearLayout = view.findViewById(R.id.ll_netback);
        // The retry button empties mData before asking again, so categories already held are not
        // listed twice in the titles.
        mNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreUtils.isFastClick();
                mData.clear();
                postcomCircleCategory(SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER"));
            }
        });
        //发布按钮
        mIvCommit = view.findViewById(R.id.iv_commit);
        mIvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the five buttons in the dialog layout dismisses the dialog first and
                // then starts its screen. The dialog is set 300 wide and closes on a tap outside
                // it.
                NiceDialog.init().setLayoutId(R.layout.ad_layout).setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(final ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                //跳转到"发动态"
                                MoreUtils.goActivity(mContext, PostCircle_Activity.class);
                            }
                        });

                        //跳转到"写话题"
                        holder.setOnClickListener(R.id.participate, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MoreUtils.goActivity(mContext, PostTopic_Activity.class);
                            }
                        });
                        //跳转到"写资源"
                        holder.setOnClickListener(R.id.resource, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MoreUtils.goActivity(mContext, PostSrcSend_Activity.class);
                            }
                        });
                        //跳转到"投诉建议"
                        holder.setOnClickListener(R.id.tsjb, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MoreUtils.goActivity(mContext, PostComplaints_Activity.class);
                            }
                        });
                        //跳转到"活动列表"
                        holder.setOnClickListener(R.id.active_list, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MoreUtils.goActivity(mContext, ActiveList_Activity.class);
                            }
                        });
                    }
                }).setWidth(300).setOutCancel(true)
                        .show(getFragmentManager());

            }
        });

    }


    @Override
    protected void initView() {

    }


    @Override
    public void initData() {
        // Categories are requested with the phone number stored under PHONE_NUMBER in shared
        // preferences.
        postcomCircleCategory(SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER"));
    }

    private void postcomCircleCategory(String phone) {
        // The request carries the phone and an empty token.
        ComCircleCategoryRequestBean bean = new ComCircleCategoryRequestBean(true);
        bean.setPhone(phone);
        bean.setToken("");
        // The call runs on the IO scheduler and delivers its callbacks on the main thread, so
        // onNext and onError can change views directly.
        ApiManager.get().getTestNetRepositoryModel().comCircleCategory(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleCategoryResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ComCircleCategoryResultBean comCircleCategoryResultBean) {
                        // Any reply, whatever its code, hides the network-error layout; pages are
                        // built only when the code is 0.
                        mLinearLayout.setVisibility(View.GONE);
                        if (comCircleCategoryResultBean.getCode() == 0) {
                            mData.addAll(comCircleCategoryResultBean.getData());
                            if (!comCircleCategoryResultBean.getData().isEmpty()) {
                                MyLog.e("" + comCircleCategoryResultBean.getData().get(0).getCategory());
                            }
                            // Worked example: three categories give Topic_Fragments at indexes 0
                            // to 2, each with its category id and its index as a string under
                            // position. The two fixed pages then sit at 3 and 4, so mData and
                            // mFragments both end with 5 entries.
                            for (int i = 0; i < mData.size(); i++) {
                                Topic_Fragment fragment = new Topic_Fragment();
                                Log.i("分类", "" + mData.get(i).getId());
                                Bundle bundle = new Bundle();
                                bundle.putInt("category", mData.get(i).getId());
                                bundle.putString("position", "" + i);
                                fragment.setArguments(bundle);
                                mFragments.add(fragment);
                            }
                            companyTab.setCategory("企业圈");
                            mData.add(companyTab);
                            mFragments.add(new CircleCompany_Fragment());
                            laborUnionTab.setCategory("工会活动");
                            mData.add(laborUnionTab);
                            mFragments.add(new LaborUnionEvent_Fragment());

                            // The adapter takes mFragments itself and reads the outer mData for
                            // counts and titles, so both lists must be complete before it is
                            // attached.
                            myAdapter = new Adapter(getChildFragmentManager(), mFragments);
                            mViewPagerTopic.setAdapter(myAdapter);
                            mTabLayoutTopic.setTabMode(TabLayout.MODE_SCROLLABLE);
                            // setupWithViewPager builds the tabs from the adapter's page titles.
                            mTabLayoutTopic.setupWithViewPager(mViewPagerTopic);
                            mViewPagerTopic.setCurrentItem(0);
                            // ViewPager raises a limit below 1 to 1, so one neighbouring page on
                            // each side is still kept.
                            mViewPagerTopic.setOffscreenPageLimit(0);
                            mViewPagerTopic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                @Override
                                public void onPageScrolled(int i, float v, int i1) {

                                }

                                @Override
                                public void onPageSelected(int i) {
                                    // Each selection reloads that page through initData, including
                                    // a page already visited. setCurrentItem(0) ran before this
                                    // listener was added, so the first page gets no call from
                                    // here.
                                    mFragments.get(i).initData();
                                }

                                @Override
                                public void onPageScrollStateChanged(int i) {

                                }
                            });
                            myAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the retry layout and builds no pages; the retry
                        // button then asks again.
                        mLinearLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Moves the pager to a given page. Before initViewId has run the pager is null, and the call
     * does nothing.
     */
    public void selectPosition(int position) {
        if (mViewPagerTopic != null) {
            mViewPagerTopic.setCurrentItem(position);
        }
    }

    protected int getContentViewLayoutID() {
        return R.layout.circle_topic;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing keeps a reply that arrives after the view is gone from reaching the released
        // views.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * The body is empty and super is not called, so nothing is written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Pager adapter over the shared page list. Counts and titles come from the enclosing
     * fragment's mData rather than from a list of its own.
     */
    public class Adapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments = new ArrayList<>();
        private List<ComCircleCategoryResultBean.DataBean> retDatas;

        public Adapter(FragmentManager childFragmentManager, List<BaseFragment> fragments) {
            super(childFragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // The count follows mData, so it matches the page list only while both lists are built
            // together as in onNext.
            return mData.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            MyLog.e("" + mData.get(position).getCategory());
            // Tab titles are the category text; the two fixed entries supply the titles set in
            // onNext.
            return mData.get(position).getCategory();
        }
    }


}
