/*
 * Shows the published results for the activity whose id is read from LaborUnionEvent_Activity.id.
 * initViewId builds the list adapter, passing it the handler, and sets the layout manager;
 * initData requests the results. This request is signed over Constant.getSortJson(data) instead of
 * data.toString(). On success the items are added to the adapter, which is then attached. A
 * handler message with what 1 carries a "file" JSON string, which is parsed into an attachment
 * list and shown in a dialog, or a toast when nothing parses.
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

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/***
 * 公示结果
 */
public class LaborUnionEventResult_Fragment extends BaseFragment {
    /**
     * 请求使用的系统标识
     */
    private static final String SYSTEM_ID = "YOUR_SYSTEM_ID";
    /**
     * 签名用的密钥
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Activity id copied once from the host activity's static field during view binding.
     */
    private String id;
    private RecyclerView recyclerView;
    private LUEAdpater mAdapter;
    /**
     * Replaced on each handler message with the attachments of the row that sent it.
     */
    private List<FileBean> fileBeanList;
    private AccessoryAdapter accessoryAdapter;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_labor_union_event_result;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initViewId(View rootView, Bundle savedInstanceState) {
        id = LaborUnionEvent_Activity.id;
        // The adapter is created before any data arrives and gets the handler, which lets rows
        // post attachment messages back to this fragment.
        mAdapter = new LUEAdpater(getContext(),getActivity(),handler);
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(),LinearLayoutManager.VERTICAL, R.drawable.divider_mileage_lue));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void initData() {
        // 请求网络，获取活动公示结果的信息
        getActivePublicDetail();
    }


    /**
     * 列表项发来附件信息时，弹出附件列表
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 is handled; other messages are ignored after the superclass call.
            if(msg.what == 1){
                Bundle bundle = msg.getData();
                Gson gson = new Gson();
                // Gson returns null for a missing or empty "file" string, which sends control to
                // the toast branch.
                fileBeanList = gson.fromJson(bundle.getString("file"), new TypeToken<List<FileBean>>() {
                }.getType());
                if(fileBeanList!=null) {
                    accessoryAdapter = new AccessoryAdapter(getContext(), fileBeanList);
                    DialogUtils.showDialog(getContext(), accessoryAdapter, getFragmentManager(), fileBeanList,getActivity());
                }else {
                    showToast("暂无附件");
                }
            }

        }
    };
    /**
     * 请求网络获取到活动公示结果的信息
     */
    private void getActivePublicDetail(){
        LUEDetailsInfoRequestBean infobean = new LUEDetailsInfoRequestBean();
        LUEDetailsInfoRequestBean.DataBean data = new LUEDetailsInfoRequestBean.DataBean();
        data.setId(id);
        data.setType("2");
        String time = String.valueOf(System.currentTimeMillis()/1000);
        infobean.setTimestamp(time);
        infobean.setSystemId(SYSTEM_ID);
        // The signed text is key + timestamp + the sorted JSON of data, so the server must sort
        // the fields the same way to verify it.
        infobean.setSign(MD5Utils.getMD5Str(SIGN_KEY+time+ Constant.getSortJson(data)).toUpperCase());
        infobean.setData(data);
        Observable<LUEDetailsInfoResultBean> lueAuditresultObservable = ApiManager.get().getTestLpgkNetRepositoryModel().getActivePublicDetail(infobean);
        lueAuditresultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LUEDetailsInfoResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(LUEDetailsInfoResultBean lueDetailsInfoResultBean) {
                        if(lueDetailsInfoResultBean.getCode() == 0){
                            // Only a non-null payload is added; a null data field leaves the list
                            // without an adapter.
                            if(lueDetailsInfoResultBean.getData() != null && !"".equals(lueDetailsInfoResultBean.getData())){
                                // The adapter is attached only after the first successful
                                // response, so the RecyclerView shows nothing until then.
                                mAdapter.addAll(lueDetailsInfoResultBean.getData());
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
}
