/*
 * Loads a paged list from a remote service into a pull-to-refresh recycler view, and swaps in a
 * network-error or no-data panel when there is nothing to show. Pull-to-refresh, load-more, the
 * retry buttons and initData all set page and then call getLawledgeList, which sends a signed
 * request and stores the answer in mLegalKnowledgeResultList. The response callbacks then call
 * getData(page == 1), which reads that shared field to replace or append the adapter's rows. The
 * handler and adapter are created in initViewId, so getData depends on that method having run
 * first.
 */
package com.hg.van.lpingpark.fragments.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.LegalKnowledgeDetailsAdapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.hg.van.lpingpark.view.RefreshRecyclerView;
import com.hg.van.lpingpark.view.adapter.Action;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.LegalFirmRequestBean;
import com.syrenex.net.bean.response.LegalKnowledgeDetailsResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LegalKnowledgeDetails_Fragment extends BaseFragment implements View.OnClickListener {

    private RefreshRecyclerView mRecyclerView;
    private LegalKnowledgeDetailsAdapter mAdapter;
    private LinearLayout ll_network_error,ll_no_data;
    private Button bt_no_data,bt_network_erro;
    private Handler mHandler;
    /**
     * One-based page number sent with each request; it is read again when the response arrives,
     * where a value of 1 means the rows replace the list instead of being appended.
     */
    private int page=1;
    private int pageSize=Constant.PAGESIZE;
    /**
     * Result of the latest request: null after an error, a non-zero code or a missing data object;
     * an empty list when the call succeeded with no rows; otherwise the returned rows.
     */
    List<LegalKnowledgeDetailsResultBean.DataBean.LegalFirmBean> mLegalKnowledgeResultList;
    @Override
    protected void initView() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragmet_recycler_view;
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
        mRecyclerView.setSwipeRefreshColorsFromRes(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));
        mAdapter = new LegalKnowledgeDetailsAdapter(mContext);
        mHandler = new Handler();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                page=1;
                getLawledgeList();
            }
        });
        // Page is advanced before the request, so the response for page 2 onward takes the append
        // path of getData.
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                page++;
                getLawledgeList();
            }
        });
        // Posted so the spinner is shown once the view is attached; the first request itself is
        // started from initData.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
            }
        });
    }

    /**
     * Renders mLegalKnowledgeResultList on the handler's thread. With isRefresh true the adapter
     * is emptied first; a null list shows the error panel and an empty one the no-data panel.
     * Otherwise rows are appended, and an empty page ends paging: for example, if page 3 returns
     * no rows, showNoMore is called and page drops back to 1.
     */
    public void getData(final boolean isRefresh) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(isRefresh) {
                    page=1;
                    // Cleared before the null check, so a failed refresh leaves the list empty
                    // behind the error panel.
                    mAdapter.clear();
                    if(mLegalKnowledgeResultList==null||"".equals(mLegalKnowledgeResultList)){
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }else {
                        mAdapter.addAll(mLegalKnowledgeResultList);
                        if(mLegalKnowledgeResultList.size()<=0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            ll_network_error.setVisibility(View.GONE);
                        }
                    }
                    mRecyclerView.dismissSwipeRefresh();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);
                } else {
                    // A failed load-more also hides the list behind the error panel, although the
                    // earlier rows stay in the adapter.
                    if(mLegalKnowledgeResultList==null||"".equals(mLegalKnowledgeResultList)){
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }else {
                        mAdapter.addAll(mLegalKnowledgeResultList);
                        if(mLegalKnowledgeResultList.size()<=0) {
                            page=1;
                            mRecyclerView.showNoMore();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        getLawledgeList();
    }

    //获取法律知识列表数据
    private void getLawledgeList() {

        LegalFirmRequestBean firmRequestBean=new LegalFirmRequestBean();
        LegalFirmRequestBean.DataBean dataBean=new LegalFirmRequestBean.DataBean();
        dataBean.setPageNum(""+page);
        dataBean.setPageSize(""+pageSize);
        dataBean.setThemeType("法律知识");
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);//时间戳
        firmRequestBean.setTimestamp(timestamp);
        firmRequestBean.setSystemId("YOUR_SYSTEM_ID");
        // The signature is the upper-cased MD5 string of system id, secret, timestamp and
        // dataBean.toString(), so every field of dataBean must be set before this line; changing
        // one afterwards would make the signed text differ from what is sent.
        firmRequestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID"+"YOUR_APP_SECRET"+timestamp+dataBean.toString()).toUpperCase());
        firmRequestBean.setData(dataBean);

        // The call runs on the io scheduler and the callbacks run on the Android main thread, so
        // they can touch views.
        ApiManager.get().getLpgkNetRepositoryModel().getLawledgeList(firmRequestBean).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<LegalKnowledgeDetailsResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(LegalKnowledgeDetailsResultBean resultBean) {
                        // Starting from null keeps the failure marker when the data object is
                        // missing or the code is non-zero; code 0 with no list yields an empty
                        // list, which getData shows as no data.
                        mLegalKnowledgeResultList = null;
                        if(resultBean.getData()!=null) {
                            if (resultBean.getCode() == 0) {
                                mLegalKnowledgeResultList = new ArrayList<>();
                                if (resultBean.getData().getList() != null)
                                    mLegalKnowledgeResultList = resultBean.getData().getList();
                            }
                        }
                        // Page 1 selects the refresh path that replaces the rows; any later page
                        // appends.
                        getData(page == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed call is rendered exactly like a bad response, through the error
                        // panel.
                        mLegalKnowledgeResultList = null;
                        getData(page == 1);
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_network_erro:
            case R.id.bt_no_data:
                // Both retry buttons restore the list view and start over from page 1, with the
                // spinner and the request posted to run after the visibility change.
                ll_no_data.setVisibility(View.GONE);
                ll_network_error.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                page=1;
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.showSwipeRefresh();
                        getLawledgeList();
                    }
                });
                break;
        }
    }
}
