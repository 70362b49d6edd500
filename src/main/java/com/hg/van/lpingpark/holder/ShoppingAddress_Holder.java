/*
 * Binds one delivery-address row that shows the consignee's name, phone and address, with edit and
 * delete actions. Edit opens the address-modification screen with the row's id. Delete asks for
 * confirmation in a dialog that can't be cancelled, then sends the row's fields to the
 * update-delivery-address service. The call runs on the io scheduler and its reply is handled on
 * the main thread. When the reply code is 0 and an adapter was given through setAdapter, the row
 * is removed from that adapter.
 */
package com.hg.van.lpingpark.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.my.person.ModifyShoppingAddress_Activity;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.UpdateDeliveryAddressRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.GetDeliveryAddressListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShoppingAddress_Holder extends BaseViewHolder<GetDeliveryAddressListResultBean.DataBean> {

    private final TextView tv_shopping_name;
    private final TextView tv_shopping_tel;
    private final TextView tv_shopping_address;
    private final TextView tv_update;
    private final TextView tv_delete;
    private final int mI;
    private RecyclerArrayAdapter mAdapter;

    /**
     * Must be called before a delete succeeds if the row is to disappear; without an adapter the
     * server call still happens but the list is left as it is.
     */
    public void setAdapter(RecyclerArrayAdapter adapter) {
        mAdapter = adapter;
    }

    public ShoppingAddress_Holder(ViewGroup parent, int i) {
        super(parent, R.layout.item_shipping_address);
        mI = i;
        tv_shopping_name = $(R.id.tv_shopping_name);
        tv_shopping_tel = $(R.id.tv_shopping_tel);
        tv_shopping_address = $(R.id.tv_shopping_address);
        tv_update = $(R.id.tv_update);
        tv_delete = $(R.id.tv_delete);
    }

    @Override
    public void setData(final GetDeliveryAddressListResultBean.DataBean data){
        super.setData(data);

        tv_shopping_name.setText(data.getCneeName());
        tv_shopping_tel.setText(data.getPhone());
        tv_shopping_address.setText(data.getAddress());
        data.getZipcode();
        // The id is captured as a final local so that the confirmation listener, which runs later,
        // can pass it on.
        final int id = data.getId();
        /**
         * 编辑收货地址
         */
        //启动ModifyShoppingAddressActivity
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreUtils.goActivity(getContext(), ModifyShoppingAddress_Activity.class,data.getId());
            }
        });

        /**
         * 删除收货地址
         */

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MyAlertDialog(getContext()).builder()
                        .setTitle("删除")
                        .setCancelable(false)
                        .setNegativeButton("取消", new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setMsg("是否删除联系人"+data.getCneeName()+"的收获地址?")
                        .setPositiveButton("确认", new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // The fifth argument is an empty string, and postDeleteAddress
                                // writes it into the request's token field.
                                postDeleteAddress(id,data.getCneeName(),data.getPhone(),data.getAddress(), "");
                            }
                        }).show();
            }
        });
    }


    /**
     * 删除地址
     */
    private void postDeleteAddress(final int id, String cneeName, String linkPhone, String address, String zipode) {
    // The signed-in user is identified by the phone number stored under "PHONE_NUMBER", which is
    // separate from the consignee's link phone sent below.
    String phone = SharedPreferenceUtils.getString(getContext(), "PHONE_NUMBER");
        UpdateDeliveryAddressRequestBean requestBean = new UpdateDeliveryAddressRequestBean(false);
    requestBean.setPhone(phone);
    requestBean.setId(id);
    requestBean.setCneeName(cneeName);
    requestBean.setLinkPhone(linkPhone);
    requestBean.setAddress(address);
    requestBean.setToken(zipode);

    ApiManager.get().getTestNetRepositoryModel().updateDeliveryAddress(requestBean).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponseBean>() {
        @Override
        public void onSubscribe(Disposable d) {
            System.out.println("***************onSubscribe");
        }

        @Override
        public void onNext(BaseResponseBean baseResponseBean) {
            System.out.println("***************onNext" + baseResponseBean.getCode());
            // Only code 0 counts as success; any other code, and any error, leaves the list
            // unchanged and only prints to standard output.
            if (baseResponseBean.getCode() == 0) {
                if (null != mAdapter) {
                    // getDataPosition is read when the reply arrives, so it gives the row's
                    // position at that moment, not when delete was tapped; notifyDataSetChanged
                    // then redraws the whole list.
                    mAdapter.remove(getDataPosition());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            System.out.println("***************onError" + e.toString());
        }

        @Override
        public void onComplete() {
            System.out.println("***************onComplete");
        }
    });
}
}
