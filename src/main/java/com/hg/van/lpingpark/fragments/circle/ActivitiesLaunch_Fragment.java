/*
 * Shows the signed-in user's "myActivity" entries from the comCircleList service as a paged list,
 * six per page, with pull-to-refresh, load-more on scroll and an empty-state text. initData makes
 * the first request through post, a pull reloads page 1 through updateMoreList, and each scroll to
 * the end fetches the next page through addMoreList. All three build the same request from the
 * phone number and token in shared preferences and keep mDataBeanArrayList in the same order as
 * the adapter's rows. An EventBus "deletActive" message removes a deleted post's row from both,
 * which relies on that shared order.
 */
package com.hg.van.lpingpark.fragments.circle;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.circle.CircleCompanyDetail_Activity;
import com.hg.van.lpingpark.adapter.circle_detail.Company_Adapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.utils.StringUtils;
import com.hg.van.lpingpark.utils.Utils;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.ComCircleListRequestBean;
import com.syrenex.net.bean.response.ComCircleListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitiesLaunch_Fragment extends BaseFragment {


    /**
     * Static, so every instance of this fragment shares one page counter and it outlives the
     * fragment's view. Load-more raises it before each request, a failed load-more lowers it
     * again, and a refresh sets it back to 1.
     */
    private static int page = 1;
    private static final int pageSize = 6;
    private LRecyclerView mRecyclerCircleCompany;
    private Company_Adapter adapter;
    private int mCategory = 0;
    /**
     * Mirrors the adapter's rows index for index, so an adapter position maps straight to an entry
     * here for clicks and deletions.
     */
    private List<ComCircleListResultBean.DataBean> mDataBeanArrayList = new ArrayList<>();
    private int mCurrentCounter = 0;
    private boolean isErr = true;
    private boolean isFrist = true;
    private TextView tv_no;
    private Handler handler = new Handler();


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_topiclaunch;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Because page is static it keeps the value left by an earlier view, so it is reset to the
        // first page here.
        page = 1;//归为1
    }

    @Override
    protected void initView() {
        easyRecyclerView();
    }

    @Override
    protected void initViewId(View inflateView, Bundle savedInstanceState) {
        mRecyclerCircleCompany = inflateView.findViewById(R.id.recycler_circle_company);
        tv_no = inflateView.findViewById(R.id.tv_no);
    }

    @Override
    public void initData() {
        post(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        page = 0;
    }

    private void easyRecyclerView() {
        mRecyclerCircleCompany.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new Company_Adapter(mContext);
        mRecyclerCircleCompany.setAdapter(new LRecyclerViewAdapter(adapter));
        // Spacing of 8 dp is converted to pixels, so the gap looks the same on every screen
        // density.
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.convertDpToPixel(8, mContext));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        mRecyclerCircleCompany.setItemAnimator(new DefaultItemAnimator());
        mRecyclerCircleCompany.addItemDecoration(itemDecoration);

        mRecyclerCircleCompany.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 1000 ms after the pull, with the refresh header still showing,
                // and asks for the first page again.
                mRecyclerCircleCompany.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        mDataBeanArrayList.clear();
                        page = 1;
                        updateMoreList(page);
                    }
                }, 1000);
            }
        });
        mRecyclerCircleCompany.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                addMoreList(page);
            }
        });
        // The reported position is one ahead of the list index, so position 1 opens the entry at
        // index 0, whose id is passed to the detail screen.
        adapter.setOnItemClickListener(position -> {
            System.out.println("" + mDataBeanArrayList);
            int id = mDataBeanArrayList.get(position - 1).getId();
            MoreUtils.goActivity(mContext, CircleCompanyDetail_Activity.class, id);
        });
    }

    /**
     * Reloads a page from scratch after a pull. The result replaces the list and ends the refresh
     * header, but it changes neither the no-more flag nor the empty-state text.
     */
    public void updateMoreList(int page) {
        String phoneNumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(true);
        requestBean.setCategory(mCategory);
        requestBean.setCommand("myActivity");
        requestBean.setPage(page);
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(phoneNumber);
        requestBean.setToken(token);
        // The call runs on the IO scheduler and its result comes back on the main thread, so the
        // views and the adapter are only touched there. The Disposable is not kept.
        com.syrenex.net.ApiManager.get().getTestNetRepositoryModel().comCircleList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleListResultBean resultsBeen) {
                        // The list is cleared before the code is checked, so a non-zero code
                        // leaves it empty. The refresh runnable has already cleared the adapter,
                        // so the two stay equal.
                        mDataBeanArrayList.clear();
                        // Ends the refresh header on every response, whatever its code.
                        mRecyclerCircleCompany.refreshComplete(0);
                        if (resultsBeen.getCode() == 0) {
                            SharedPreferenceUtils.putString(mContext, "ImgUrl", resultsBeen.getImgUrl());
                            mCurrentCounter = mDataBeanArrayList.size();
                            mDataBeanArrayList.addAll(resultsBeen.getData());

                            // The list holds only this page at this point, so the adapter gets
                            // exactly the reloaded rows.
                            adapter.addAll(mDataBeanArrayList);
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRecyclerCircleCompany.refreshComplete(0);
                        // On failure the refresh header is closed and the error message is shown.
                        // The list stays as the refresh runnable left it.
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Adds the next page to the end of both the list and the adapter. Its argument is the value
     * that page was just raised to.
     */
    public void addMoreList(int addPage) {
        String phoneNumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(true);
        requestBean.setCategory(mCategory);
        requestBean.setCommand("myActivity");
        requestBean.setPage(addPage);
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(phoneNumber);
        requestBean.setToken(token);

        com.syrenex.net.ApiManager.get().getTestNetRepositoryModel().comCircleList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleListResultBean resultsBeen) {
                        // On a non-zero code nothing is added, and the page counter steps back
                        // as on a failure.
                        if (resultsBeen.getCode() == 0) {
                            SharedPreferenceUtils.putString(mContext, "ImgUrl", resultsBeen.getImgUrl());
                            mCurrentCounter = mDataBeanArrayList.size();

                            // A short page marks the end of the list. For example, if page 3
                            // returns 4 items, 4 < 6, so no-more is set and load-more stops. A
                            // full page of 6 keeps it on.
                            if (resultsBeen.getData().size() < pageSize) {
                                mRecyclerCircleCompany.setNoMore(true);
                            } else {
                                mRecyclerCircleCompany.setNoMore(false);
                            }

                            mDataBeanArrayList.addAll(resultsBeen.getData());
                            // Only the new page is passed to the adapter, not the whole list, so
                            // earlier rows are not added twice.
                            adapter.addAll(resultsBeen.getData());
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // Undoes the increment made in onLoadMore. If the request for page 3
                            // fails, page goes back to 2, and the next load-more asks for page 3
                            // again.
                            page--;
                            mRecyclerCircleCompany.refreshComplete(pageSize);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Ends the loading state, so the next scroll to the end retries the page.
                        page--;
                        mRecyclerCircleCompany.refreshComplete(pageSize);
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * First load of the list. It fills the list and the adapter from the response and sets the
     * empty-state text. It never calls refreshComplete or setNoMore.
     */
    private void post(int addPage) {
        String phoneNumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(true);
        requestBean.setCategory(mCategory);
        requestBean.setCommand("myActivity");
        requestBean.setPage(addPage);
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(phoneNumber);
        requestBean.setToken(token);

        com.syrenex.net.ApiManager.get().getTestNetRepositoryModel().comCircleList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleListResultBean resultsBeen) {
                        // The list is cleared whatever the code, so a failed first load leaves it
                        // empty and the empty-state text unchanged.
                        mDataBeanArrayList.clear();
                        if (resultsBeen.getCode() == 0) {
                            SharedPreferenceUtils.putString(mContext, "ImgUrl", resultsBeen.getImgUrl());
                            mCurrentCounter = mDataBeanArrayList.size();
                            mDataBeanArrayList.addAll(resultsBeen.getData());

                            adapter.addAll(mDataBeanArrayList);
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                            // The empty-state text follows the adapter's row count. A first page
                            // with no data shows it, and any rows hide it.
                            if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                                tv_no.setVisibility(View.VISIBLE);
                            } else {
                                tv_no.setVisibility(View.GONE);
                            }

                        }
                        if (!isFrist) {
                            adapter.addAll(mDataBeanArrayList);
                            adapter.setNotifyOnChange(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only shows the error. The list, the adapter and the empty-state text
                        // keep their previous state.
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //订阅消息会执行此方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeMinuteChange(MessageEvent event) {
        Log.i("刷新列表", "999");
        // Only "deletActive" events are handled; obj1 is the id of the deleted post, and only a
        // row with that id is removed.
        if (StringUtils.isEquals("deletActive", event.getMessage())) {
            // Walks backwards so that removing a row does not shift the indices of rows not yet
            // checked. Every matching row is removed, not just the first.
            for (int i = mDataBeanArrayList.size() - 1; i >= 0; i--) {
                // getId returns an int, which is boxed for this equals call. The match therefore
                // depends on obj1 holding an Integer of the same value.
                if (event.getObj1().equals(mDataBeanArrayList.get(i).getId())) {
                    dele(i);
                }
            }
        }
    }

    /**
     * Removes the same index from the list and the adapter, which keeps their rows aligned for
     * later clicks and deletions. The position must be a valid index in both.
     */
    public void dele(final int position) {
        mDataBeanArrayList.remove(position);
        adapter.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times in the fragment's life, and the check stops the fragment from
        // being registered twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 解除注册
        EventBus.getDefault().unregister(this);
    }

}
