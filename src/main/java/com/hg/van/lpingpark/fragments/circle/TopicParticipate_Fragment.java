/*
 * Lists the circle topics that the server returns for the "myTopicJoined" command and the phone
 * number kept in shared preferences, fetching six rows at a time. The first page comes from post
 * when data is initialised, and post also decides whether the empty-state text shows. A
 * pull-to-refresh empties both row lists and reloads page one through updateMoreList, while
 * load-more raises the static page counter and appends through addMoreList. mDataBeanArrayList is
 * kept in step with the adapter so that clicks and EventBus delete events can map an index to a
 * topic id. The EventBus subscription lasts from onStart to onDestroy.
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
import com.hg.van.lpingpark.activity.circle.CircleTopicDetail_Activity;
import com.hg.van.lpingpark.adapter.circle_detail.Company_Adapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.utils.StringUtils;
import com.hg.van.lpingpark.utils.Utils;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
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

/**
 * 我参与的话题
 */

public class TopicParticipate_Fragment extends BaseFragment {
    /**
     * Static, so all instances of this fragment class share one counter. onLoadMore raises it
     * before each request, and addMoreList lowers it again on failure. For example, 3 becomes 4
     * for the request and drops back to 3 on error, so the retry asks for page 4 again.
     */
    private static int page = 1;
    /**
     * Page size sent with every request. addMoreList also treats a reply with fewer rows than this
     * as the last page.
     */
    private static final int pageSize = 6;

    private Company_Adapter adapter;
    private LRecyclerView mRecyclerCircleCompany;
    private int mCategory = 0;

    /**
     * Mirror of the adapter's rows, in the same order. Click and delete handling index into it, so
     * it must change together with the adapter and at the same positions.
     */
    private List<ComCircleListResultBean.DataBean> mDataBeanArrayList = new ArrayList();
    private int mCurrentCounter=0;
    private boolean isErr = true;
    /**
     * Empty-state view, changed only by post after the first load.
     */
    private TextView tv_no;
    private boolean isFrist = true;
    private Handler handler = new Handler();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts each new view at page one and overwrites the 0 left by onDestroyView.
        page = 1;
    }

    @Override
    protected void initView() {
        easyRecyclerView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_topicparticipate;
    }
    @Override
    protected void initViewId(View view,Bundle savedInstanceState) {
        mRecyclerCircleCompany = view.findViewById(R.id.recycler_circle_company);
        tv_no = view.findViewById(R.id.tv_no);
    }

    @Override
    public void initData() {
        // Uses the current value of the static counter, which is 1 once onViewCreated has run.
        post(page);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The counter stays 0 until onViewCreated sets it back to 1.
        page =0;
    }

    /**
     * Uses mRecyclerCircleCompany, so initViewId must already have run. It creates the adapter
     * that all request callbacks write into.
     */
    private void easyRecyclerView() {
        mRecyclerCircleCompany.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new Company_Adapter(mContext);
        mRecyclerCircleCompany.setAdapter(new LRecyclerViewAdapter(adapter));
        int dimension = (int) Utils.convertDpToPixel(8, mContext);
        SpaceDecoration spaceDecoration = new SpaceDecoration(dimension);
        spaceDecoration.setPaddingEdgeSide(true);
        spaceDecoration.setPaddingStart(true);
        spaceDecoration.setPaddingHeaderFooter(false);
        mRecyclerCircleCompany.setItemAnimator(new DefaultItemAnimator());
        mRecyclerCircleCompany.addItemDecoration(spaceDecoration);
        mRecyclerCircleCompany.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both lists are emptied before the request so the reloaded rows replace the old
                // ones instead of being appended. The request asks for the first page again.
                adapter.clear();
                mDataBeanArrayList.clear();
                page = 1;
                // updateMoreList calls refreshComplete on both success and error, so the refresh
                // state is always closed.
                updateMoreList(page);
            }
        });
        mRecyclerCircleCompany.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; addMoreList undoes this increment on a non-zero code
                // or an error.
                page++;
                addMoreList(page);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                System.out.println("" +
                        mDataBeanArrayList.toString());
                // Subtracts one from the clicked position before the lookup, so position 1 maps to
                // the first row. That row's id opens CircleTopicDetail_Activity.
                int id = mDataBeanArrayList.get(position - 1).getId();
                MoreUtils.goActivity(mContext, CircleTopicDetail_Activity.class, id);
            }
        });
    }

    /**
     * Refresh path for page one. It only appends to the adapter, so it depends on onRefresh having
     * cleared it first. It leaves tv_no unchanged.
     */
    public void updateMoreList(final int page) {
        String phoneNo = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        SharedPreferenceUtils.getString(mContext, "TOKEN");
        ComCircleListRequestBean comCircleListRequestBean = new ComCircleListRequestBean(false);
        comCircleListRequestBean.setCategory(mCategory);
        comCircleListRequestBean.setCommand("myTopicJoined");
        comCircleListRequestBean.setPage(page);
        comCircleListRequestBean.setPageSize(pageSize);
        comCircleListRequestBean.setPhone(phoneNo);
        comCircleListRequestBean.setToken("");
        ApiManager.get().getTestNetRepositoryModel()
                .comCircleList(comCircleListRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleListResultBean resultBean) {
                        // Cleared before the code is checked, so on a non-zero code the mirror
                        // list ends up empty, and on success it holds only this reply's rows.
                        mDataBeanArrayList.clear();
                        // Placed before the code check, so the refresh also finishes when the
                        // server returns a non-zero code.
                        mRecyclerCircleCompany.refreshComplete(0);
                        if (resultBean.getCode() == 0) {
                            SharedPreferenceUtils.putString(mContext,"ImgUrl",resultBean.getImgUrl());
                            // Always 0 here, because the mirror list was just cleared.
                            mCurrentCounter = mDataBeanArrayList.size();
                            mDataBeanArrayList.addAll(resultBean.getData());
                            // onRefresh emptied the adapter, so after this append the adapter and
                            // the mirror list match.
                            adapter.addAll(mDataBeanArrayList);
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRecyclerCircleCompany.refreshComplete(0);
                         MyToastUtils.show(mContext,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Load-more path. It asks for the page that onLoadMore already raised and appends the reply to
     * both lists.
     */
    public void addMoreList(final int page) {
        String phoneNo = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        SharedPreferenceUtils.getString(mContext, "TOKEN");
        ComCircleListRequestBean comCircleListRequestBean = new ComCircleListRequestBean(false);
        comCircleListRequestBean.setCategory(mCategory);
        comCircleListRequestBean.setCommand("myTopicJoined");
        comCircleListRequestBean.setPage(page);
        comCircleListRequestBean.setPageSize(pageSize);
        comCircleListRequestBean.setPhone(phoneNo);
        comCircleListRequestBean.setToken("");
        ApiManager.get().getTestNetRepositoryModel()
                .comCircleList(comCircleListRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleListResultBean resultBean) {
                        if (resultBean.getCode() == 0) {

                            SharedPreferenceUtils.putString(mContext,"ImgUrl",resultBean.getImgUrl());
                            // Row count before the append, for example 12 after two full pages.
                            mCurrentCounter = mDataBeanArrayList.size();
                            // A reply shorter than pageSize marks the last page. For example, 6
                            // rows keep loading enabled, while 2 rows set no-more.
                            if (resultBean.getData().size()<pageSize){
                                mRecyclerCircleCompany.setNoMore(true);
                            }else {
                                mRecyclerCircleCompany.setNoMore(false);
                            }
                            mDataBeanArrayList.addAll(resultBean.getData());
                            // Adds just the new rows, not the whole mirror list, so earlier rows
                            // are not duplicated in the adapter.
                            adapter.addAll(resultBean.getData());
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();

                        } else {
                            // A non-zero code is handled as a failure: the page steps back.
                            TopicParticipate_Fragment.page--;
                            mRecyclerCircleCompany.setNoMore(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // roll back the page counter that onLoadMore advanced
                        TopicParticipate_Fragment.page--;
                        // After an error the list also reports no more pages, even though the
                        // counter has been rolled back.
                        mRecyclerCircleCompany.setNoMore(true);
                         MyToastUtils.show(mContext,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * First-load request, the same as updateMoreList but it also updates tv_no. It does not clear
     * the adapter, so it assumes the adapter is still empty. Errors only produce a toast.
     */
    private void post(final int page) {
        String phoneNo = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        SharedPreferenceUtils.getString(mContext, "TOKEN");
        ComCircleListRequestBean comCircleListRequestBean = new ComCircleListRequestBean(false);
        comCircleListRequestBean.setCategory(mCategory);
        comCircleListRequestBean.setCommand("myTopicJoined");
        comCircleListRequestBean.setPage(page);
        comCircleListRequestBean.setPageSize(pageSize);
        comCircleListRequestBean.setPhone(phoneNo);
        comCircleListRequestBean.setToken("");
        ApiManager.get().getTestNetRepositoryModel()
                .comCircleList(comCircleListRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleListResultBean resultBean) {
                        // Emptied before the code check, so a non-zero code leaves the mirror list
                        // empty.
                        mDataBeanArrayList.clear();
                        if (resultBean.getCode() == 0) {
                            SharedPreferenceUtils.putString(mContext,"ImgUrl",resultBean.getImgUrl());
                            mCurrentCounter = mDataBeanArrayList.size();
                            mDataBeanArrayList.addAll(resultBean.getData());
                            adapter.addAll(mDataBeanArrayList);
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                            // tv_no is hidden once the adapter has any row and shown for an empty
                            // reply. A non-zero code or an error leaves it unchanged.
                            if (adapter.getAllData() != null
                                    && adapter.getAllData().size() !=0 ){
                                tv_no.setVisibility(View.GONE);
                            }else {
                                tv_no.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                         MyToastUtils.show(mContext,e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 收到删除事件时移除对应条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeMinuteChange(MessageEvent message) {
        Log.i("刷新列表", "999");
        // Events whose message is not "deletActive" are ignored.
        if (StringUtils.isEquals("deletActive", message.getMessage())) {
            // obj1 is the id of the deleted post; only a row with that id is removed.
            for (int i = mDataBeanArrayList.size() - 1; i >= 0; i--) {
                // Iterating from the end means that removing index i does not shift rows that are
                // still to be checked. Every row with a matching id goes, not only the first.
                // getId's int is boxed to an Integer for equals.
                if (message.getObj1().equals(mDataBeanArrayList.get(i).getId())) {
                    dele(i);
                }
            }
        }
    }

    /**
     * Removes one index from both the mirror list and the adapter to keep them aligned. The index
     * must be in range for both; for the mirror ArrayList, an index out of range throws
     * IndexOutOfBoundsException.
     */
    public void dele(int position){
          mDataBeanArrayList.remove(position);
          adapter.remove(position);
          adapter.notifyItemRemoved(position);
          adapter.notifyDataSetChanged();
    }
    @Override
    public void onStart() {
        super.onStart();
        // onStart may run several times, and EventBus rejects registering the same subscriber
        // twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy, not onStop, keeps delete events arriving while the fragment
        // is stopped.
        EventBus.getDefault().unregister(this);
    }
}
