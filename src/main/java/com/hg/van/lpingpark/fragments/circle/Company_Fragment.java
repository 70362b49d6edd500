/*
 * Shows one category's circle posts in a two-column grid, fetched twenty at a time, with the
 * category id read from the fragment arguments in onCreate. initData requests the current page,
 * and onNext appends each page both to mDataBeanArrayList and to the adapter, which item clicks
 * and deletions rely on being parallel. Load-more and pull-to-refresh each wait a second before
 * asking for the next page or restarting at page 1, and a failed further page steps page back. An
 * EventBus subscription, registered in onStart and dropped in onDestroy, removes posts deleted
 * elsewhere. A floating button opens a dialog leading to three posting screens.
 */
package com.hg.van.lpingpark.fragments.circle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.circle.CircleCompanyDetail_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostCircle_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostSrcSend_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostTopic_Activity;
import com.hg.van.lpingpark.adapter.circle_detail.Company_Adapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.utils.StringUtils;
import com.hg.van.lpingpark.utils.Utils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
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

public class Company_Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    private EasyRecyclerView mRecyclerCircleCompany;
    private Company_Adapter adapter;
    /**
     * Every loaded row in the adapter's order. Item clicks and deletions use its indexes for the
     * adapter as well.
     */
    private List<ComCircleListResultBean.DataBean> mDataBeanArrayList = new ArrayList<>();;
    /**
     * Row count of the most recent successful page. onLoadMore compares it with pageSize to decide
     * whether a further page is asked for.
     */
    private int mCurrentCounter = 0;
    /**
     * One page counter per instance, as each category tab pages on its own. Creating a view sets
     * it to 1 and destroying one sets it to 0.
     */
    private int page = 1;
    /**
     * Rows asked for per request.
     */
    private static final int pageSize = 20;
    /**
     * While true, onLoadMore advances the page; when false, the next load-more shows a load-failed
     * toast and sets it back to true.
     */
    private boolean isErr = true;
    private boolean isFrist = true;
    private FloatingActionButton mAdd_circle;
    /**
     * Created with the fragment; it runs the refresh and load-more work after a one-second delay.
     */
    private Handler handler = new Handler();
    private int mCategory;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every new view starts again from the first page, with a list as empty as its new adapter.
        page = 1;
        mDataBeanArrayList.clear();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category id comes from the arguments. getArguments() is null for a fragment given
        // none, and a missing key reads as 0.
        mCategory = getArguments().getInt("category");
    }

    @Override
    protected void initView() {
        //跳转
        mAdd_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ResourceType")
            public void onClick(View v) {
                NiceDialog.init().setLayoutId(R.layout.ad_layout).setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(final ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MoreUtils.goActivity(mContext, PostCircle_Activity.class);
                            }
                        });
                        holder.setOnClickListener(R.id.participate, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MoreUtils.goActivity(mContext, PostTopic_Activity.class);
                            }
                        });
                        holder.setOnClickListener(R.id.resource, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MoreUtils.goActivity(mContext, PostSrcSend_Activity.class);
                            }
                        });
                    }
                }).setWidth(300).setOutCancel(true)
                        .show(getFragmentManager());
            }
        });

        // The grid and its listeners are set up after the button, once initViewId has found the
        // views.
        easyRecyclerView();
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        //RecyclerView
        mRecyclerCircleCompany = view.findViewById(R.id.recycler_circle_company);
        mAdd_circle = view.findViewById(R.id.add_circle);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.company_fragment_easy;
    }


    @Override
    public void initData() {
        // Requests whatever page holds, which is 1 after a new view is created.
        post(page);

    }

    private void easyRecyclerView() {
        // The staggered layout is set first and then replaced by the GridLayoutManager below,
        // which is the one in effect.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerCircleCompany.setLayoutManager(staggeredGridLayoutManager);
        mRecyclerCircleCompany.setAdapter(adapter = new Company_Adapter(mContext));
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        // The adapter's span lookup decides the span of each position, with 2 as the full row
        // width.
        mLayoutManager.setSpanSizeLookup(adapter.obtainGridSpanSizeLookUp(2));
        mRecyclerCircleCompany.setLayoutManager(mLayoutManager);
        // 8 dp converted to pixels is the gap between cells. It is also applied at the edges and
        // start, but not around header and footer.
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.convertDpToPixel(8, mContext));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        mRecyclerCircleCompany.setItemAnimator(new DefaultItemAnimator());
        mRecyclerCircleCompany.addItemDecoration(itemDecoration);
        //加载更多
        adapter.setMore(R.layout.view_more, this);
        //没更多了
        adapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // Both when the no-more footer appears and when it is tapped, the load-more footer
                // is resumed.
                adapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                adapter.resumeMore();
            }
        });
        //刷新
        mRecyclerCircleCompany.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a one-second delay the list is emptied and the first page is requested
                // again.
                mRecyclerCircleCompany.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter and the backing list are cleared together, so item positions
                        // still match after the reload.
                        adapter.clear();
                        mDataBeanArrayList.clear();
                        page = 1;
                        post(page);
                    }
                }, 1000);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                System.out.println("" + mDataBeanArrayList);
                // The position is looked up in mDataBeanArrayList, which onNext appends every
                // loaded page to.
                int id = mDataBeanArrayList.get(position).getId();
                MoreUtils.goActivity(mContext, CircleCompanyDetail_Activity.class, id);
            }

        });
    }

    /**
     * A deleted post leaves this grid too: obj1 is its id, and only a row with that id is removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeMinuteChange(MessageEvent messageEvent) {
        if (StringUtils.isEquals("deletActive", messageEvent.getMessage())) {
            // Walks backwards so a removal never shifts an index still to be checked. The same
            // index is removed from the list and from the adapter, keeping both aligned.
            for (int i = mDataBeanArrayList.size() - 1; i >= 0; i--) {
                // equals compares obj1 with the boxed id, so only an Integer of the same value
                // matches. A null obj1 makes the call throw.
                if (messageEvent.getObj1().equals(mDataBeanArrayList.get(i).getId())) {
                    mDataBeanArrayList.remove(i);
                    adapter.remove(i);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts, so registration is skipped when it is
        // already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is dropped only here, in onDestroy, not when the view alone is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next onViewCreated sets it back to 1.
        page = 0;
    }

    /**
     * The parameter hides the page field, so the request uses the value passed in.
     */
    private void post(int page) {
        //电话
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        //token
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        // Phone and token come from shared preferences under PHONE_NUMBER and TOKEN. The request
        // asks for pageSize rows of the given page in mCategory.
        ComCircleListRequestBean bean = new ComCircleListRequestBean(true);
        bean.setCategory(mCategory);
        bean.setPage(page);
        bean.setPageSize(pageSize);
        bean.setPhone(phone);
        bean.setToken(token);
        // The call runs on the IO scheduler and delivers its callbacks on the main thread, where
        // the adapter is changed.
        ApiManager.get().getTestNetRepositoryModel().comCircleList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComCircleListResultBean comCircleListResultBean) {
                        if (comCircleListResultBean.getCode() == 0) {
                            // The image URL from each successful reply is stored under ImgUrl,
                            // replacing the one stored before.
                            SharedPreferenceUtils.putString(mContext, "ImgUrl", comCircleListResultBean.getImgUrl());
                            mDataBeanArrayList.addAll(comCircleListResultBean.getData());
                             // Only this page's size is kept. For example, a last page of 7 rows
                             // sets it to 7, which is below pageSize, so the next onLoadMore
                             // stops.
                             mCurrentCounter = comCircleListResultBean.getData().size();
                            adapter.addAll(comCircleListResultBean.getData());
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                        } else if (page > 1) {
                            // A further page that fails steps the counter back and ends the
                            // footer's loading, as in onError.
                            Company_Fragment.this.page--;
                            adapter.stopMore();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is shown as-is in a toast. A failed further page
                        // steps the counter back and shows the "no more" footer, whose tap retries.
                        if (page > 1) {
                            Company_Fragment.this.page--;
                            adapter.stopMore();
                        }
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Interface refresh handler. Unlike the anonymous listener set in easyRecyclerView, it also
     * resets isErr and isFrist.
     */
    @Override
    public void onRefresh() {
        // page is set to 1 before post runs, so the first page is requested again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.clear();
                mDataBeanArrayList.clear();
                isErr = true;
                isFrist = true;
                page = 1;
                post(page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        // Runs a second after the footer asks for more.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more stops once the last page was short (mCurrentCounter below pageSize).
                // Otherwise it advances the page (for example 1 to 2) and requests it.
                if (mCurrentCounter < pageSize) {
                    adapter.stopMore();
                } else {
                    if (isErr) {
                        page++;
                        isFrist = false;
                        post(page);
                    } else {
                        // A load-more while isErr is false only shows the failure toast and
                        // re-arms the flag, so the following attempt requests the next page.
                        isErr = true;
                        MyToastUtils.show(mContext, "数据加载失败");
                    }
                }
            }
        }, 1000);
    }
}
