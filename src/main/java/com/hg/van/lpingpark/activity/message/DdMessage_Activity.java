/*
 * Shows a paged list of order messages in the same layout as the office-message screen, and opens
 * a tapped message's URL in the in-app web view with the stored "GWHTOKEN" attached. initData
 * loads page 1, and pull-to-refresh (onRefresh, registered on the recycler view) clears everything
 * and reloads page 1. The load-more footer calls onLoadMore, which requests the next page only
 * while the last page was full. mDataBeanList mirrors the adapter's items by position so that
 * clicks can read the URL.
 */
package com.hg.van.lpingpark.activity.message;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.AgentWeb_Activity;
import com.hg.van.lpingpark.adapter.BsMessageAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.MessageRequsetBean;
import com.syrenex.net.bean.response.MessageResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单消息
 */
public class DdMessage_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
         RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView mEr_bsmeassage;
    /**
     * onLoadMore treats a page with fewer items than this as the last one.
     */
    private static final int pageSize = 20; //每页显示20条
    private int page = 1;//页数加载
    /**
     * Size of the most recent successful page. For example, 20 lets onLoadMore fetch page n+1, and
     * 12 stops loading.
     */
    private int mCurrentCounter = 0; // 每页数据数量的获取
    private boolean isErr;
    private boolean isFrist = true;
    private Handler handler; //处理时间
    private List<MessageResultBean.DataBean> mDataBeanList;
    /**
     * The adapter is built with this activity during field initialisation, before initView
     * attaches it to the recycler view.
     */
    BsMessageAdapter bsMessageAdapter = new BsMessageAdapter(this);

    public DdMessage_Activity() {
        handler = new Handler();
        mDataBeanList = new ArrayList<>();
        isErr = true;
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_bsmessage;
    }

    @Override
    protected void initData() {
        getBsMessageData(page);
    }



    @Override
    protected void initView() {
        setBackButton(true);
        setImmersionBar();
        setTitles(R.string.message_ddxx);
        mEr_bsmeassage = (EasyRecyclerView) findViewById(R.id.recycler_bsmessage);
        mEr_bsmeassage.setLayoutManager(new LinearLayoutManager(this));
        mEr_bsmeassage.setAdapter(bsMessageAdapter);
        mEr_bsmeassage.setItemAnimator(new DefaultItemAnimator());
        // The activity itself handles pull-to-refresh through onRefresh below.
        mEr_bsmeassage.setRefreshListener(this);
        bsMessageAdapter.setMore(R.layout.view_more, this);
        // Both no-more callbacks call resumeMore, putting the adapter back into load-more mode.
        bsMessageAdapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                bsMessageAdapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                bsMessageAdapter.resumeMore();
            }
        });
        //当个item的点击事件
        bsMessageAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The URL is read by position from mDataBeanList, which must stay aligned with the
                // adapter. An empty URL only dismisses any progress dialog and opens nothing.
                String url = mDataBeanList.get(position).getUrl();
                if (TextUtils.isEmpty(url)) {
                    DialogUtils.dismissDialog();
                } else {
                    String token = SharedPreferenceUtils.getString(mContext,"GWHTOKEN");
                    // No login runs here, so whatever "GWHTOKEN" was last saved is used. For
                    // example, "page?a=1" becomes "page?a=1&token=T", and "page" becomes
                    // "page?token=T".
                    if (url.indexOf("?") != -1) {
                        MoreUtils.goWebActivity(mContext, AgentWeb_Activity.class, "我的消息", url + "&token=" + token);
                    } else {
                        MoreUtils.goWebActivity(mContext, AgentWeb_Activity.class, "我的消息", url + "?token=" + token);
                    }
                }
            }
        });
    }

    /**
    * 订单消息数据
    */
    private void getBsMessageData(int pageIndex) {
        MessageRequsetBean requsetBean = new MessageRequsetBean();
        String phoneNum = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        // Command "3" requests order messages. The rest of the request matches the office-message
        // query: phone, "TOKEN" and page number.
        requsetBean.setCommand("3");
        requsetBean.setPhone(phoneNum);
        requsetBean.setToken(token);
        requsetBean.setPage(pageIndex);
        ApiManager.get().getTestNetRepositoryModel().getMessageList(requsetBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MessageResultBean messageData) {
                        int code = messageData.getCode();
                        if (code == 0) {
                            List<MessageResultBean.DataBean> beanList = messageData.getData();
                            // Appends to both lists and records the page size that onLoadMore
                            // checks.
                            mDataBeanList.addAll(beanList);//添加数据
                            mCurrentCounter = beanList.size();
                            bsMessageAdapter.addAll(beanList);
                            bsMessageAdapter.setNotifyOnChange(true); // 允许更改时设置为true
                            //改变后通知更新数据
                            bsMessageAdapter.notifyDataSetChanged();
                        } else {
                            // On a non-zero code nothing is added, and mCurrentCounter keeps its
                            // previous value.
                            MyToastUtils.show(mContext, code + ",请求失败,请检查网络!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToastUtils.show(mContext, e.getMessage() + ",请求失败,请检查网络!");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bsMessageAdapter.clear();
                isErr = true;
                isFrist = true;
                // Both the adapter and mDataBeanList are emptied before page 1 is fetched, so
                // click positions line up with the new data.
                mDataBeanList.clear();
                page = 1;
                getBsMessageData(page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurrentCounter < pageSize) {
                    bsMessageAdapter.stopMore();
                } else {
                    // isErr starts true and refresh sets it back to true, so a full page normally
                    // moves to page n+1. The false branch only resets the flag and shows a toast.
                    if (isErr) {
                        page++;
                        isFrist = false;
                        getBsMessageData(page);
                    } else {
                        isErr = true;
                        MyToastUtils.show(mContext, "数据加载失败");
                    }
                }
            }
        }, 1000);
    }

}
