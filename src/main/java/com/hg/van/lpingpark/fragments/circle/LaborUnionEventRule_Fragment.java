/*
 * Loads the rule details of one union event into a list and opens an attachment dialog when a row
 * asks for one. The event id is read during view setup, and initData then sends one signed request
 * whose successful result fills the adapter and attaches it to the list. The adapter is given this
 * fragment's handler, so a row can send a what == 1 message carrying a JSON "file" string; the
 * handler parses it into FileBean items and shows them in a dialog, or shows a toast when nothing
 * parses.
 */
package com.hg.van.lpingpark.fragments.circle;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.my.person.LaborUnionEvent_Activity;
import com.hg.van.lpingpark.adapter.AccessoryAdapter;
import com.hg.van.lpingpark.adapter.LUEAdpater;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.Constant;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.FileBean;
import com.syrenex.net.bean.request.LUEDetailsInfoRequestBean;
import com.syrenex.net.bean.response.LUEDetailsInfoResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

//工会活动规则Fragment

public class LaborUnionEventRule_Fragment extends BaseFragment{
    private String id;
    private LUEAdpater mAdapter;
    private RecyclerView recyclerView;
    private AccessoryAdapter accessoryAdapter;
    private List<FileBean> fileBeanList;




    @Override
    protected void initViewId(View v, Bundle savedInstanceState) {
        // The id is copied from a static field on the hosting activity, so that activity must set
        // it before this view is built, or the request carries whatever value the field holds
        // then.
        id = LaborUnionEvent_Activity.id;
        // The handler field is set when the fragment is constructed, before this runs, so the
        // adapter always gets a live handler for posting attachment messages.
        mAdapter = new LUEAdpater(getContext(),getActivity(),handler);
        recyclerView=(RecyclerView)v.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL,R.drawable.divider_mileage_lue));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_labor_union_event_rule;
    }



    @Override
    protected void initView() {

    }

    @Override
    public void initData() {
        getActivePublicDetail();
    }
    //获取活动规则
    private void getActivePublicDetail() {
        final LUEDetailsInfoRequestBean requestBean = new LUEDetailsInfoRequestBean();
        LUEDetailsInfoRequestBean.DataBean dataBean = new LUEDetailsInfoRequestBean.DataBean();
        dataBean.setId(id);
        dataBean.setType("1");
        // The timestamp is in whole seconds, e.g. 1700000000123 ms becomes "1700000000", and the
        // same string goes into both the request and the sign.
        String time = String.valueOf(System.currentTimeMillis() / 1000);//时间戳
        requestBean.setTimestamp(time);
        requestBean.setSystemId("YOUR_SYSTEM_ID");
        // The sign is the uppercased MD5 of the system id, a fixed key, the timestamp and
        // Constant.getSortJson of the data bean, in that order, so every data field must be set
        // before this line.
        requestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_SECRET" + time+ Constant.getSortJson(dataBean)).toUpperCase());
        requestBean.setData(dataBean);
        ApiManager.get().getTestLpgkNetRepositoryModel()
                .getActivePublicDetail(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LUEDetailsInfoResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LUEDetailsInfoResultBean resultBean) {
                        // Only code 0 with non-null data fills the list; other codes and onError
                        // leave the screen empty with no message.
                        if (resultBean.getCode()==0){
                            if (resultBean.getData()!=null&&!"".equals(resultBean.getData())){
                                mAdapter.addAll(resultBean.getData());
                                // The adapter is attached only after data arrives, so the list has
                                // no adapter until the first successful response.
                                recyclerView.setAdapter(mAdapter);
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

    //接收子条目传递过来的附件数据
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                Gson gson = new Gson();
                String file = msg.getData().getString("file");
                // The anonymous TypeToken keeps the generic List<FileBean> type for Gson; a
                // missing "file" string makes fromJson return null, which leads to the toast
                // branch.
                fileBeanList = gson.fromJson(file,new TypeToken<List<FileBean>>(){}.getType());
                if (fileBeanList!=null){
                    accessoryAdapter = new AccessoryAdapter(getContext(), fileBeanList);
                    // A new AccessoryAdapter is built for each message and handed to the dialog
                    // together with the parsed list.
                    DialogUtils.showDialog(getContext(), accessoryAdapter, getFragmentManager(), fileBeanList, getActivity());
                }else{
                    showToast("暂无附件");

                }

            }
        }
    };




}
