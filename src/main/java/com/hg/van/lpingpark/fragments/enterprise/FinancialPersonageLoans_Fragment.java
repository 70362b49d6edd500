package com.hg.van.lpingpark.fragments.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FinancialPersonageLoansAdapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.hg.van.lpingpark.view.RefreshRecyclerView;
import com.hg.van.lpingpark.view.adapter.Action;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.FinancialRequestBean;
import com.syrenex.net.bean.response.FinancialResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业金融 --> 个人贷款
 */
public class FinancialPersonageLoans_Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Loads the personal-loan list page by page into a refreshable RecyclerView.
     */
    private RefreshRecyclerView mRecyclerView;
    private FinancialPersonageLoansAdapter mAdapter;

    /**
     * Page number sent as pageNum. 1 is the first page: refresh and retry reset it to 1, and
     * load-more adds one before requesting.
     */
    private int page = 1;
    private int pageSize = Constant.PAGESIZE;
    private LinearLayout ll_no_data, ll_network_error;

    private Button bt_no_data, bt_network_erro;
    private Handler mHandler;
    /**
     * Written only by the request's observer and read only by getData. It holds the page of the
     * last reply, and is null until a response with code 0 and non-null data arrives and after a
     * failed or non-zero-code response.
     */
    List<FinancialResultBean.DataBean.FinancialBean> resultBeanList;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragmet_recycler_view;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.fragmet_recycler_view);
        ll_network_error = (LinearLayout) view.findViewById(R.id.ll_network_error);
        ll_no_data = (LinearLayout) view.findViewById(R.id.ll_no_data);
        bt_no_data = (Button) view.findViewById(R.id.bt_no_data);
        bt_network_erro = (Button) view.findViewById(R.id.bt_network_erro);
        bt_no_data.setOnClickListener(this);
        bt_network_erro.setOnClickListener(this);
        mRecyclerView.setSwipeRefreshColorsFromRes(R.color.colorAccent,
                R.color.colorPrimary,
                R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        mAdapter = new FinancialPersonageLoansAdapter(mContext);
        mHandler = new Handler();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // Reset before the request so page 1 is asked for. The reply shows it as a
                // refresh.
                page = 1;
                getFinancialList();
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // Incremented before the request, so the first load-more after a refresh asks for
                // page 2.
                page++;
                getFinancialList();
            }
        });
        // Runs once the view is attached. No request is started here; the reply to the
        // getFinancialList call in initData shows the list.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh(); //show the refresh anim;
            }
        });
    }

    /**
     * Applies resultBeanList once stored. On refresh it replaces the adapter contents, otherwise
     * it appends. A null list shows the network-error panel; an empty one shows the no-data panel
     * on refresh and the no-more footer on load-more.
     */
    public void getData(final boolean isRefresh) {
        // the list is filled by getFinancialList(), whose reply calls this
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRefresh) { //refresh
                    page = 1;
                    mAdapter.clear(); //clear old data;
                    if (resultBeanList == null || "".equals(resultBeanList)) {
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.addAll(resultBeanList);
                        // Only the empty case changes the panels. A non-empty list leaves
                        // visibility as it is; onClick is what shows the recycler again.
                        if (resultBeanList.size() <= 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            ll_network_error.setVisibility(View.GONE);
                        }
                    }
                    mRecyclerView.dismissSwipeRefresh();  //disMiss the refresh anim;
                    mRecyclerView.getRecyclerView().scrollToPosition(0); //RecyclerView scroll to top;
                } else { //loadMore
                    if (resultBeanList == null || "".equals(resultBeanList)) {
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    } else {
                        mAdapter.addAll(resultBeanList);
                        if (resultBeanList.size() <= 0) {
                            // An empty load-more page resets the counter, so the next load-more
                            // asks for page 2 again.
                            page = 1;
                            mRecyclerView.showNoMore(); //show the loadMore no more anim;
                        }
                    }
                }
            }
        }, 0);

    }

    @Override
    public void initData() {
        getFinancialList();
    }

    /**
     * Builds a signed request for one page of this theme type. The response is handled on the main
     * thread: it stores the list and has getData update the UI, page 1 as a refresh.
     */
    private void getFinancialList() {
        FinancialRequestBean bean = new FinancialRequestBean();
        FinancialRequestBean.DataBean dataBean = new FinancialRequestBean.DataBean();
        dataBean.setPageNum(page + "");
        dataBean.setPageSize(pageSize + "");
        dataBean.setThemeType("个人贷款");
        // Timestamp in whole seconds, e.g. 12345678 ms gives "12345".
        String time = System.currentTimeMillis() / 1000 + "";
        bean.setTimestamp(time);
        bean.setSystemId("YOUR_SYSTEM_ID");
        // The sign covers system id, secret, timestamp and dataBean.toString() in that order.
        // dataBean must be fully filled before this line, and any change to its toString output
        // changes the signature.
        String keyString = "YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + time + dataBean.toString();
        String sign = MD5Utils.getMD5Str(keyString).toUpperCase();
        bean.setSign(sign);
        bean.setData(dataBean);
        ApiManager.get()
                .getLpgkNetRepositoryModel()
                .getFinancialList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FinancialResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FinancialResultBean resultBean) {
                        resultBeanList = null;
                        if (resultBean.getData() != null && resultBean.getCode() == 0) {
                            // Code 0 with a null list becomes an empty list, which getData shows
                            // as no data rather than as a network error.
                            resultBeanList = new ArrayList<FinancialResultBean.DataBean.FinancialBean>();
                            if (resultBean.getData().getList() != null) {
                                resultBeanList = resultBean.getData().getList();
                            }
                        }
                        getData(page == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        resultBeanList = null;
                        getData(page == 1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_no_data:
            case R.id.bt_network_erro:
                // Both buttons retry the same way: hide the panels, show the recycler, reset the
                // page, then request page 1 and refresh.
                ll_no_data.setVisibility(View.GONE);
                ll_network_error.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                page = 1;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.showSwipeRefresh(); //show the refresh anim;
                        getFinancialList();
                    }
                });
                break;
        }
    }
}
