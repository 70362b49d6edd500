/*
 * Paged list of recruitment positions. Pull-to-refresh resets to page 1, load-more advances the
 * page, and each request is signed and sent to the park service API. The response handler clears
 * the adapter on page 1, swaps the list for a no-data panel when the first page is empty, shows
 * the end marker when a later page is empty, and otherwise appends. The buttons on both panels
 * restart from page 1.
 */
package com.hg.van.lpingpark.fragments.enterprise;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.PersonnelJobVacancyAdapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.hg.van.lpingpark.view.RefreshRecyclerView;
import com.hg.van.lpingpark.view.adapter.Action;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.ServiceproductRecruitmentRequestBean;
import com.syrenex.net.bean.response.ServiceproductRecruitmentResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/*
    企业服务--人才服务--招聘职位
 */
public class PersonnelJobVacancy_Fragmet extends BaseFragment implements View.OnClickListener {

    private RefreshRecyclerView mRecyclerView;
    private PersonnelJobVacancyAdapter mAdapter;
    private LinearLayout ll_network_error, ll_no_data;
    /**
     * Page number of the request in flight; it starts at 1 and is shared by refresh, load-more,
     * retry and the response handler.
     */
    private int page = 1;
    private int pageSize = Constant.PAGESIZE;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragmet_recycler_view;
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.fragmet_recycler_view);
        ll_network_error = (LinearLayout) view.findViewById(R.id.ll_network_error);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        view.findViewById(R.id.bt_no_data).setOnClickListener(this);
        view.findViewById(R.id.bt_network_erro).setOnClickListener(this);
        mRecyclerView.setSwipeRefreshColorsFromRes(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        mAdapter = new PersonnelJobVacancyAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // Reset before requesting, so the handler treats the response as a fresh first
                // page.
                page = 1;
                getRecruitmentList();
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Incremented before the request, so the handler sees the page it asked for, for
                // example 2 after the first page.
                page++;
                getRecruitmentList();
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    public void initData() {
        // Shows the refresh spinner for the initial load; either the page-1 response or an error
        // dismisses it.
        mRecyclerView.showSwipeRefresh();
        getRecruitmentList();
    }

    @Override
    public void onClick(View view) {
        // The buttons on both panels land here: both panels are hidden and the list is restored
        // before reloading from page 1.
        ll_no_data.setVisibility(View.GONE);
        ll_network_error.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        page = 1;
        initData();
    }

    //获取招聘职位
    private void getRecruitmentList() {
        ServiceproductRecruitmentRequestBean requestBean = new ServiceproductRecruitmentRequestBean();
        ServiceproductRecruitmentRequestBean.DataBean dataBean = new ServiceproductRecruitmentRequestBean.DataBean();
        // Page values are sent as strings; for example, page 3 with a page size of 20 becomes "3"
        // and "20".
        dataBean.setPageNum("" + page);
        dataBean.setPageSize("" + pageSize);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);//时间戳
        requestBean.setTimestamp(timestamp);
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        // Signed after dataBean is filled, because the signature covers dataBean.toString(), and
        // the timestamp in the signature must match the one in the request.
        requestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + timestamp + dataBean.toString()).toUpperCase());
        requestBean.setData(dataBean);

        ApiManager.get().getLpgkNetRepositoryModel().getServiceproductRecruitmentList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServiceproductRecruitmentResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ServiceproductRecruitmentResultBean resultBean) {
                        // A nonzero code or missing data is treated as an empty page.
                        List<ServiceproductRecruitmentResultBean.DataBean.ServiceproductRecruitmentBean> list =
                                resultBean.getCode() == 0 && resultBean.getData() != null ? resultBean.getData().getList() : null;
                        if (page == 1) {
                            // On page 1 the old rows are dropped even when the new page turns out
                            // to be empty.
                            mAdapter.clear();
                            mRecyclerView.dismissSwipeRefresh();
                            if (list == null || list.isEmpty()) {
                                ll_no_data.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                return;
                            }
                        }
                        // Past page 1, an empty page means the end of the list: showNoMore is
                        // shown and nothing is appended.
                        if (list == null || list.isEmpty()) {
                            mRecyclerView.showNoMore();
                        } else {
                            mAdapter.addAll(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, on page 1 or a later page, hides the list and shows the
                        // network-error panel; page keeps its incremented value until a retry
                        // resets it.
                        mRecyclerView.dismissSwipeRefresh();
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
