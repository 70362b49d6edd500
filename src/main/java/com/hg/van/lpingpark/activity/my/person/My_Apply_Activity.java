/*
 * Shows the signed-in user's enrollment list as a paged list with pull-to-refresh and load-more.
 * Refresh and load-more actions set the shared page counter and call getMyApplyInfo, which sends a
 * signed request for that page off the main thread. Its callback stores the rows in
 * applyResultBeans, or null on failure, and calls getData with whether page is 1. getData then
 * replaces or appends the adapter rows and switches between the list, a no-data panel and a
 * network-error panel. Both panel buttons reset to page 1 and reload.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.MyApplyAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.hg.van.lpingpark.view.RefreshRecyclerView;
import com.hg.van.lpingpark.view.adapter.Action;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.MyApplyRequnestBean;
import com.syrenex.net.bean.response.MyApplyResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class My_Apply_Activity extends BaseActivity implements View.OnClickListener {

    private RefreshRecyclerView mRecyclerView;
    private MyApplyAdapter myApplyAdapter;

    private LinearLayout ll_network_error;
    private LinearLayout ll_no_data;
    private Button bt_no_data, bt_network_erro;
    private String phone;
    private Handler mHandler;

    /**
     * Rows from the latest response only, not the whole list. Null means the request failed or
     * returned a non-zero code, and an empty list means the page had no rows.
     */
    private List<MyApplyResultBean.DataBean.ApplyResultBean> applyResultBeans;
    /**
     * 1-based page number sent to the server; page 1 also tells the callbacks to treat the
     * response as a refresh.
     */
    private int page = 1;
    private int pageSize = Constant.PAGESIZE;
    /**
     * User id read from preferences in initView and sent as userId with each request.
     */
    private String id;

    @Override
    protected int ContentView() {
        return R.layout.activity_my_apply;
    }

    @Override
    protected void initData() {
        //获取我的报名信息
        getMyApplyInfo();
    }

    @Override
    protected void initView() {
        setImmersionBar();
        setTitles("我的报名");
        setBackButton(true);
        id = SharedPreferenceUtils.getString(mContext, "ID");
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.my_apply_recycler_view);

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

        myApplyAdapter = new MyApplyAdapter(this);
        mHandler = new Handler();
        mRecyclerView.setAdapter(myApplyAdapter);
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                // Restarting at page 1 makes the callback see a refresh, so the list is cleared
                // and refilled.
                page = 1;
                getMyApplyInfo(); //获取数据
            }
        });

        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // The page advances before the request, so the callback sees page > 1 and appends.
                page++;
                getMyApplyInfo(); //获取数据
            }
        });

        // Posted so the spinner is shown once the view is on screen; the first request itself
        // comes from initData.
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
        // Queued on the handler created in initView, so it runs after the current callback returns
        // and reads the fields as they are then.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Refresh path: clear, then fill. Example: code 0 with data but a null list gives
                // an empty list, so addAll adds nothing and the no-data panel replaces the list. A
                // null field shows the network-error panel instead.
                if (isRefresh) {
                    page = 1;
                    myApplyAdapter.clear();
                    if (applyResultBeans != null && !"".equals(applyResultBeans)) {
                        myApplyAdapter.addAll(applyResultBeans);

                        if (applyResultBeans.size() <= 0) {
                            ll_no_data.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            ll_network_error.setVisibility(View.GONE);
                        }
                    } else {
                        ll_no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.GONE);
                        ll_network_error.setVisibility(View.VISIBLE);
                    }

                    // On every refresh the spinner is dismissed and the list scrolls to the top,
                    // whatever the outcome.
                    mRecyclerView.dismissSwipeRefresh();
                    mRecyclerView.getRecyclerView().scrollToPosition(0);

                } else {
                    // Append path for page > 1: an empty page means the end, so showNoMore is
                    // called and page returns to 1. Example: after pages 1 and 2, load-more asks
                    // for page 3, gets zero rows and the footer shows no more.
                    if (applyResultBeans != null && !"".equals(applyResultBeans)) {
                        myApplyAdapter.addAll(applyResultBeans);
                        if (applyResultBeans.size() <= 0) {
                            page = 1;
                            mRecyclerView.showNoMore();
                        }
                    } else {
                        // A failed load-more hides the rows already shown and leaves only the
                        // network-error panel visible.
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
                // Both retry buttons bring the list back and reload from page 1. The request is
                // posted together with the spinner so the spinner is visible first.
                ll_no_data.setVisibility(View.GONE);
                ll_network_error.setVisibility(View.GONE);

                mRecyclerView.setVisibility(View.VISIBLE);
                page = 1;

                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.showSwipeRefresh();
                        getMyApplyInfo();
                    }
                });
                break;
        }
    }

    /**
     * 获取我的报名信息
     */
    private void getMyApplyInfo() {
        // Paging and user id go into the inner data bean; timestamp, system id and signature go on
        // the outer bean.
        final MyApplyRequnestBean bean = new MyApplyRequnestBean();
        final MyApplyRequnestBean.DataBean dataBean = new MyApplyRequnestBean.DataBean();
        dataBean.setUserId(id);
        dataBean.setPageNum(page + "");
        dataBean.setPageSize(pageSize + "");

        // Whole seconds since the epoch; the same value is also part of the signed string.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        bean.setTimestamp(timestamp);
        bean.setSystemId("YOUR_SYSTEM_ID");
        // The signature is the uppercased MD5Utils result over system id, secret, timestamp and
        // the data bean's toString. The data fields must be set before this line, because their
        // text form is part of what gets signed.
        String sign = MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SIGN_SECRET" + timestamp + dataBean.toString()).toUpperCase();
        bean.setSign(sign);
        bean.setData(dataBean);

        ApiManager.get().getTestLpgkNetRepositoryModel()
                .getPersonEnrollList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MyApplyResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MyApplyResultBean bean) {
                        // Reset first so that a non-zero code or missing data leaves null, which
                        // getData shows as a network error.
                        applyResultBeans = null;
                        if (bean.getCode() == 0) {
                            if (bean.getData() != null) {
                                // A zero code with data present yields a list even when the server
                                // sends none, so the no-data panel appears rather than the error
                                // panel.
                                applyResultBeans = new ArrayList<>();
                                if (bean.getData().getList() != null) {
                                    applyResultBeans = bean.getData().getList();
                                }
                            }
                        }
                        // page == 1 chooses between refresh and append, using the page value at
                        // the moment the response arrives.
                        getData(page == 1);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are handled like bad responses: the list is set to null and the
                        // same refresh or append choice follows.
                        applyResultBeans = null;
                        getData(page == 1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
