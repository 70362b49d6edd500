/*
 * Shows a paged, pull-to-refresh list of legal institutions, filtered by the theme-type string
 * sent with each request. Refresh sets page to 1 and load-more increments it; both then call
 * getLawconsultList. The reply is stored in mLegalFirmDetailsResultList, and getData(page == 1)
 * replaces the adapter contents on the first page and appends on later pages. A null list marks a
 * failure and shows the network-error layout. An empty list shows the no-data layout on refresh,
 * or the no-more footer while loading more. Both retry buttons reset to page 1 and reload.
 */
package com.hg.van.lpingpark.fragments.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.LegalFirmDetailsAdapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.hg.van.lpingpark.view.RefreshRecyclerView;
import com.hg.van.lpingpark.view.adapter.Action;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.LegalFirmRequestBean;
import com.syrenex.net.bean.response.LegalFirmResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 企业服务 法律咨询 法务顾问-法律机构列表
 */
public class LegalFirmDetails_Fragment extends BaseFragment implements View.OnClickListener {

    private RefreshRecyclerView mRecyclerView;
    private Handler mHandler;
    /**
     * One-based page number sent to the server; a value of 1 makes getData take the refresh
     * branch.
     */
    private int page = 1;
    private int pageSize = Constant.PAGESIZE;
    private LegalFirmDetailsAdapter mAdapter;
    private LinearLayout ll_network_error, ll_no_data;
    private Button bt_no_data, bt_network_erro;
    @Override
    protected void initViewId(View rootView, Bundle savedInstanceState) {
        mRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.fragmet_recycler_view);
        ll_network_error = (LinearLayout)rootView.findViewById(R.id.ll_network_error);
        ll_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
        bt_no_data = (Button) rootView.findViewById(R.id.bt_no_data);
        bt_network_erro = (Button) rootView.findViewById(R.id.bt_network_erro);
        bt_no_data.setOnClickListener(this);
        bt_network_erro.setOnClickListener(this);
        mRecyclerView.setSwipeRefreshColorsFromRes (R.color.colorAccent,R.color.colorPrimary,R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));

        mAdapter = new LegalFirmDetailsAdapter(mContext);
        // Handler on the view-creating thread; getData posts its UI changes through it.
        mHandler = new Handler();
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh restarts at page 1, so the reply replaces the list.
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                page = 1;
                getLawconsultList();
            }
        });

        // Load-more requests the next page, whose reply is appended to the list.
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                page++;
                getLawconsultList();
            }
        });
        // Posted so the spinner is shown once the view is attached; initData starts the first
        // request.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
            }
        });
    }


    public void getData(final boolean isRefresh){
        // Shows the list of the reply that has just arrived (null after a failure)
        mHandler.post(new Runnable() {
            @Override public void run() {
                // Refresh branch: clears the adapter before adding, so earlier pages do not stay
                // in the list.
                if (isRefresh) {
                    page = 1;
                    mAdapter.clear();
                    if (mLegalFirmDetailsResultList != null&&!"".equals(mLegalFirmDetailsResultList)) {
                        // The no-data layout is switched on before the empty list is added, so an
                        // empty first page hides the list.
                        if (mLegalFirmDetailsResultList.size() <= 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            ll_network_error.setVisibility(View.GONE);
                        }
                        mAdapter.addAll(mLegalFirmDetailsResultList);
                    } else {
                        // Null means an error, a null data field or a nonzero code, so the
                        // network-error layout replaces the list.
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }
                    // The spinner is dismissed and the list scrolled to the top whether the reply
                    // succeeded or not.
                    mRecyclerView.dismissSwipeRefresh();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    if (mLegalFirmDetailsResultList != null&&!"".equals(mLegalFirmDetailsResultList)) {
                        mAdapter.addAll(mLegalFirmDetailsResultList);
                        // An empty later page ends paging; for example, page 4 returns nothing, so
                        // page goes back to 1 and the footer shows that there is no more.
                        if(mLegalFirmDetailsResultList.size() <= 0) {
                            page =1;
                            mRecyclerView.showNoMore();
                        }
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
    /**
     * Latest result: null after a failure or rejected reply; an empty list if the code is 0 but
     * the list is null; otherwise the server's list.
     */
    List<LegalFirmResultBean.DataBean.LegalFirmBean> mLegalFirmDetailsResultList;

    @Override
    public void initData() {
        getLawconsultList();
    }

    private void getLawconsultList() {
        LegalFirmRequestBean requestBean = new LegalFirmRequestBean();
        LegalFirmRequestBean.DataBean dataBean = new LegalFirmRequestBean.DataBean();
        dataBean.setPageNum(""+page);
        dataBean.setPageSize(""+pageSize);
        // Theme-type filter sent with every page request; it is part of dataBean, so it is also
        // covered by the signature.
        dataBean.setThemeType("法律机构");

        String timestamp = String.valueOf(System.currentTimeMillis()/1000);
        requestBean.setTimestamp(timestamp);
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        // MD5 of system id, key, timestamp and dataBean.toString() in that order, upper-cased; the
        // server check depends on the output of DataBean's toString.
        requestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID"+"YOUR_SECRET_KEY"+timestamp+dataBean.toString()).toUpperCase());
        requestBean.setData(dataBean);
        ApiManager.get().getLpgkNetRepositoryModel().getLawconsultList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LegalFirmResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(LegalFirmResultBean bean) {
                        // Reset first so that a rejected reply is shown as an error instead of
                        // re-adding the last page.
                        mLegalFirmDetailsResultList = null;
                        if (bean.getData() != null && bean.getCode() == 0) {
                            mLegalFirmDetailsResultList = new ArrayList<LegalFirmResultBean.DataBean.LegalFirmBean>();
                            if (bean.getData().getList() != null) {
                                mLegalFirmDetailsResultList = bean.getData().getList();
                            }
                        }
                        // The page value when the reply arrives chooses between the replace and
                        // append branches.
                        getData(page == 1);
                    }
                    @Override
                    public void onError(Throwable e) {
                        mLegalFirmDetailsResultList = null;
                        // A network error leaves the list null, which getData shows as the
                        // network-error layout.
                        getData(page == 1);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_no_data:
            // Both retry buttons restore the list's visibility, restart at page 1 and show the
            // spinner while reloading.
            case R.id.bt_network_erro:
                ll_no_data.setVisibility(View.GONE);
                ll_network_error.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                page = 1;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.showSwipeRefresh();
                        getLawconsultList();
                    }
                });
                break;
        }

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragmet_recycler_view;
    }

    @Override
    protected void initView() {

    }
}
