/*
 * Shows a pull-to-refresh, load-more list of training courses, requested with the theme type 精品课程.
 * Refresh, load-more and the two retry buttons set the shared page counter and call
 * getTrainingData. Its observer stores the reply in mEducationalResultBeans and calls getData,
 * which reads that field on the main thread and updates the adapter and the no-data and
 * network-error views. The page counter links these steps: it chooses the page that is sent, and
 * when the reply arrives, page 1 is handled as a refresh and any later page as an append.
 */
package com.hg.van.lpingpark.fragments.enterprise;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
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
 * 精品课程
 */
public class EducationalBoutiqueCourse_Fragmet extends BaseFragment implements View.OnClickListener{
    private RefreshRecyclerView mRecyclerView;
    private EducationalAdapter mAdapter;
    /**
     * Created in initViewId and bound to the looper of the thread that creates it; getData posts
     * every view update through it.
     */
    private Handler mHandler;

    /**
     * Placeholders shown instead of the list: ll_no_data for an empty first page, ll_network_error
     * for a null result; both buttons retry through onClick.
     */
    private LinearLayout ll_no_data;
    private LinearLayout ll_network_error;
    private Button bt_no_data;
    private Button bt_network_erro;

    /**
     * One-based page number, sent as pageNum. Refresh and retry reset it to 1, load-more adds 1,
     * and getData sets it back to 1 after an empty later page.
     */
    private int page=1;
    private int pageSize=Constant.PAGESIZE;
    /**
     * Holds the page of the last reply. It is null until one arrives and after a failed or
     * non-zero-code reply, and getData treats null as a network error.
     */
    List<EducationalResultBean.DataBean.EducationalBean> mEducationalResultBeans;

    /**
     * 初始化时关联好各个view，数据仍由网络请求获取
     *
     * @param view               子view初始化好的view
     * @param savedInstanceState 界面销毁发生的数据
     */
    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.fragmet_recycler_view);
        ll_no_data = view.findViewById(R.id.ll_no_data);
        ll_network_error = view.findViewById(R.id.ll_network_error);
        bt_no_data = view.findViewById(R.id.bt_no_data);
        bt_no_data.setOnClickListener(this);
        bt_network_erro = view.findViewById(R.id.bt_network_erro);
        bt_network_erro.setOnClickListener(this);

        mRecyclerView.setSwipeRefreshColorsFromRes(R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimaryDark);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL));

        mAdapter = new EducationalAdapter(mContext);
        mHandler = new Handler();
        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh starts again at page 1, so the reply takes getData's refresh path, which
        // clears the adapter.
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                page =1;
                getTrainingData();
            }
        });

        // Load-more asks for the next page: with page 2 showing, it sends pageNum "3" and the
        // reply is appended.
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                page++;
                getTrainingData();
            }
        });

        // Posted so it runs once the view is attached and the indicator can show. It sends no
        // request; the first one comes from initData, whose reply calls getData.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.showSwipeRefresh();
            }
        });
    }

    /**
     * Shows the list the reply has just stored, on the main thread. Refresh replaces the adapter
     * contents; load more appends to them.
     */
    public  void getData(final boolean isRefresh) {
        // Posted with zero delay, so the update runs on the handler's looper after the current
        // callback returns, not inside it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isRefresh) {
                    page=1;
                    // Cleared before the null check, so a failed refresh also empties the list
                    // behind the error view.
                    mAdapter.clear();
                    if(mEducationalResultBeans!=null&&!"".equals(mEducationalResultBeans)){
                        Log.i("----i----","mCounselResultBeans:"+mEducationalResultBeans.size());
                        // An empty first page hides the list and shows the no-data view; the
                        // addAll that follows has nothing to add.
                        if(mEducationalResultBeans.size()<=0){
                            ll_no_data.setVisibility(View.VISIBLE);
                            ll_network_error.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                        mAdapter.addAll(mEducationalResultBeans);
                    }else{
                        // Null here means a failed request or a non-zero code, so the list is
                        // hidden and the network-error view is shown.
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }


                    // Runs for every refresh outcome and ends the indicator started in initViewId
                    // or onClick.
                    mRecyclerView.dismissSwipeRefresh();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);


                } else {
                    if(mEducationalResultBeans!=null&&!"".equals(mEducationalResultBeans)){
                        mAdapter.addAll(mEducationalResultBeans);
                        // An empty later page marks the end of the data: the footer shows no more
                        // and the counter returns to 1.
                        if(mEducationalResultBeans.size()<=0){
                            page =1;
                            mRecyclerView.showNoMore();
                        }
                    }else{
                        // A failed later page hides the whole list, including rows already loaded,
                        // and shows the error view.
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
        // The first request goes out at page 1, so its reply takes the refresh path and dismisses
        // the indicator.
        getTrainingData();
    }

    private void getTrainingData() {
        EducationalRequestBean requestBean = new EducationalRequestBean();
        EducationalRequestBean.DataBean dataBean = new EducationalRequestBean.DataBean();
        // Page fields are sent as strings; page 3 becomes "3".
        dataBean.setPageNum(page+"");
        dataBean.setPageSize(pageSize+"");
        // This theme type is the only request field that differs from EducationalEnhance_Fragmet.
        dataBean.setThemeType("精品课程");

        requestBean.setData(dataBean);
        // Seconds since the epoch; for example, 12345678 ms gives "12345". The same string is used
        // for the timestamp and for the sign.
        String time = String.valueOf(System.currentTimeMillis()/1000);
        requestBean.setTimestamp(time);
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        // The sign is the upper-cased result of MD5Utils.getMD5Str over the system id, the secret,
        // the timestamp and dataBean.toString(), joined in that order. It must therefore be
        // computed after every dataBean field is set.
        requestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID"+"YOUR_SIGN_SECRET"+time+dataBean.toString()).toUpperCase());
        requestBean.setData(dataBean);

        // The request runs on an IO thread and the observer runs on the main thread, so onNext and
        // onError can set fields directly.
        ApiManager.get().getLpgkNetRepositoryModel().getTrainingList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EducationalResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(EducationalResultBean result) {
                        // A non-zero code or missing data stores null, which shows as an error. A
                        // null list becomes an empty one, so it shows as no data rather than as an
                        // error. The first page is shown as a refresh, a later one is appended.
                        mEducationalResultBeans = null;
                        if (result.getCode()==0 && result.getData()!=null) {
                            mEducationalResultBeans=new ArrayList<>();
                            if(result.getData().getList()!=null){
                                mEducationalResultBeans = result.getData().getList();
                            }

                        }
                        getData(page == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is handled like a non-zero code: null makes getData show the
                        // network-error view.
                        mEducationalResultBeans = null;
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
            case R.id.bt_network_erro:
                // Hides both placeholders and shows the list before the new request, so the next
                // getData decides the view again.
                ll_no_data.setVisibility(View.GONE);
                ll_network_error.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                page=1;
                // Posted so the indicator can show on the laid-out view. The reply comes back at
                // page 1, takes the refresh path and dismisses the indicator.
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

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain the list and the placeholder views and buttons that initViewId
        // looks up.
        return R.layout.fragmet_recycler_view;
    }

    @Override
    protected void initView() {

    }
}
