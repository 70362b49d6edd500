/*
 * Shows activity posts in a paged, pull-to-refresh list loaded with comCircleList, six rows per
 * page. initData loads page 1 through post, a pull-down reloads page 1 through updateMoreList
 * after a one-second delay, and scrolling to the end fetches the next page through addMoreList.
 * All three send the same request built from the stored phone number and token, run it on an IO
 * thread and handle the reply on the main thread. mDataBeanArrayList mirrors the adapter's rows so
 * that clicks and deletions can be mapped to item ids, and an EventBus subscriber removes rows
 * when a "deletActive" message arrives.
 */
package com.hg.van.lpingpark.activity.circle;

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
import com.hg.van.lpingpark.adapter.circle_detail.Company_Adapter;
import com.hg.van.lpingpark.base.BaseActivity;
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
 *
 * 活动列表界面
 */
public class ActiveList_Activity extends BaseActivity {

    private LRecyclerView mRecyclerCircleCompany;

    private int mCategory = 0;

    /**
     * One page number per screen, so a reopened screen starts from the first page.
     */
    private int page = 1;
    /**
     * Rows asked for per request; addMoreList also compares each reply's size with it to decide
     * whether more pages exist.
     */
    private final static int pageSize = 6;
    private TextView tv_no;
    /**
     * Holds the same rows as the adapter, in the same order; the click listener and dele index
     * into it by position, so every change to the adapter must also be made here.
     */
    private List<ComCircleListResultBean.DataBean> mDataBeanArrayList = new ArrayList<>();


    private Company_Adapter adapter;
    private int mCurrentCounter = 0;
    private boolean isErr = true;
    private boolean isFrist = true;
    private Handler handler = new Handler();

    @Override
    protected int ContentView() {
        return R.layout.activity_active_list;
    }

    @Override
    protected void initData() {
        post(page);

    }

    @Override
    protected void initView() {
        setTitles(R.string.active_list);
        setImmersionBar();
        setBackButton(true);

        mRecyclerCircleCompany = (LRecyclerView) findViewById(R.id.recycler_circle_company);
        tv_no = (TextView) findViewById(R.id.tv_no);
        easyRecyclerView();
    }

    private void easyRecyclerView() {
        mRecyclerCircleCompany.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new Company_Adapter(mContext);
        mRecyclerCircleCompany.setAdapter(new LRecyclerViewAdapter(adapter));
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.convertDpToPixel(8, mContext));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        mRecyclerCircleCompany.setItemAnimator(new DefaultItemAnimator());
        mRecyclerCircleCompany.addItemDecoration(itemDecoration);

        //下拉刷新
        mRecyclerCircleCompany.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After one second, both lists are emptied and the first page is reloaded.
                mRecyclerCircleCompany.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Both the adapter and the list are emptied before the request, so if it
                        // fails or returns a non-zero code the screen stays empty until the next
                        // refresh.
                        adapter.clear();
                        mDataBeanArrayList.clear();
                        page = 1;
                        updateMoreList(page);
                    }

                }, 1000);
            }
        });

        //加载更多
        mRecyclerCircleCompany.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                addMoreList(page);
            }
        });
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                System.out.println("" + mDataBeanArrayList);
                if (mDataBeanArrayList != null && mDataBeanArrayList.size() > 0) {
                    // The clicked position is reduced by 1 before indexing the list, so position 1
                    // reads the first row at index 0.
                    int id = mDataBeanArrayList.get(position - 1).getId();
                    MoreUtils.goActivity(mContext, CircleCompanyDetail_Activity.class,id);
                }
            }
        });


    }

    public void updateMoreList(final int page) {
        String PHONE_NUMBER = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String TOKEN = SharedPreferenceUtils.getString(mContext, "TOKEN");
        // 创建请求对象
        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(true);

        requestBean.setCategory(8888);
        requestBean.setCommand("company|topic");
        requestBean.setPage(page);
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(PHONE_NUMBER);
        requestBean.setToken(TOKEN);
        // 请求网络
        ApiManager.get().getTestNetRepositoryModel().comCircleList(requestBean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComCircleListResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ComCircleListResultBean bean) {
                // 请求结果
                mRecyclerCircleCompany.refreshComplete(0);
                // The refresh header was stopped just above, even when the code is non-zero; the
                // list is cleared again here, which matches the adapter that the refresh runnable
                // already emptied.
                mDataBeanArrayList.clear();
                if (bean.getCode() == 0) {
                    SharedPreferenceUtils.putString(mContext, "ImgUrl", bean.getImgUrl());
                    mCurrentCounter = mDataBeanArrayList.size();
                    mDataBeanArrayList.addAll(bean.getData());
                    // Passing the whole list works because both were emptied in the refresh
                    // runnable; without that clear, the old rows would appear twice.
                    adapter.addAll(mDataBeanArrayList);
                    adapter.setNotifyOnChange(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // 错误
                mRecyclerCircleCompany.refreshComplete(0);
                // refreshComplete is called on failure too, so the pull-down header does not keep
                // spinning; the error message is shown as a toast.
                MyToastUtils.show(mContext, e.getMessage());
            }

            @Override
            public void onComplete() {
                // 完成
            }
        });
    }

    public void addMoreList(final int page) {
        String PHONE_NUMBER = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String TOKEN = SharedPreferenceUtils.getString(mContext, "TOKEN");
        // 创建请求对象
        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(true);

        requestBean.setCategory(8888);
        requestBean.setPage(page);
        requestBean.setCommand("company|topic");
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(PHONE_NUMBER);
        requestBean.setToken(TOKEN);

        // 请求网络
        ApiManager.get().getTestNetRepositoryModel().comCircleList(requestBean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComCircleListResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ComCircleListResultBean bean) {
                // 请求结果
                if (bean.getCode() == 0) {
                    SharedPreferenceUtils.putString(mContext, "ImgUrl", bean.getImgUrl());
                    // Records the count before appending, for example 6 after the first page; the
                    // new rows are then appended to both the list and the adapter, so their
                    // indexes stay aligned.
                    mCurrentCounter = mDataBeanArrayList.size();
                    mDataBeanArrayList.addAll(bean.getData());
                    adapter.addAll(bean.getData());
                    // A short page ends paging. With pageSize 6, a reply of 4 rows marks the list
                    // as having no more pages, while exactly 6 rows leaves paging on, so one more
                    // request may come back empty.
                    if (bean.getData().size() < pageSize) {
                        mRecyclerCircleCompany.setNoMore(true);
                    } else {
                        mRecyclerCircleCompany.setNoMore(false);
                    }
                    adapter.setNotifyOnChange(true);
                    adapter.notifyDataSetChanged();
                }
            }

            // On failure, the page number that onLoadMore raised is stepped back, for example from
            // 3 to 2, so the next scroll to the end asks for page 3 again.
            @Override
            public void onError(Throwable e) {
                // 错误
                ActiveList_Activity.this.page--;
                MyToastUtils.show(mContext, e.getMessage());
            }

            @Override
            public void onComplete() {
                // 完成
            }
        });
    }


    private void post(int page) {
        String PHONE_NUMBER = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String TOKEN = SharedPreferenceUtils.getString(mContext, "TOKEN");

        // 创建请求对象
        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(true);

        requestBean.setCategory(8888);
        requestBean.setCommand("company|topic");
        requestBean.setPage(page);
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(PHONE_NUMBER);
        requestBean.setToken(TOKEN);

        // 发送请求
        ApiManager.get().getTestNetRepositoryModel().comCircleList(requestBean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ComCircleListResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ComCircleListResultBean bean) {
                // 请求结果
                mDataBeanArrayList.clear();
                // Only a zero code fills the list; with any other code nothing is added, and the
                // empty-state text keeps its layout visibility.
                if (bean.getCode() == 0) {
                    SharedPreferenceUtils.putString(mContext, "ImgUrl", bean.getImgUrl());
                    mCurrentCounter = mDataBeanArrayList.size();
                    Log.i("===活动size===", "" + bean.getData().size());
                    mDataBeanArrayList.addAll(bean.getData());
                    adapter.addAll(bean.getData());
                    adapter.setNotifyOnChange(true);
                    adapter.notifyDataSetChanged();
                    // The empty-state text depends only on this first load, since refresh and
                    // load-more never change its visibility.
                    if (adapter.getAllData() == null || adapter.getAllData().size() == 0) {
                        tv_no.setVisibility(View.VISIBLE);
                    } else {
                        tv_no.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // 错误
                MyToastUtils.show(mContext, e.getMessage());
            }

            @Override
            public void onComplete() {
                // 完成
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because unregistering happens in onDestroy rather than onStop, events still reach this
        // screen while it is in the background, so a deletion made on another screen is applied
        // before the user returns.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again; the check avoids a second
        // register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeMinuteChange(MessageEvent messageEvent) {
        Log.i("刷新报名列表", "999");
        if (StringUtils.isEquals("deletActive", messageEvent.getMessage())) {//活动（删除报名列表）
            // obj1 is the id of the deleted post; only a row with that id is removed.
            for (int i = mDataBeanArrayList.size() - 1; i >= 0; i--) {
                // Walking from the end lets dele remove a row without shifting the indexes still
                // to be checked; getId() is boxed for equals, so a match depends on how obj1
                // compares with that Integer.
                if (messageEvent.getObj1().equals(mDataBeanArrayList.get(i).getId())) {
                    dele(i);
                }
            }

        }
    }

    //删除
    public void dele(int position){
        // The row at the same index is removed from both the list and the adapter, so later clicks
        // still map to the right id; the adapter is then told about the removal.
        mDataBeanArrayList.remove(position);
        adapter.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();
    }

}
