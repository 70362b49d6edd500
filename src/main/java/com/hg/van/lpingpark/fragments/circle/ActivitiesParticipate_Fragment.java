/*
 * Shows a paged list of the activities the current user has joined, fetched from the circle list
 * API with the command "myActivityJoined". initData loads the first page through post.
 * Pull-to-refresh empties both lists and calls updateMoreList with page 1, while load-more
 * increments the shared page counter and calls addMoreList. Each request reads the phone number
 * from shared preferences, runs on the io scheduler and delivers its reply on the main thread,
 * where mDataBeanArrayList and the adapter are updated together so that row positions match. An
 * EventBus subscriber, registered in onStart and removed in onDestroy, deletes rows when a
 * "deletActive" event names their id.
 */
package com.hg.van.lpingpark.fragments.circle;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.circle.CircleCompanyDetail_Activity;
import com.hg.van.lpingpark.adapter.circle_detail.Company_Adapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.utils.StringUtils;
import com.hg.van.lpingpark.utils.Utils;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.ComCircleListRequestBean;
import com.syrenex.net.bean.response.ComCircleListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitiesParticipate_Fragment extends BaseFragment {

    /**
     * Sent as the category of every request; the code here never assigns it, so it stays 0.
     */
    private int mCategory = 0;
    private LRecyclerView mRecyclerCircleCompany;

    /**
     * Static, so one counter is shared by every instance of this fragment. onViewCreated sets it
     * to 1, load-more raises it, failed load-more lowers it, and onDestroyView sets it to 0.
     */
    private static int page = 1;
    /**
     * Sent with each request. addMoreList also compares the reply size against it to decide
     * whether more pages exist.
     */
    private static final int pageSize = 6;
    /**
     * Mirrors the adapter's rows in the same order. The click handler and dele index into it by
     * position, so it must change whenever the adapter changes.
     */
    private List<ComCircleListResultBean.DataBean> mDataBeanArrayList = new ArrayList<>();
    //分页
    private int mCurrentCounter = 0;
    private boolean isErr = true;
    private Company_Adapter adapter;
    private boolean isFrist = true;
    private Handler handler = new Handler();


    /**
     * Handles "deletActive" events by removing the row whose id is carried in obj1, if this list
     * holds one. It runs on the main thread because it changes the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeMinuteChange(MessageEvent messageEvent) {
        Log.i("刷新列表", "999");
        if (StringUtils.isEquals("deletActive", messageEvent.getMessage())) {
            // Walks from the end so that removing index i does not shift the indices still to be
            // checked. Every matching row is removed, not only the first one.
            for (int i = mDataBeanArrayList.size() - 1; i >= 0; i--) {
                if (messageEvent.getObj1().equals(mDataBeanArrayList.get(i).getId())) {
                    dele(i);
                }
            }

        }
    }

    /**
     * Removes position i from both the backing list and the adapter so the two stay aligned. i
     * must be a valid index in both, or remove throws.
     */
    public void dele(int i) {
        mDataBeanArrayList.remove(i);
        adapter.remove(i);
        adapter.notifyItemRemoved(i);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice when onStart runs again after onStop, since only
        // onDestroy unregisters and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅EventBus事件
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除订阅事件
    }

    private TextView tv_no;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts the shared counter back to the first page for a newly created view.
        page = 1;
    }

    @Override
    protected void initView() {
        easyRecyclerView();
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mRecyclerCircleCompany = (LRecyclerView) view.findViewById(R.id.recycler_circle_company);
        tv_no = (TextView) view.findViewById(R.id.tv_no);
    }

    @Override
    public void initData() {
        // post replaces the list rather than appending, so it is used for the first load of the
        // page held in the counter.
        post(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        page = 0;
    }

    private void easyRecyclerView() {

        mRecyclerCircleCompany.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new Company_Adapter(mContext);
        // The Company_Adapter is wrapped in an LRecyclerViewAdapter, which drives the refresh
        // header and load-more footer. Later updates still go through the inner adapter.
        mRecyclerCircleCompany.setAdapter(new LRecyclerViewAdapter(adapter));
        // Spacing of 8dp, converted to pixels for the screen density, placed between rows and at
        // the side edges but not around header or footer.
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.convertDpToPixel(8, mContext));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        mRecyclerCircleCompany.setItemAnimator(new DefaultItemAnimator());
        mRecyclerCircleCompany.addItemDecoration(itemDecoration);

        //下拉刷新
        mRecyclerCircleCompany.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                //清除list
                adapter.clear();
                // Both lists are emptied before the request so that the refreshed first page does
                // not stack on top of the old rows.
                mDataBeanArrayList.clear();
                //重新获取网络数据
                page = 1;
                updateMoreList(page);
            }
        });

        //加载更多
        mRecyclerCircleCompany.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the request. addMoreList steps it back on a
                // non-zero code or an error, so the next load-more asks for the same page again.
                page++;
                addMoreList(page);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                System.out.println("" + mDataBeanArrayList);
                // The clicked position is reduced by one before indexing, so position 1 opens the
                // row at index 0 of mDataBeanArrayList.
                int id = mDataBeanArrayList.get(position - 1).getId();
                // Opens the detail screen, passing the id of the clicked activity.
                MoreUtils.goActivity(mContext, CircleCompanyDetail_Activity.class, id);
            }
        });
    }


    /**
     * Refresh request. On any reply it clears mDataBeanArrayList and stops the refresh header, and
     * on code 0 it fills both lists with the returned page. It does not touch the no-more state.
     */
    public void updateMoreList(final int page) {
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");//获取手机号
        SharedPreferenceUtils.getString(mContext, "TOKEN");//获取Token

        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(true);
        requestBean.setCategory(mCategory);
        requestBean.setCommand("myActivityJoined");
        requestBean.setPage(page);
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(phone);
        requestBean.setToken("");

        ApiManager.get().getTestNetRepositoryModel()
                .comCircleList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleListResultBean value) {
                        mDataBeanArrayList.clear();//清除历史记录
                        // Stops the pull-to-refresh header whatever the code is. onError does the
                        // same, so the header is stopped on both success and failure.
                        mRecyclerCircleCompany.refreshComplete(0);
                        if (value.getCode() == 0) {
                            SharedPreferenceUtils.putString(mContext, "ImgUrl", value.getImgUrl());
                            //新数据加到已有数据后面
                            mCurrentCounter = mDataBeanArrayList.size();

                            mDataBeanArrayList.addAll(value.getData());
                            // After the clear the list holds only this reply. This matches the
                            // adapter, which onRefresh emptied before the request.
                            adapter.addAll(mDataBeanArrayList);
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRecyclerCircleCompany.refreshComplete(0);
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Load-more request. It appends the returned page to the adapter and to mDataBeanArrayList.
     */
    public void addMoreList(final int page) {
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");//获取手机号
        SharedPreferenceUtils.getString(mContext, "TOKEN");//获取Token

        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(true);
        requestBean.setCategory(mCategory);
        requestBean.setCommand("myActivityJoined");
        requestBean.setPage(page);
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(phone);
        requestBean.setToken("");

        ApiManager.get().getTestNetRepositoryModel()
                .comCircleList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleListResultBean value) {
                        if (value.getCode() == 0) {
                            SharedPreferenceUtils.putString(mContext, "ImgUrl", value.getImgUrl());
                            //新数据加到已有数据后面
                            mCurrentCounter = mDataBeanArrayList.size();
                            // With a page size of 6, a reply of 6 rows keeps load-more enabled. A
                            // reply of 3 rows sets no-more, so the footer stops asking for further
                            // pages.
                            if (value.getData().size() < pageSize) {
                                mRecyclerCircleCompany.setNoMore(true);
                            } else {
                                mRecyclerCircleCompany.setNoMore(false);
                            }
                            mDataBeanArrayList.addAll(value.getData());
                            // The reply is appended to both lists in the same order, keeping
                            // adapter positions and list indices in step.
                            adapter.addAll(value.getData());
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code is handled as a failure: the page steps back.
                            ActivitiesParticipate_Fragment.page--;
                            mRecyclerCircleCompany.setNoMore(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ActivitiesParticipate_Fragment.page--;//加载失败，不增加页码数
                        mRecyclerCircleCompany.setNoMore(true);
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Initial load. It clears mDataBeanArrayList, and on code 0 adds the page to the adapter and
     * shows or hides the empty-state text based on the adapter contents.
     */
    private void post(final int page) {
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");//获取手机号
        SharedPreferenceUtils.getString(mContext, "TOKEN");//获取Token


        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(true);
        requestBean.setCategory(mCategory);
        requestBean.setCommand("myActivityJoined");
        requestBean.setPage(page);
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(phone);
        requestBean.setToken("");

        ApiManager.get().getTestNetRepositoryModel()
                .comCircleList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleListResultBean value) {
                        mDataBeanArrayList.clear();//清除历史记录
                        if (value.getCode() == 0) {
                            SharedPreferenceUtils.putString(mContext, "ImgUrl", value.getImgUrl());
                            //新数据加到已有数据后面
                            mCurrentCounter = mDataBeanArrayList.size();
                            mDataBeanArrayList.addAll(value.getData());
                            adapter.addAll(mDataBeanArrayList);
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                            // A null or empty adapter list counts as "no data". For example, a
                            // reply with an empty data array shows tv_no, and any rows hide it.
                            if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                                tv_no.setVisibility(View.VISIBLE);
                            } else {
                                tv_no.setVisibility(View.GONE);
                            }

                        }

                        if (!isFrist) {
                            adapter.addAll(mDataBeanArrayList);
                            adapter.setNotifyOnChange(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown. The list and tv_no keep their current
                        // state.
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_topicparticipate;
    }


}
