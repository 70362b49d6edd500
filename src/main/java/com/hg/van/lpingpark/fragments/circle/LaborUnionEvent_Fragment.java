/*
 * Shows union events as a paged list with pull-to-refresh and load-more, six items per page.
 * initData loads the first page; load-more raises the page number after a one-second delay and
 * appends the next page, and refresh clears everything, resets to page 1 and reloads. mData
 * mirrors the adapter's items so that click positions and deletions can be mapped back to events.
 * EventBus "deletActive" messages remove the rows whose id matches; the fragment registers in
 * onStart and unregisters in onDestroy.
 */
package com.hg.van.lpingpark.fragments.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.my.person.LaborUnionEvent_Activity;
import com.hg.van.lpingpark.base.LazyLoadFragment;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.holder.LaborUnionEvent_Holder;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.StringUtils;
import com.hg.van.lpingpark.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.LaborUnionEventRequnestBean;
import com.syrenex.net.bean.response.LaborUnionEventResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//活动报名Fragment

public class LaborUnionEvent_Fragment extends LazyLoadFragment {

    private Handler handler = new Handler();
    /**
     * Static, so every instance shares one page counter and it outlives the fragment;
     * onViewCreated resets it to 1.
     */
    private static int page = 1;
    /**
     * Also used as the end-of-list test: a page shorter than this turns load-more off.
     */
    private static final int pageSize = 6;
    private LRecyclerView lRecyclerView;
    private RecyclerArrayAdapter adapter;
    /**
     * Must stay in the same order as the adapter's items, because clicks and deletions index into
     * both by the same position.
     */
    private List<LaborUnionEventResultBean.DataBean.LaborUnionEventBean> mData = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.labor_union_event_fragment;
    }





    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needed because page is static and would otherwise keep the last page of a previous
        // instance.
        page = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }





    @Override
    protected void initView() {

        lRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Each row gets a LaborUnionEvent_Holder built from the parent and view type.
        adapter = new RecyclerArrayAdapter<LaborUnionEventResultBean.DataBean.LaborUnionEventBean>(mContext) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new LaborUnionEvent_Holder(getContext(), parent, viewType);
            }
        };

        // The list is given a wrapper around the adapter rather than the adapter itself; item
        // clicks are still registered on the inner adapter.
        lRecyclerView.setAdapter(new LRecyclerViewAdapter(adapter));

        // An 8 dp gap is converted to pixels, e.g. 16 px at density 2, with spacing on the edges
        // but not around headers and footers.
        final SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.convertDpToPixel(8, mContext));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        lRecyclerView.setItemAnimator(new DefaultItemAnimator());
        lRecyclerView.addItemDecoration(itemDecoration);


        lRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is incremented inside the delayed runnable, so the first load-more asks
                // for page 2.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("上啦加载qq", "");
                        page++;
                        Log.i("上啦加载q2", "");
                        addMoreList(page);
                    }
                }, 1000);

            }
        });


        lRecyclerView.setOnRefreshListener(new OnRefreshListener() {  //下拉刷新
            @Override
            public void onRefresh() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The adapter and mData are both cleared so they stay aligned before the
                        // reload refills them.
                        adapter.clear();       //清空
                        mData.clear();
                        page = 1;
                        // updateMoreList is used here because it calls refreshComplete, which
                        // stops the pull-to-refresh indicator.
                        updateMoreList(page);     //从新加载
                        Log.i("下拉刷新", "111");
                    }
                }, 1000);
            }
        });

        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                Intent intent = new Intent(mContext, LaborUnionEvent_Activity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", mData.get(position - 1).getId());
                bundle.putInt("zhdqglActiveType", mData.get(position - 1).getZhdqglActiveType());
                intent.putExtras(bundle);
                mContext.startActivity(intent);

            }


    });
    }


    @Override
    protected void initViewId(View v, Bundle savedInstanceState) {

        lRecyclerView = (LRecyclerView) v.findViewById(R.id.recycler_labor_union_event);
    }

    @Override
    public void initData() {

        getLaborUnionEventInfo(page);

    }
    //查询时更新报名列表信息
    public void updateMoreList(int number) {

        final LaborUnionEventRequnestBean laborUnionEventRequnestBean = new LaborUnionEventRequnestBean();
        LaborUnionEventRequnestBean.DataBean dataBean = new LaborUnionEventRequnestBean.DataBean();
        // The page number and page size are sent as strings, e.g. "2" and "6".
        dataBean.setPageNum("" + number);
        dataBean.setPageSize(pageSize + "");
        String time = String.valueOf(System.currentTimeMillis() / 1000);          //时间戳

        laborUnionEventRequnestBean.setTimestamp(time);
        laborUnionEventRequnestBean.setSystemId("YOUR_SYSTEM_ID");
        // The sign is the uppercased MD5 of the system id, a fixed key, the timestamp and
        // dataBean.toString(), so any change to the bean's toString output changes the sign.
        laborUnionEventRequnestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SECRET" + time+dataBean.toString()).toUpperCase());
        laborUnionEventRequnestBean.setData(dataBean);
        ApiManager.get().getTestLpgkNetRepositoryModel()
                .getLaborUnionEvent(laborUnionEventRequnestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LaborUnionEventResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LaborUnionEventResultBean laborUnionEventResultBean) {
                        // Called before checking the code, so the refresh indicator stops on every
                        // response, including failures, and again in onError.
                        lRecyclerView.refreshComplete(0);
                        if (laborUnionEventResultBean.getCode() == 0) {
                            if (laborUnionEventResultBean.getData() != null && laborUnionEventResultBean.getData().getList() != null && laborUnionEventResultBean.getData() != null) {

                                // The same list is appended to both mData and the adapter, keeping
                                // their positions matched.
                                mData.addAll(laborUnionEventResultBean.getData().getList());
                                adapter.addAll(laborUnionEventResultBean.getData().getList());
                                adapter.setNotifyOnChange(true);
                                adapter.notifyDataSetChanged();

                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        lRecyclerView.refreshComplete(0);

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    //加载更多列表信息
    public void addMoreList(int number) {
        final LaborUnionEventRequnestBean laborUnionEventRequnestBean = new LaborUnionEventRequnestBean();
        LaborUnionEventRequnestBean.DataBean dataBean = new LaborUnionEventRequnestBean.DataBean();
        //设置页号
        dataBean.setPageNum("" + number);

        //设置每页数量
        dataBean.setPageSize(pageSize+"");
        String time = String.valueOf(System.currentTimeMillis() / 1000);          //时间戳

        laborUnionEventRequnestBean.setTimestamp(time);
        laborUnionEventRequnestBean.setSystemId("YOUR_SYSTEM_ID");
        laborUnionEventRequnestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SECRET" + time+dataBean.toString()).toUpperCase());
        laborUnionEventRequnestBean.setData(dataBean);
        ApiManager.get().getTestLpgkNetRepositoryModel()
                .getLaborUnionEvent(laborUnionEventRequnestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LaborUnionEventResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LaborUnionEventResultBean laborUnionEventResultBean) {


                        if (laborUnionEventResultBean.getCode() == 0) {
                            if (laborUnionEventResultBean.getData() != null) {
                                if (laborUnionEventResultBean.getData().getList() != null) {
                                    mData.addAll(laborUnionEventResultBean.getData().getList());
                                    adapter.addAll(laborUnionEventResultBean.getData().getList());
                                    // A short page ends paging, e.g. 4 of 6 items sets no-more;
                                    // exactly 6 leaves load-more on, so the next page may come
                                    // back empty.
                                    if(laborUnionEventResultBean.getData().getList().size()<pageSize){
                                        lRecyclerView.setNoMore(true);
                                    }else{

                                        lRecyclerView.setNoMore(false);
                                    }
                                }else{


                                    // A null list also ends paging.
                                    lRecyclerView.setNoMore(true);
                                }


                                adapter.setNotifyOnChange(true);
                                adapter.notifyDataSetChanged();

                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The page is rolled back so the page number matches the last page
                        // actually loaded, and load-more is switched off.
                        page= page-1;
                        lRecyclerView.setNoMore(true);

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    //刷新当前列表信息
    private void getLaborUnionEventInfo(int number) {
        // mData is cleared when the request is sent; onNext fills it only while it is still empty.
        mData.clear();
        final LaborUnionEventRequnestBean laborUnionEventRequnestBean = new LaborUnionEventRequnestBean();
        LaborUnionEventRequnestBean.DataBean dataBean = new LaborUnionEventRequnestBean.DataBean();
        //设置页号
        dataBean.setPageNum("" + number);
        //设置每页数量
        dataBean.setPageSize(pageSize+"");
        String time = String.valueOf(System.currentTimeMillis() / 1000);          //时间戳
        laborUnionEventRequnestBean.setTimestamp(time);
        laborUnionEventRequnestBean.setSystemId("YOUR_SYSTEM_ID");
        laborUnionEventRequnestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SECRET" + time+dataBean.toString()).toUpperCase());
        laborUnionEventRequnestBean.setData(dataBean);
        ApiManager.get().getTestLpgkNetRepositoryModel()
                .getLaborUnionEvent(laborUnionEventRequnestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LaborUnionEventResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LaborUnionEventResultBean laborUnionEventResultBean) {
                        if (laborUnionEventResultBean.getCode() == 0) {
                            if (laborUnionEventResultBean.getData() != null && laborUnionEventResultBean.getData().getList() != null) {
                                // Replaces the adapter contents instead of appending, so the first
                                // page is shown exactly once.
                                adapter.removeAll(); //将之前的数据清楚
                                //防止重复添加数据
                                if(mData.size()<=0){
                                    mData.addAll(laborUnionEventResultBean.getData().getList());
                                }
                                adapter.addAll(laborUnionEventResultBean.getData().getList());   //加载数据
                                adapter.setNotifyOnChange(true);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }





    @Subscribe(threadMode = ThreadMode.MAIN)
    //收到删除消息时移除对应的列表项
    public void timeMinuteChange(MessageEvent messageEvent) {
        Log.i("刷新报名列表", "88888");
        // Only messages whose text is "deletActive" are handled; all others are ignored.
        if (StringUtils.isEquals("deletActive", messageEvent.getMessage())) {

            // obj1 is the id of the deleted post; only a row with that id is removed.
            for (int i = mData.size() - 1; i >= 0; i--) {
                // The loop runs backwards so removing index i leaves lower indexes valid, e.g.
                // matches at 3 and 1 are removed in that order.
                if (messageEvent.getObj1().equals(mData.get(i).getId())) {
                    dele(i);
                }
            }
        }

    }
//移除指定位置的列表项
    public void dele(int position) {

        // The same index is removed from both mData and the adapter, which is correct only while
        // the two stay aligned.
        mData.remove(position);
        adapter.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, but unregistering happens only in
        // onDestroy, and EventBus throws on a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) //加上判断
            EventBus.getDefault().register(this);
    }

    @Override
    protected void loadData() {
        // Only logs; the actual loading starts from initData.
        Log.i("Unnamed-iiiiii", "LaborUnionEvent_Fragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so a destroyed fragment receives no more delete
        // events.
        EventBus.getDefault().unregister(this);
    }


}
