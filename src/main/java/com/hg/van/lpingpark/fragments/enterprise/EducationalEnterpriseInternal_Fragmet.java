/*
 * Fetches one category of training courses from the server and shows it in a pull-to-refresh list,
 * with a no-data panel and a network-error panel in place of the list when a first page is empty
 * or fails. initData, pull-down and both retry buttons ask for page 1, while pull-up raises page
 * before asking. getTrainingData signs and sends the request on an io thread. On the main thread
 * it stores the reply's list in the shared field and calls getData with page == 1 to choose
 * replace or append. That check reads page when the reply arrives, not when the request was sent.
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
 * Lists one training category page by page. getTrainingData stores the server's page in
 * mEducationalResultBeans, and getData later copies it into the adapter.
 */
public class EducationalEnterpriseInternal_Fragmet extends BaseFragment implements View.OnClickListener {

    private RefreshRecyclerView mRecyclerView;
    private EducationalAdapter mAdapter;
    private Handler mHandler;
    /**
     * Page number sent with the next request, starting at 1. Pull-up adds one before sending;
     * pull-down, the retry buttons and an empty appended page set it back to 1.
     */
    private int page = 1;
    /**
     * Rows asked for per request, sent as text.
     */
    private int pageSize = Constant.PAGESIZE;
    private LinearLayout ll_network_error, ll_no_data;
    private Button bt_no_data, bt_network_erro;
    /**
     * Holds only the page of the last reply. It is null until a request succeeds and after a failed
     * or non-zero-code reply.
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
        // Both empty-state buttons share onClick, which acts as the retry handler.
        mRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.fragmet_recycler_view);
        ll_network_error = (LinearLayout) view.findViewById(R.id.ll_network_error);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        bt_no_data = (Button) view.findViewById(R.id.bt_no_data);
        bt_network_erro = (Button) view.findViewById(R.id.bt_network_erro);
        bt_no_data.setOnClickListener(this);
        bt_network_erro.setOnClickListener(this);
        mRecyclerView.setSwipeRefreshColorsFromRes(R.color.colorAccent, R.color.colorPrimary,
                R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        // One adapter for the fragment's life: getData clears it on a refresh and appends to it
        // otherwise.
        mAdapter = new EducationalAdapter(mContext);
        // Built without a looper argument, so it posts to the looper of the thread running
        // initViewId; getData schedules its UI update through it.
        mHandler = new Handler();
        mRecyclerView.setAdapter(mAdapter);

        // 下拉刷新
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // Set before the request so both the pageNum sent and the reply's getData(page ==
                // 1) check treat this as a refresh.
                page = 1;
                getTrainingData();
            }
        });

        // 上拉加载更多
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Raised before sending: from page 1 this sends pageNum "2", and since page is
                // then 2 the reply is appended instead of replacing the list.
                page++;
                getTrainingData();
            }
        });

        // Posted so it runs once the view is attached. It starts no request; initData issues the
        // first one, and this only shows the spinner until its reply.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
            }
        });
    }

    /**
     * Puts the list stored by the last reply on screen. With isRefresh it clears the adapter, then
     * shows the rows, the no-data panel for an empty list or the error panel for null, stops the
     * spinner and scrolls to the top. Without it, rows are appended, an empty page resets page to
     * 1 and shows the no-more footer, and null shows the error panel.
     */
    public void getData(final boolean isRefresh) {
        // Posted by the reply of each request, on the main thread. It shows the list that reply
        // stored.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    page = 1;
                    mAdapter.clear();
                    if (mEducationalResultBeans != null && !"".equals(mEducationalResultBeans)) {
                        mAdapter.addAll(mEducationalResultBeans);
                        // An empty first page still goes through addAll, adding no rows, before
                        // the list is hidden behind the no-data panel.
                        if (mEducationalResultBeans.size() <= 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            ll_network_error.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // A null list means the request failed, so the network error panel is
                        // shown.
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }
                    mRecyclerView.dismissSwipeRefresh();
                    // Runs after the adapter is refilled so a refreshed list starts at its first
                    // row rather than the old scroll offset.
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    if (mEducationalResultBeans != null && !"".equals(mEducationalResultBeans)) {
                        mAdapter.addAll(mEducationalResultBeans);
                        if (mEducationalResultBeans.size() <= 0) {
                            // An empty appended page marks the end of the data: page returns to 1
                            // and the footer reports no more rows.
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
        // Sends the current page; with page at its starting value of 1 the reply takes the refresh
        // branch of getData.
        getTrainingData();
    }

    /**
     * Builds the request for the current page and this category, signs it, sends it and routes the
     * reply into mEducationalResultBeans and getData. The sign is the uppercase MD5 of system id,
     * secret, timestamp and dataBean.toString() joined in that order, so every dataBean field must
     * be set before it is computed.
     */
    private void getTrainingData() {
        EducationalRequestBean bean = new EducationalRequestBean();
        EducationalRequestBean.DataBean dataBean = new EducationalRequestBean.DataBean();
        dataBean.setPageNum(page + "");
        dataBean.setPageSize(pageSize + "");
        dataBean.setThemeType("企业内训");
        bean.setData(dataBean);
        // Whole seconds since the epoch as text; the same string is both sent and signed.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        bean.setTimestamp(timeStamp);
        bean.setSystemId("YOUR_SYSTEM_ID");
        bean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SIGN_SECRET" + timeStamp + dataBean.toString()).toUpperCase());
        bean.setData(dataBean);
        // The call runs on an io thread and the callbacks on the main thread, so onNext and
        // onError can change fields and views directly.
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
                        // Cleared first, so any reply other than code 0 with data leaves null.
                        mEducationalResultBeans = null;
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                // A successful reply with data but no list yields an empty list,
                                // which getData treats as no data. A non-zero code stores null,
                                // which shows as an error.
                                mEducationalResultBeans = new ArrayList<EducationalResultBean.DataBean.EducationalBean>();
                                if (bean.getData().getList() != null) {
                                    mEducationalResultBeans = bean.getData().getList();
                                }
                            }
                        }
                        // A reply for page 1 replaces the list; any higher page is appended.
                        getData(page == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call is treated like a non-zero code: null makes getData show
                        // the error panel in either mode.
                        mEducationalResultBeans = null;
                        getData(page == 1);
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Retry for both empty-state panels: hides them, shows the list again and reloads from page 1.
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
                // The spinner and the request both start in the posted run, after the visibility
                // changes above.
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
