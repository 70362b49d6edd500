/*
 * Shows one category of circle entries in a pull-to-refresh, load-more list, fetched page by page
 * from the comCircleList service with the command "company|topic". A floating button opens a
 * dialog that leads to one of three posting screens. postTopic fills the first page,
 * updateMoreList reloads after a pull-down, and addMoreList appends the following pages. All three
 * send the category and phone number read in onCreate, and all three write into the same adapter,
 * the parallel mData list, the page counter and topImgUrl. Clicks look up ids in mData, and
 * EventBus "deletActive" messages remove matching rows from both lists.
 */
package com.hg.van.lpingpark.fragments.circle;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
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
import com.hg.van.lpingpark.activity.circle.CircleCompanyDetail_Activity;
import com.hg.van.lpingpark.activity.circle.CircleTopicDetail_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostCircle_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostSrcSend_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostTopic_Activity;
import com.hg.van.lpingpark.base.LazyLoadFragment;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.holder.Topic_Hodler;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.utils.StringUtils;
import com.hg.van.lpingpark.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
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

public class Topic_Fragment extends LazyLoadFragment {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Resets the page counter whenever a new view is built.
        page = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView() {
        Log.i("初始化","123");
        // The floating button opens a 300-wide dialog built from ad_layout, which closes on an
        // outside tap. Each of its three buttons dismisses the dialog before starting its own
        // posting screen, so the dialog does not stay over the new screen.
        mAdd_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        //获取布局
                NiceDialog.init()
                        .setLayoutId(R.layout.ad_layout)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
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
                        })
                        .setWidth(300)
                        .setOutCancel(true)
                        .show(getFragmentManager());
            }
        });

        mRecyclerCircleCompany.setLayoutManager(new LinearLayoutManager(mContext));
        // Each holder gets the adapter and the current topImgUrl when it is created. Since only
        // the String reference is passed, a later reassignment of topImgUrl does not reach holders
        // already built.
        adapter = new RecyclerArrayAdapter<ComCircleListResultBean.DataBean>(mContext) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

                Topic_Hodler topic_hodler=new Topic_Hodler(parent,viewType);
                topic_hodler.setAdapter(adapter);
                topic_hodler.setTopImgUrl(topImgUrl);

                return topic_hodler;
            }
        };
        // The LRecyclerView is given this wrapper, not the item adapter itself. Rows are still
        // added to and removed from adapter directly.
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);


        mRecyclerCircleCompany.setAdapter(lRecyclerViewAdapter);



        // divider decoration
        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.convertDpToPixel(8, mContext));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        mRecyclerCircleCompany.setItemAnimator(new DefaultItemAnimator());
        mRecyclerCircleCompany.addItemDecoration(itemDecoration);

        // load more listener
        mRecyclerCircleCompany.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Waits one second on the handler before loading. The page is raised before the
                // request, so from page 2 the call asks for page 3, and addMoreList lowers it
                // again if that page fails.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        Log.i("上啦加载qq","");

                        page++;

                            Log.i("上啦加载q2","");
                            addMoreList(page);
                        }
                },1000);
            }
        });


        // refresh listener 下拉刷新
        mRecyclerCircleCompany.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After the same one-second delay, both the adapter and mData are emptied before
                // page 1 is requested. This keeps them the same length and indexed alike for the
                // click and delete code.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.clear();
                        mData.clear();

                        page = 1;
                        updateMoreList(page);
                        Log.i("下拉刷新","111");
                        }


                },1000);
            }
        });


        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is lowered by one before reading mData, so position 3 reads
                // mData.get(2). This relies on mData holding the same rows in the same order as
                // the adapter.
                int id =mData.get(position-1).getId();

                // A positive id opens the topic detail screen. Zero or a negative id opens the
                // company detail screen, which receives that same id.
                if(id>0){
                    MoreUtils.goActivity(mContext, CircleTopicDetail_Activity.class,id);
                }else{


                    MoreUtils.goActivity(mContext, CircleCompanyDetail_Activity.class,id);
                }
            }
        });

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created with arguments holding an int under "category". That value
        // and the stored phone number are sent with every list request.
        mCategory = getArguments().getInt("category");
        mPhone_number =SharedPreferenceUtils.getString(mContext,"PHONE_NUMBER");
        TOKEN= SharedPreferenceUtils.getString(mContext,"TOKEN");
       }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        mRecyclerCircleCompany = view.findViewById(R.id.recycler_circle_company);
        mAdd_circle = view.findViewById(R.id.add_circle);
    }
    @Override
    public void initData() {
            // Repeated calls replace the rows rather than appending to them, because postTopic
            // clears the adapter and mData on a successful reply.
            postTopic(page);
        Log.i("数据加载1","12121");
        }
    public void updateMoreList(int page_num) {

        // Builds the request for the given page number, with the fixed page size of 6.
        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(false);
        requestBean.setCategory(mCategory);
        requestBean.setPage(page_num);
        requestBean.setCommand("company|topic");
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(mPhone_number);
        requestBean.setToken("");


        ApiManager.get().getTestNetRepositoryModel().comCircleList(requestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComCircleListResultBean comCircleListResultBean) {

                        // The refresh indicator is stopped on every reply, whatever its code, and
                        // again in onError, so a failed pull-down does not leave it spinning.
                        mRecyclerCircleCompany.refreshComplete(0);

                        // Only a code of 0 adds rows; any other code leaves the list as the
                        // refresh cleared it. Unlike addMoreList, this path never calls setNoMore.
                        if (comCircleListResultBean.getCode()==0){

                            Log.i("TopImgUrl==2=",""+comCircleListResultBean.getImgUrl());
                            // The image URL of each reply is kept in two places: in preferences
                            // under "TopImgUrl", and in topImgUrl for holders created afterwards.
                            SharedPreferenceUtils.putString(mContext,"TopImgUrl",comCircleListResultBean.getImgUrl());
                            mData.addAll(comCircleListResultBean.getData());
                            topImgUrl= comCircleListResultBean.getImgUrl();
                            adapter.addAll(comCircleListResultBean.getData());
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRecyclerCircleCompany.refreshComplete(0);
                        MyLog.e("onError..." + e+"           "+mCategory);
                           }

                    @Override
                    public void onComplete() {

                    }
                });


    }
    public void addMoreList(int page_num){
        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(false);
        requestBean.setCategory(mCategory);
        requestBean.setPage(page_num);
        requestBean.setCommand("company|topic");
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(mPhone_number);
        requestBean.setToken("");
        ApiManager.get().getTestNetRepositoryModel().comCircleList(requestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComCircleListResultBean comCircleListResultBean) {

                        if  (comCircleListResultBean.getCode()==0){

                            Log.i("TopImgUr3===",""+comCircleListResultBean.getImgUrl());
                            SharedPreferenceUtils.putString(mContext,"TopImgUrl",comCircleListResultBean.getImgUrl());
                            topImgUrl= comCircleListResultBean.getImgUrl();
                            mData.addAll(comCircleListResultBean.getData());
                            adapter.addAll(comCircleListResultBean.getData());
                            // A short page ends paging. With pageSize 6, a reply of 4 rows sets
                            // no-more, while a full reply of 6 rows allows another load.
                            if(comCircleListResultBean.getData().size()<pageSize){
                                mRecyclerCircleCompany.setNoMore(true);
                            }else{
                                mRecyclerCircleCompany.setNoMore(false);
                            }
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                        }else{
                            // A non-zero code is handled as a failure: the page steps back.
                            page--;
                            mRecyclerCircleCompany.setNoMore(true);
                        }

                      }

                    @Override
                    public void onError(Throwable e) {
                        // Lowers page back so the failed page number is requested again on the
                        // next load. For example, 3 goes back to 2, and the next load-more asks
                        // for 3.
                        page--;
                        mRecyclerCircleCompany.setNoMore(true);
                        MyLog.e("onError..." + e+"           "+mCategory);
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }




    private void postTopic(int page_num) {

        ComCircleListRequestBean requestBean = new ComCircleListRequestBean(false);
        requestBean.setCategory(mCategory);
        // The request always asks for page 1; page_num is not read.
        requestBean.setPage(1);
        requestBean.setCommand("company|topic");
        requestBean.setPageSize(pageSize);
        requestBean.setPhone(mPhone_number);
        requestBean.setToken("");
        ApiManager.get().getTestNetRepositoryModel().comCircleList(requestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComCircleListResultBean comCircleListResultBean) {

                        if  (comCircleListResultBean.getCode()==0){
                            // Empties the adapter and mData before the first page is added.
                            adapter.removeAll();
                            mData.clear();
                            Log.i("----i----","comCircleListResultBean:"+comCircleListResultBean.toString());
                            Log.i("TopImgUrl==1=",""+comCircleListResultBean.getImgUrl());
                            // The stored "TopImgUrl" key is removed before the new value is
                            // written under it.
                            SharedPreferenceUtils.clearKey(mContext,"TopImgUrl");

                            SharedPreferenceUtils.putString(mContext,"TopImgUrl",comCircleListResultBean.getImgUrl());
                            mData.addAll(comCircleListResultBean.getData());
                            topImgUrl= comCircleListResultBean.getImgUrl();
                            adapter.addAll(comCircleListResultBean.getData());
                            adapter.setNotifyOnChange(true);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed first load only logs the error with the category. The list and
                        // page are left unchanged.
                        MyLog.e("onError..." + e+"           "+mCategory);

                    }

                    @Override
                    public void onComplete() {

                    }


                });


    }



    /**
     * Raw RecyclerArrayAdapter shared by all three loaders, the click listener and dele. Its rows
     * must stay in step with mData.
     */
    private RecyclerArrayAdapter adapter;

    private LRecyclerView mRecyclerCircleCompany;
    private int mCategory;
    private String TOKEN;
    /**
     * One page counter per Topic_Fragment instance. onViewCreated sets it back
     * to 1 and pull-to-refresh does the same.
     */
    private int page = 1;
    private static final int pageSize =6;
    /**
     * Mirrors the adapter's rows by index and supplies the ids for clicks and deletions. Every add
     * and remove is applied to both lists.
     */
    private List<ComCircleListResultBean.DataBean> mData = new ArrayList<>();
    private String mPhone_number;
    /**
     * The Handler is built without a Looper argument, so its delayed load-more and refresh tasks
     * run on the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();

    public String topImgUrl="";
    private FloatingActionButton mAdd_circle;

    /**
     * Runs on the main thread for every posted MessageEvent; only the "deletActive" message
     * changes the list.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void timeMinuteChange(MessageEvent messageEvent){
        Log.i("刷新报名列表","88888");
        if (StringUtils.isEquals("deletActive", messageEvent.getMessage())) {

            // obj1 is the id of the deleted post; only a row with that id is removed.
            for (int i = mData.size() - 1; i >= 0; i--) {
                if (messageEvent.getObj1().equals(mData.get(i).getId())) {
                    dele(i);
                }
            }

        }


    }
    /**
     * Removes the row at one index from both mData and the adapter so they keep matching. The
     * position must lie within both lists.
     */
    public void dele(int position){
        mData.remove(position);
        adapter.remove(position);
        adapter.notifyItemRemoved(position);

        adapter.notifyDataSetChanged();
    }





   @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times over a fragment's life, so registration is skipped when the
        // fragment is already registered. The matching unregister happens only in onDestroy, so
        // events still arrive while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @Override
    protected void loadData() {
        // Only logs; the first page is requested by initData through postTopic.
        Log.i("Unnamed-iiiiii","Topic_Fragment");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        // The company_fragment layout must contain the recycler_circle_company list and the
        // add_circle button that initViewId looks up.
        return R.layout.company_fragment;
    }
}
