/*
 * Shows the delivery addresses stored for the signed-in user in a list, and lets the user open the
 * screen for adding one. The list is fetched from the server using the phone number saved in
 * shared preferences, and each response replaces the contents of mDataBeans before it is handed to
 * the adapter. onStart starts a fetch every time the screen becomes visible. A main-thread
 * EventBus subscriber handles "delet" messages that carry a row position: it removes that row
 * locally and then fetches the list again.
 */
package com.hg.van.lpingpark.activity.my.person;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.Shopping_Adapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.utils.StringUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.GetDeliveryAddressListRequestBean;
import com.syrenex.net.bean.response.GetDeliveryAddressListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShippingAddress_Activity extends BaseActivity {

    //recycler_address
    private EasyRecyclerView mRecyclerViewAddress;
    /**
     * Created when the field is initialised, with this activity as its context;
     * initEasyRecyclerView attaches it to the list, and every successful fetch gives it new data.
     */
    Shopping_Adapter mShopping_adapter = new Shopping_Adapter(this);
    /**
     * Backing list for the adapter; it is emptied and refilled on each successful fetch and loses
     * one entry in dele.
     */
    private List<GetDeliveryAddressListResultBean.DataBean> mDataBeans = new ArrayList<>();


    @Override
    protected int ContentView() {
        return R.layout.activity_shippingaddress;
    }


    private LinearLayout ll_close;//添加
    private ImageView iv_close;//添加

    @Override
    protected void initData() {
        getAddress();
    }


    @Override
    protected void initView() {
        ll_close = findViewById(R.id.ll_close);
        // The close slot in the shared title bar is made visible and its icon is replaced with an
        // add image, so it works as the add-address button.
        ll_close.setVisibility(View.VISIBLE);

        iv_close = findViewById(R.id.iv_close);
        iv_close.setImageDrawable(getResources().getDrawable(R.drawable.add));
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreUtils.goActivity(mContext, NewAddress_Activity.class);

            }
        });
        setBackButton(true);
        setImmersionBar();
        setTitles("收货地址");
        mRecyclerViewAddress = findViewById(R.id.recycler_address);
        initEasyRecyclerView();
    }


    private void initEasyRecyclerView() {
        mRecyclerViewAddress.setLayoutManager(new LinearLayoutManager(this));
        // setAdapterWithProgress shows EasyRecyclerView's progress view until the adapter has data
        // to display.
        mRecyclerViewAddress.setAdapterWithProgress(mShopping_adapter);
        mRecyclerViewAddress.setItemAnimator(new DefaultItemAnimator());
        mShopping_adapter.setOnItemClickListener(new Shopping_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
            }

        });

    }


    private void getAddress() {
        // The phone number saved under PHONE_NUMBER decides whose addresses the server returns.
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");

        DialogUtils.showProgressDialog(this, "玩命儿加载中...");
        GetDeliveryAddressListRequestBean dataBean = new GetDeliveryAddressListRequestBean();
        dataBean.setPhone(phone);
        dataBean.setToken("");
        // The request runs on the io scheduler and its results arrive on the main thread, so
        // onNext can update the adapter directly.
        ApiManager.get().getTestNetRepositoryModel().getDeliveryAddressList(dataBean)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetDeliveryAddressListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GetDeliveryAddressListResultBean listResultBean) {


                        // Clearing before addAll replaces the list instead of appending to it, so
                        // repeated fetches from onStart and after each delete do not duplicate
                        // rows.
                        DialogUtils.dismissDialog();
                        //收货地址列表数据
                        mDataBeans.clear();
                        List<GetDeliveryAddressListResultBean.DataBean> dataList = listResultBean.getData();
                        mDataBeans.addAll(dataList);
                        mShopping_adapter.setData(mDataBeans);
                        mShopping_adapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only the progress dialog is closed; the list keeps whatever
                        // rows it already held.
                        DialogUtils.dismissDialog();

                    }

                    @Override
                    public void onComplete() {
                        DialogUtils.dismissDialog();
                    }
                });




        DialogUtils.dismissDialog();


    }


    @Override
    protected void onStart() {

        mDataBeans.clear();
        // Because the fetch runs on every onStart, coming back from the add-address screen reloads
        // the list with the new entry.
        getAddress();
        super.onStart();
        //广播监听. 包含删除.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeMinuteChange(MessageEvent event) {
        Log.i("刷新收货地址列表", "999");
        // Only messages whose text is exactly "delet" are handled. obj1 carries the row position
        // and is converted through its string form: an Integer 3 becomes "3" and then 3. A null or
        // non-numeric obj1 makes parseInt throw NumberFormatException.
        if (StringUtils.isEquals("delet", event.getMessage())) {
            dele(Integer.parseInt("" + event.getObj1()));
        }

    }


    /**
     * position must lie between 0 and size-1 of mDataBeans, or remove throws
     * IndexOutOfBoundsException. The local removal updates the view at once, and the fetch
     * afterwards replaces the list with the server's copy.
     */
    public void dele(int position) {// 单个删除
        mDataBeans.remove(position);
        mShopping_adapter.notifyItemRemoved(position);
        mShopping_adapter.notifyDataSetChanged();
        getAddress(); // the server may have moved the default
    }


}
