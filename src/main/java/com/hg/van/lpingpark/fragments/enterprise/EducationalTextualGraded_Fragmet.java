/*
 * Loads a category of training courses page by page from a signed server call and shows them in a
 * pull-to-refresh list. Every load goes through getTrainingData: initData, pull-down and both
 * retry buttons request page 1, and pull-up bumps page first. On the main thread the reply sets
 * mEducationalResultBeans to the returned list, an empty list or null. It then hands off to
 * getData, where page == 1 decides between replacing and appending. getData chooses among the
 * list, the no-data panel and the network-error panel from that field.
 */
package com.hg.van.lpingpark.fragments.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.EducationalAdapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.hg.van.lpingpark.view.RefreshRecyclerView;
import com.hg.van.lpingpark.view.adapter.Action;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.EducationalRequestBean;
import com.syrenex.net.bean.response.EducationalResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of one training category. The request fills mEducationalResultBeans, and its reply has
 * getData move it into the adapter.
 */
public class EducationalTextualGraded_Fragmet extends BaseFragment implements View.OnClickListener {

    private RefreshRecyclerView mRecyclerView;
    private EducationalAdapter mAdapter;
    private Handler mHandler;
    /**
     * Next page to request, counted from 1. Pull-up increments it before sending; pull-down, retry
     * and an empty appended page put it back to 1, and each reply compares it with 1.
     */
    private int page = 1;
    /**
     * Row count per request, turned into a string for the request body.
     */
    private int pageSize = Constant.PAGESIZE;
    private LinearLayout ll_network_error, ll_no_data;
    private Button bt_no_data, bt_network_erro;
    /**
     * Page returned by the last request. It is null until the first success and after a failed or
     * non-zero-code reply.
     */
    List<EducationalResultBean.DataBean.EducationalBean> mEducationalResultBeans;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragmet_recycler_view;
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        // Both empty-state buttons are wired to onClick, which reloads from page 1.
        mRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.fragmet_recycler_view);
        ll_network_error = (LinearLayout) view.findViewById(R.id.ll_network_error);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        bt_no_data = (Button) view.findViewById(R.id.bt_no_data);
        bt_no_data.setOnClickListener(this);
        bt_network_erro = (Button) view.findViewById(R.id.bt_network_erro);
        bt_network_erro.setOnClickListener(this);
        mRecyclerView.setSwipeRefreshColorsFromRes(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        // Single adapter kept for the fragment's life; refresh replies empty it and later pages
        // add to its end.
        mAdapter = new EducationalAdapter(mContext);
        // No looper is given, so it posts to the thread that runs initViewId; getData queues its
        // update through it.
        mHandler = new Handler();
        mRecyclerView.setAdapter(mAdapter);

        // 下拉刷新
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // Reset first so the request asks for page 1 and its reply takes the refresh
                // branch.
                page = 1;
                getTrainingData();
            }
        });

        // 上拉加载更多
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Example: with page 1 shown this sends pageNum "2", and because page is then 2
                // the reply is added below the existing rows.
                page++;
                getTrainingData();
            }
        });

        // Deferred until the view is attached. No request is made here; initData sends the first
        // one, and this only shows the spinner until its reply.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
            }
        });
    }

    /**
     * Shows the stored page. Refresh mode empties the adapter, then shows rows, the no-data panel
     * for an empty list or the error panel for null, and in every case stops the spinner and
     * returns to the top. Append mode adds rows, treats an empty page as the end by setting page
     * to 1 and showing no more, and shows the error panel for null.
     */
    public void getData(final boolean isRefresh) {
        // Posted by the reply of each request; reads the list that reply stored, on the main
        // thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    page = 1;
                    mAdapter.clear();
                    if (mEducationalResultBeans != null && !"".equals(mEducationalResultBeans)) {
                        mAdapter.addAll(mEducationalResultBeans);
                        // The empty list has already been added, with no rows, so only the panels
                        // change here.
                        if (mEducationalResultBeans.size() <= 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            ll_network_error.setVisibility(View.GONE);
                        }
                    } else {
                        // Null means the request failed, so the network error panel replaces the
                        // list.
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }
                    mRecyclerView.dismissSwipeRefresh();
                    // Done after refilling so the refreshed list opens at its first row.
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    if (mEducationalResultBeans != null && !"".equals(mEducationalResultBeans)) {
                        mAdapter.addAll(mEducationalResultBeans);
                        if (mEducationalResultBeans.size() <= 0) {
                            // An empty later page means nothing is left; page goes back to 1 and
                            // the footer says there are no more rows.
                            page = 1;
                            mRecyclerView.showNoMore();
                        }
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        }, 0);
    }

    @Override
    public void initData() {
        // Sends the current page; while page is still at its start value of 1 the reply is handled
        // as a refresh.
        getTrainingData();
    }

    /**
     * Builds the request for the current page and this theme, signs it, sends it and leaves the
     * reply in mEducationalResultBeans for getData. The sign is the uppercase MD5 of system id,
     * secret, timestamp and dataBean.toString(), concatenated, so dataBean must be complete before
     * it is computed.
     */
    private void getTrainingData() {
        EducationalRequestBean bean = new EducationalRequestBean();
        EducationalRequestBean.DataBean dataBean = new EducationalRequestBean.DataBean();
        dataBean.setPageNum(page + "");
        dataBean.setPageSize(pageSize + "");
        dataBean.setThemeType("考证考级");
        // Seconds since the epoch; one string is used for both the sent timestamp and the signed
        // text so they agree.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        bean.setTimestamp(timeStamp);
        bean.setSystemId("YOUR_SYSTEM_ID");
        bean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SIGN_SECRET" + timeStamp + dataBean.toString()).toUpperCase());
        bean.setData(dataBean);
        // Subscribing on io keeps the call off the main thread; observing on the main thread lets
        // the callbacks touch fields and views.
        ApiManager.get().getLpgkNetRepositoryModel()
                .getTrainingList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EducationalResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EducationalResultBean bean) {
                        // Reset before the checks, so every reply except code 0 with data ends as
                        // null.
                        mEducationalResultBeans = null;
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                // Code 0 with data but no list leaves an empty list, which shows
                                // as no data. Other replies store null, which shows as an error.
                                mEducationalResultBeans = new ArrayList<EducationalResultBean.DataBean.EducationalBean>();
                                if (bean.getData().getList() != null) {
                                    mEducationalResultBeans = bean.getData().getList();
                                }
                            }
                        }
                        // page == 1 selects refresh; any higher page appends.
                        getData(page == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call stores null, so getData shows the error panel in whichever
                        // mode it runs.
                        mEducationalResultBeans = null;
                        getData(page == 1);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Retry handler for both empty-state panels: hides them, brings back the list and reloads from
     * page 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_no_data:
            case R.id.bt_network_erro:
                ll_no_data.setVisibility(View.GONE);
                ll_network_error.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                page = 1;
                // Showing the spinner and sending the request both happen in this posted run,
                // after the panels are switched.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.showSwipeRefresh();
                        getTrainingData();
                    }
                });
                break;

        }
    }
}
