/*
 * Shows a paged list of personnel-service entries, always requested with the product name "人才专家".
 * The refresh action, the retry buttons and initData fetch page 1, and the load-more action
 * fetches the next page. getServiceproductList sends a signed request and observes the reply on
 * the main thread. It stores the outcome in resultBeanList and calls getData with page == 1, which
 * either replaces the adapter contents or appends to them. The page counter and resultBeanList are
 * shared between the request callbacks and getData, so getData only sees the list left by the most
 * recent reply.
 */
package com.hg.van.lpingpark.fragments.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.PersonnelServiceAdapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.hg.van.lpingpark.view.RefreshRecyclerView;
import com.hg.van.lpingpark.view.adapter.Action;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.PersonnelServiceRequestBean;
import com.syrenex.net.bean.response.PersonnelServiceResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PersonnelTalentSpecialists_Fragmet extends BaseFragment implements View.OnClickListener {
    private RefreshRecyclerView mRecyclerView;
    /**
     * One-based page number sent as pageNum; set to 1 by refresh, retry and an empty load-more
     * reply, and incremented by the load-more action.
     */
    private int page = 1;
    private int pageSize = Constant.PAGESIZE;
    private PersonnelServiceAdapter mAdapter;

    /**
     * Outcome of the latest reply: null when the request failed or the code was non-zero, an empty
     * list when the data or its list was absent, otherwise the server's list.
     */
    List<PersonnelServiceResultBean.DataBean.PersonnelServiceBean> resultBeanList;
    private LinearLayout ll_network_error;
    private LinearLayout ll_no_data;
    private Button bt_no_data;
    private Button bt_network_erro;
    /**
     * Created in initViewId, so getData must not be called before the view ids are bound.
     */
    private Handler mHandler;

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.fragmet_recycler_view);
        ll_network_error = view.findViewById(R.id.ll_network_error);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        bt_no_data = view.findViewById(R.id.bt_no_data);
        bt_network_erro = view.findViewById(R.id.bt_network_erro);
        bt_no_data.setOnClickListener(this);
        bt_network_erro.setOnClickListener(this);
        mRecyclerView.setSwipeRefreshColorsFromRes(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        mAdapter = new PersonnelServiceAdapter(mContext);
        mHandler = new Handler();
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh restarts from page 1; getData then clears the adapter because page == 1.
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                page = 1;
                getServiceproductList();
            }
        });
        // Load-more raises the page before fetching, so a reply for page 2 or higher is appended
        // rather than replacing the list.
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                page++;
                getServiceproductList();
            }
        });

        // Posted so the spinner is shown once the view is attached and laid out.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
            }
        });

    }

    /**
     * Renders resultBeanList on mHandler's thread. A null list shows the network-error view in
     * both modes. On refresh, an empty list shows the no-data view. On load-more, an empty list
     * calls showNoMore and sets page back to 1, so a later load-more asks for page 2.
     */
    public void getData(final boolean isRefresh) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) {
                    page = 1;
                    mAdapter.clear();
                    if(resultBeanList != null && !"".equals(resultBeanList)){
                        mAdapter.addAll(resultBeanList);
                        if (resultBeanList.size() <= 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            ll_network_error.setVisibility(View.GONE);
                        }
                    }else {
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }
                    // The spinner is dismissed and the list scrolled to the top only in refresh
                    // mode.
                    mRecyclerView.dismissSwipeRefresh();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    if(resultBeanList != null && !"".equals(resultBeanList)) {
                        mAdapter.addAll(resultBeanList);
                        if (resultBeanList.size() <= 0) {
                            page = 1;
                            mRecyclerView.showNoMore();
                        }
                    }else {
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        getServiceproductList();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragmet_recycler_view;
    }

    /**
     * Both retry buttons act the same way: hide the overlays, show the list again, and reload from
     * page 1.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_no_data:
            case R.id.bt_network_erro:
                ll_no_data.setVisibility(View.GONE);
                ll_network_error.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                page = 1;
                // Posted so the spinner and the request start after the visibility changes have
                // been applied.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.showSwipeRefresh();
                        getServiceproductList();
                    }
                });
                break;
        }
    }

    /**
     * 获取服务产品列表
     */
    private void getServiceproductList() {
        PersonnelServiceRequestBean bean = new PersonnelServiceRequestBean();
        PersonnelServiceRequestBean.DataBean dataBean = new PersonnelServiceRequestBean.DataBean();
        // The paging fields are sent as strings, for example page 3 with a page size of 10 sends
        // "3" and "10".
        dataBean.setPageNum(page + "");
        dataBean.setPageSize(pageSize + "");
        dataBean.setProductName("人才专家");
        // Seconds since the epoch, e.g. 1234567890123 ms becomes "1234567890".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        bean.setTimestamp(timestamp);
        bean.setSystemId("YOUR_SYSTEM_ID");
        // The sign is the upper-cased MD5 of the system id, a fixed string, the timestamp and
        // dataBean.toString(). The data fields must therefore be filled before this line, or the
        // signed text would differ from the data that is sent.
        String sign = MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SIGN_SECRET" + timestamp + dataBean.toString()).toUpperCase();
        bean.setSign(sign);
        bean.setData(dataBean);
        ApiManager.get().getLpgkNetRepositoryModel().getServiceproductList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PersonnelServiceResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PersonnelServiceResultBean bean) {
                        // Reset first, so any reply that fails the checks below leaves the list
                        // null and is rendered as a network error.
                        resultBeanList = null;
                        if(bean.getCode() == 0){
                            if(bean.getData() != null){
                                resultBeanList = new ArrayList<>();
                                if(bean.getData().getList() != null){
                                    resultBeanList = bean.getData().getList();
                                }
                            }
                        }
                        // page == 1 selects refresh mode; e.g. after a load-more that set page to
                        // 2, the reply is appended.
                        getData(page == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is treated like a rejected reply: the list is null and
                        // getData shows the network-error view.
                        resultBeanList = null;
                        getData(page == 1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
