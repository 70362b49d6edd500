/*
 * Shows delivery addresses in a RecyclerView, each row with name, phone, address, a default radio
 * button, and delete and edit actions. Which row is checked is kept in map and checkedPosition.
 * onBindViewHolder seeds them from the server's default flag while defaultPending holds, then sets
 * the radio button from the map with onBind raised so the listener sends nothing. Checking a row
 * by hand or confirming a delete goes through postUpdateAddress, which sends the request on the io
 * scheduler and handles the reply on the main thread. A successful set-default moves the map to
 * that position and redraws; a successful delete is posted as a "delet" MessageEvent carrying the
 * position, and the list itself is left for the receiver to change.
 */
package com.hg.van.lpingpark.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.my.person.ModifyShoppingAddress_Activity;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.holder.ShoppingAddress_Holder;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.UpdateDeliveryAddressRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.GetDeliveryAddressListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class Shopping_Adapter extends RecyclerView.Adapter<Shopping_Adapter.ViewHolder> {
    /**
     * While true, binding an item whose server flag getDefaultAddress() is 1 makes it the checked
     * one. It turns false once the server accepts a new default, so the server flag stops
     * overriding that choice, and true again when setData brings a new list.
     */
    private boolean defaultPending = true; //首次条目显示默认按钮
    /**
     * -1 means no row is checked; it is set during bind from the server flag or by a successful
     * set-default reply, and reset when unchecking leaves the map empty.
     */
    private int checkedPosition = -1; //选中后的默认条目
    ShoppingAddress_Holder shoppingAddress_holder;
    /**
     * True only around the setChecked calls in onBindViewHolder, so the checked listener can tell
     * a bind-time change from a tap.
     */
    private boolean onBind;
    /**
     * Keys are list positions, not address ids; every put is preceded by clear, so the map holds
     * at most one entry.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private List<GetDeliveryAddressListResultBean.DataBean> mList;
    private Context mContext;
    private OnItemClickListener mClickListener;
    private OnItemLongClickListener mLongClickListener;

    /**
     * Starts with an empty list, so getItemCount is 0 until setData is called.
     */
    public Shopping_Adapter(Context context) {
        this.mList = new ArrayList<>();
        this.mContext = context;
    }

    /**
     * Replaces the list reference without notifying, so the caller must refresh the adapter
     * afterwards. The checked item is taken again from the new list's server flags.
     */
    public void setData(List<GetDeliveryAddressListResultBean.DataBean> list) {
        this.mList = list;
        map.clear();
        checkedPosition = -1;
        defaultPending = true;
    }

    /**
     * Returns -1 when no row is checked.
     */
    public int getCheckedPosition() {
    /*获取选中的条目*/
        return checkedPosition;
    }


    @Override
    public Shopping_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_shipping_address, viewGroup, false);
        // The click listeners are copied into the holder here, so they must be set before rows are
        // first created to reach them.
        return new ViewHolder(itemView, mClickListener, mLongClickListener);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // While defaultPending holds, every bind of a flagged item clears the map and takes the
        // check, so the last flagged row bound wins: with rows 0 and 2 both flagged and both
        // bound, the map ends as {2=true}.
        final GetDeliveryAddressListResultBean.DataBean data = mList.get(position);
        viewHolder.tv_shopping_name.setText(data.getCneeName());
        viewHolder.tv_shopping_tel.setText(data.getPhone());
        viewHolder.tv_shopping_address.setText(data.getAddress());
        final String zipcode = data.getZipcode();
        // Read once at bind time and captured by the listeners below, so this is the position sent
        // back through the reply handlers.
        final int adapterPosition = viewHolder.getAdapterPosition();
        final int id = data.getId();
        if (data.getDefaultAddress() == 1 && defaultPending) {
            map.clear();
            map.put(position, true);
            checkedPosition = position;
        }
        // Replaced on every bind because recycled holders keep the previous item's listener; it
        // must be set before setChecked below, or the bind-time change would run the old listener
        // against the old item's position.
        viewHolder.rb_moren.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
           /*选中时提交为默认地址,取消选中时清除保存的位置*/
                if(isChecked){
                    Log.i("测试点击", "45454");
                    // setChecked while binding only draws the stored default and sends nothing.
                    if (!onBind)
                        postUpdateAddress(id,data.getCneeName(),data.getPhone(),data.getAddress(),"",adapterPosition,true);
                }else{
                    map.remove(position);
                    // checkedPosition drops to -1 only once no entry is left, so unchecking a row
                    // that was not the stored one keeps the stored position.
                    if (map.size() == 0)
                        checkedPosition = -1;
                }
                // A check redraws only once the reply has updated the map. Skipped while binding,
                // because setChecked below fires this listener and RecyclerView rejects a data-set
                // change during layout.
                if (!onBind && !isChecked)
                    notifyDataSetChanged();
            }
        });
        onBind = true;
        // Both branches set the button, so a recycled row never keeps the check of the item it
        // showed before.
        if (map != null && map.containsKey(position)) {
            /*前面保存了位置就设置为默认按钮*/
            viewHolder.rb_moren.setChecked(true);
        } else {
            viewHolder.rb_moren.setChecked(false);
        }
        onBind = false;
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming only sends the request; the row stays on screen until a receiver of
                // the delet event changes the list and refreshes.
                new MyAlertDialog(mContext).builder()
                        .setTitle("删除")
                        .setCancelable(false)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .setMsg("是否删除联系人" + data.getCneeName() + "的收获地址?")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // setDefault false sends no command, so the request goes out as a
                                // plain update of this address.
                                postUpdateAddress(id,data.getCneeName(),data.getPhone(),data.getAddress(),"",adapterPosition,false);
                            }
                        }).show();

            }
        });
        viewHolder.tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen with this address's id.
                MoreUtils.goActivity(mContext, ModifyShoppingAddress_Activity.class, data.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // mList must not be null here, so setData must be given a list, possibly empty.
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        TextView tv_shopping_name, tv_shopping_tel, tv_shopping_address, tv_update, tv_delete;
        RadioButton rb_moren;
        private OnItemClickListener mListener;
        private OnItemLongClickListener mLongClickListener;

        public ViewHolder(final View itemView, OnItemClickListener itemClickListener,
                          OnItemLongClickListener longClickListener) {
            super(itemView);
            mListener = itemClickListener;
            mLongClickListener = longClickListener;
            itemView.setOnClickListener(this);
            tv_shopping_name = (TextView) itemView.findViewById(R.id.tv_shopping_name);
            tv_shopping_tel = (TextView) itemView.findViewById(R.id.tv_shopping_tel);
            tv_shopping_address = (TextView) itemView.findViewById(R.id.tv_shopping_address);
            tv_update = (TextView) itemView.findViewById(R.id.tv_update);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            rb_moren = (RadioButton) itemView.findViewById(R.id.rb_moren);
        }

        @Override
        public void onClick(View v) {
            // Needs an item click listener set before this holder was created; getPosition reports
            // the row's current layout position.
            mListener.onItemClick(v, getPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            mLongClickListener.onItemLongClick(v, getPosition());
            // Returning true consumes the long press.
            return true;
        }
    }

    /**
     * Shared by delete (setDefault false) and set-default (setDefault true). The account phone
     * comes from preferences and the address phone is sent as the link phone. The zipcode argument
     * goes into the token field.
     */
    private void postUpdateAddress(final int id, String cneeName, String phone, String address, String zipcode, final int postion  , final boolean setDefault ) {
        // The account phone is read from preferences under PHONE_NUMBER, separate from the
        // address's own phone.
        String accountPhone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        //发送到服务器
        UpdateDeliveryAddressRequestBean addressRequestBean=new UpdateDeliveryAddressRequestBean(false);
        addressRequestBean.setPhone(accountPhone);
        addressRequestBean.setId(id);
        addressRequestBean.setCneeName(cneeName);
        addressRequestBean.setLinkPhone(phone);
        addressRequestBean.setAddress(address);
        addressRequestBean.setToken(zipcode);
        // Only set-default adds a command, so a delete request differs from it only by this field.
        if(setDefault){
            addressRequestBean.setCommand("addressDefault");
        }
        // The request runs on the io scheduler and the reply is observed on the main thread, so
        // the map changes and notifyDataSetChanged happen on the UI thread.
        ApiManager.get().getTestNetRepositoryModel()
                .updateDeliveryAddress(addressRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("***************onSubscribe");

                    }

                    @Override
                    public void onNext(BaseResponseBean addressBean) {
                        System.out.println("***************onNext" + addressBean.getCode());
                        // Only code 0 changes anything; other codes, and onError, only log,
                        // leaving map and checkedPosition as they were.
                        if (addressBean.getCode() == 0) {
                            if(Shopping_Adapter.this!=null &&!setDefault ){
                                Log.i("==删除刷新==","111");
                                MessageEvent event=new MessageEvent("delet");
                                // The position captured at bind time is attached so the receiver
                                // knows which row was removed.
                                event.setObj1(postion);
                                EventBus.getDefault().post(event);
                            }
                            if(Shopping_Adapter.this!=null &&setDefault ){
                                // The map now holds only that position, and the list is redrawn
                                // from it.
                                map.clear();
                                defaultPending=false;
                                map.put(postion, true);
                                checkedPosition = postion;
                                // Redraws every row, so the row that was checked before is rebound
                                // without an entry and unchecked.
                                notifyDataSetChanged();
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

    /**
     * Takes effect only for holders created after this call, as each holder keeps its own copy.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View view, int postion);
    }
}
