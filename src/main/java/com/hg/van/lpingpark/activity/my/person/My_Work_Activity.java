/*
 * Shows the current user's work records as a paged list with pull-to-refresh and load-more.
 * Refresh and load-more set the shared page counter and call getMyWorkInfo, which queries by the
 * account phone number off the main thread. Its callback stores that page's rows in
 * workResultBeanList, or null on failure or a code other than 100, and calls getData with page ==
 * 1. getData replaces or appends the adapter rows and switches between the list, a no-data panel
 * and a network-error panel. The panel buttons reload from page 1.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.MyWorkAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.hg.van.lpingpark.view.RefreshRecyclerView;
import com.hg.van.lpingpark.view.adapter.Action;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.MyWorkRequnestBean;
import com.syrenex.net.bean.response.MyWorkResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class My_Work_Activity extends BaseActivity implements View.OnClickListener {

    private RefreshRecyclerView mRecyclerView;
    private MyWorkAdapter myWorkAdapter;

    private LinearLayout ll_network_error;
    private LinearLayout ll_no_data;
    private Button bt_no_data, bt_network_erro;
    private String phone;
    private Handler mHandler;

    /**
     * Rows from the latest response only. It is null after a failure or a code other than 100, and
     * empty when the server returns no rows for that page.
     */
    private List<MyWorkResultBean.PageInfoBean.DataBean.WorkResultBean> workResultBeanList;
    /**
     * 1-based page number; page 1 also tells the callbacks to replace rows rather than append
     * them.
     */
    private int page = 1;
    private int pageSize = Constant.PAGESIZE;

    @Override
    protected int ContentView() {
        return R.layout.activity_my_work;
    }

    @Override
    protected void initData() {
        //获取我的办事的信息
        getMyWorkInfo();
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("我的办事");
        setBackButton(true);
        // The account phone number from preferences identifies the user in every request.
        phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.my_work_recycler_view);

        ll_network_error = (LinearLayout) findViewById(R.id.ll_network_error);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
        bt_network_erro = (Button) findViewById(R.id.bt_network_erro);
        bt_no_data = (Button) findViewById(R.id.bt_no_data);
        bt_no_data.setOnClickListener(this);
        bt_network_erro.setOnClickListener(this);

        mRecyclerView.setSwipeRefreshColorsFromRes(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, R.drawable.divider_mileage_height));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        myWorkAdapter = new MyWorkAdapter(this);
        mHandler = new Handler();
        mRecyclerView.setAdapter(myWorkAdapter);
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // Restarting at page 1 makes the callback treat the reply as a refresh and rebuild
                // the list.
                page = 1;
                getMyWorkInfo(); //获取数据
            }
        });

        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // The page is incremented before the request, so the reply is appended.
                page++;
                getMyWorkInfo(); //获取数据
            }
        });

        // Posted so the spinner shows once the view is on screen; initData sends the first
        // request.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
            }
        });
    }

    /**
     * 把请求回复的数据显示到列表
     */
    public void getData(final boolean isRefresh) {
        // Queued on the handler made in initView, so the update runs after the current callback
        // finishes.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Refresh path. Example: code 100, data present, list null gives an empty list, so
                // nothing is added and the no-data panel replaces the list. A null field shows the
                // error panel instead.
                if (isRefresh) {
                    page = 1;
                    myWorkAdapter.clear();
                    if (workResultBeanList != null && !"".equals(workResultBeanList)) {
                        myWorkAdapter.addAll(workResultBeanList);

                        if (workResultBeanList.size() <= 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            ll_network_error.setVisibility(View.GONE);
                        }
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }

                    // The spinner is dismissed and the list scrolls to the top on every refresh,
                    // whether it succeeded or not.
                    mRecyclerView.dismissSwipeRefresh();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);

                } else {
                    // Append path: a page with zero rows calls showNoMore and resets page to 1.
                    // Example: after pages 1 and 2, page 3 returns nothing and the footer reports
                    // no more.
                    if (workResultBeanList != null && !"".equals(workResultBeanList)) {
                        myWorkAdapter.addAll(workResultBeanList);
                        if (workResultBeanList.size() <= 0) {
                            page = 1;
                            mRecyclerView.showNoMore();
                        }
                    } else {
                        // A failed load-more hides the existing list and leaves only the
                        // network-error panel.
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_no_data:
            case R.id.bt_network_erro:
                // Either retry button shows the list again, restarts at page 1 and posts the
                // spinner together with the request.
                ll_no_data.setVisibility(View.GONE);
                ll_network_error.setVisibility(View.GONE);

                mRecyclerView.setVisibility(View.VISIBLE);
                page = 1;

                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.showSwipeRefresh();
                        getMyWorkInfo();
                    }
                });
                break;
        }
    }


    /**
     * 获取我的办事信息
     */
    private void getMyWorkInfo() {
        // The request carries only phone, page and page size, all as strings, with no timestamp or
        // signature.
        MyWorkRequnestBean bean = new MyWorkRequnestBean();
        bean.setPhone(phone);
        bean.setPageNum(page + "");
        bean.setPageSize(pageSize + "");

        ApiManager.get().getTestLpgkNetRepositoryModel().getMyWorkInfo(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyWorkResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MyWorkResultBean bean) {
                        workResultBeanList = null;
                        // Success is code 100, and the rows are nested under data.pageInfo.list.
                        if (bean.getCode() == 100) {
                            if (bean.getData() != null) {
                                // Data present with no list still gives an empty list, so a
                                // refresh shows the no-data panel rather than the error panel.
                                workResultBeanList = new ArrayList<>();
                                if (bean.getData().getPageInfo().getList() != null) {
                                    workResultBeanList = bean.getData().getPageInfo().getList();
                                }
                            }
                        }
                        // page == 1 at the moment the response arrives chooses between replace and
                        // append.
                        getData(page == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure clears the list to null, so getData shows the network-error
                        // panel.
                        workResultBeanList = null;
                        getData(page == 1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
