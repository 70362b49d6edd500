/*
 * Service tab: a banner carousel and a grouped list of service functions, both drawn by one
 * RvAdapter inside a ScrollView. initData starts both requests at once, and their results meet
 * through the imagesUrl and bannarH5Url lists, which the banner call refills in place and the
 * adapter receives when it is built. Tapping a function opens a web page, a native service
 * activity or a category of the circle tab in MainActivity.
 */
package com.hg.van.lpingpark.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.hg.van.lpingpark.MainActivity;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.AgentWeb_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.educational_training.EducationalTrainingMain_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.financial_service.FinancialServiceMain_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.legal_consulting.LegalConsultingMain_Activity;
import com.hg.van.lpingpark.activity.enterprise_service.personnel_service.PersonnelServiceMain_Activity;
import com.hg.van.lpingpark.adapter.RvAdapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.BannereListRequestBean;
import com.syrenex.net.bean.request.ServiceListRequestBean;
import com.syrenex.net.bean.response.BannereListResultBean;
import com.syrenex.net.bean.response.ServiceResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/*
    服务
 */
public class Service_Fragment extends BaseFragment {

    private ScrollView sv_service;
    private RecyclerView rv_service;
    private RvAdapter mAdapter;
    /**
     * Cleared and refilled in place, so the click listener looks up the same groups the adapter
     * was built with.
     */
    private List<ServiceResultBean.DataBean> mData = new ArrayList<>();
    /**
     * Parallel lists: index i of imagesUrl and of bannarH5Url come from the same banner entry.
     */
    private ArrayList<String> imagesUrl = new ArrayList<>();
    private ArrayList<String> bannarH5Url = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_service;
    }

    @Override
    protected void initViewId(View view, Bundle savedInstanceState) {
        sv_service = view.findViewById(R.id.sv_service);
        rv_service = view.findViewById(R.id.rv_service);
        rv_service.setLayoutManager(new LinearLayoutManager(mContext));
        // Lets the list scroll as part of sv_service rather than on its own.
        rv_service.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initView() {
    }

    @Override
    public void initData() {
        // The two calls run concurrently, and either response may arrive first.
        getBannereList();
        getServiceList();
    }

    //服务页面
    private void getServiceList() {
        ServiceListRequestBean requestBean = new ServiceListRequestBean();
        requestBean.setPhone(SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER"));
        requestBean.setToken(SharedPreferenceUtils.getString(mContext, "TOKEN"));
        ApiManager.get().getTestNetRepositoryModel().serviceList(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServiceResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ServiceResultBean serviceResultBean) {
                        // A nonzero code or null data keeps the current list and adapter.
                        if (serviceResultBean.getCode() == 0 && serviceResultBean.getData() != null) {
                            mData.clear();
                            mData.addAll(serviceResultBean.getData());
                            // A new adapter is built on each successful response and gets the same
                            // banner list objects, so banners that arrived earlier are already in
                            // them.
                            mAdapter = new RvAdapter(mContext, mData, serviceResultBean.getIcon_url(), sv_service, imagesUrl, bannarH5Url);
                            mAdapter.setOnItemClickListener(new RvAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClickListener(int parentPosition, int position) {
                                    // parentPosition picks the group and position picks the child
                                    // within it; for example, (1, 2) opens the third function of
                                    // the second group.
                                    openFunction(mData.get(parentPosition).getChild_function().get(position), position);
                                }
                            });
                            rv_service.setAdapter(mAdapter);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only this request reports failure to the user; banner failures stay
                        // silent.
                        MyToastUtils.show(mContext, "网络故障" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //本地功能打开原生页面,圈子的快捷入口打开圈子的分类,其余打开H5
    private void openFunction(ServiceResultBean.DataBean.ChildFunctionBean function, int position) {
        // Functions not marked app-local open AgentWeb_Activity with the function's name and H5
        // URL.
        if (!function.isAppLocality()) {
            MoreUtils.goWebActivity(mContext, AgentWeb_Activity.class, function.getFunctionName(), function.getH5Url());
            return;
        }
        // Native pages are chosen by exact match on the name. Any other local name switches to the
        // circle tab with the child position, for example 3 for the fourth function in its group,
        // while 工会活动 passes Integer.MAX_VALUE.
        String name = function.getFunctionName();
        if (TextUtils.equals(name, "法律咨询")) {
            MoreUtils.goActivity(mContext, LegalConsultingMain_Activity.class);
        } else if (TextUtils.equals(name, "金融服务")) {
            MoreUtils.goActivity(mContext, FinancialServiceMain_Activity.class);
        } else if (TextUtils.equals(name, "教育培训")) {
            MoreUtils.goActivity(mContext, EducationalTrainingMain_Activity.class);
        } else if (TextUtils.equals(name, "人才服务")) {
            MoreUtils.goActivity(mContext, PersonnelServiceMain_Activity.class);
        } else if (TextUtils.equals(name, "工会活动")) {
            //工会活动是圈子的最后一页
            ((MainActivity) getActivity()).onTabClickedViewId(R.id.re_circle, Integer.MAX_VALUE);
        } else {
            ((MainActivity) getActivity()).onTabClickedViewId(R.id.re_circle, position);
        }
    }

    //轮播图
    private void getBannereList() {
        BannereListRequestBean bannereListRequestBean = new BannereListRequestBean();
        BannereListRequestBean.DataBean dataBean = new BannereListRequestBean.DataBean();
        dataBean.setId("1");
        // Seconds since the epoch; for example, 1700000000123 ms becomes "1700000000". The same
        // string is both sent and signed.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        bannereListRequestBean.setTimestamp(timestamp);
        bannereListRequestBean.setSystemId("YOUR_SYSTEM_ID");
        // The signature is the upper-case MD5 of the system id, the secret, the timestamp and
        // dataBean.toString(), so dataBean must be complete before this line.
        bannereListRequestBean.setSign(MD5Utils.getMD5Str("YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + timestamp + dataBean.toString()).toUpperCase());
        bannereListRequestBean.setData(dataBean);
        ApiManager.get().getLpgkNetRepositoryModel().getBannereList(bannereListRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BannereListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BannereListResultBean data) {
                        // When data or its list is null, the previous banners stay.
                        if (data.getData() != null && data.getData().getList() != null) {
                            // Both lists are cleared and filled together, one entry each per
                            // banner, so they always keep equal length.
                            imagesUrl.clear();
                            bannarH5Url.clear();
                            for (BannereListResultBean.DataBean.BannereListBean bean : data.getData().getList()) {
                                imagesUrl.add(bean.getPicture());
                                bannarH5Url.add(bean.getHref());
                            }
                            // mAdapter is null if this response beats the service list; the
                            // adapter built later then receives the filled lists.
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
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
