/*
 * Binds one circle post (ComCircleListResultBean.DataBean) to the item_circle row and lets the
 * user delete the post from that row. setData fills in the theme, the masked publisher, the time
 * and the counts, loads the picture with Glide, and may show a delete icon whose confirm button
 * calls deleteCicleItem. That method builds a delete request from the post id plus the phone and
 * token stored in SharedPreferences, then sends it on the io scheduler. On a success code it posts
 * a deletActive MessageEvent on the default EventBus, but only if setAdapter supplied an adapter
 * beforehand.
 */
package com.hg.van.lpingpark.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.circle_detail.Company_Adapter;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.CircleDeleteRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.ComCircleListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@SuppressWarnings("all")
public class Company_Hodler extends BaseViewHolder<ComCircleListResultBean.DataBean> {
    private final ImageView mIvItemCircle;
    private final TextView mTvCircleItemTitle;
    private final ImageView mIvItemHead;
    private final TextView mTvCommitName;
    private final TextView mTvCircle;
    private final int mViewType;
    private final ImageView iv_xw;
    private final TextView tv_xw;
    private final TextView tv_name;
    private final TextView tv_time;
    private final TextView tv_fabulous_number;
    private final TextView tv_enrolment_number;
    private final ImageView mIv_delete;
    /**
     * Set through setAdapter. deleteCicleItem posts the delete event only when this is non-null,
     * so a holder that never got an adapter shows the success toast but notifies no list.
     */
    private Company_Adapter mAdapter;

    public void setAdapter(Company_Adapter adapter) {
        mAdapter = adapter;
    }

    public Company_Hodler(ViewGroup parent, int viewType) {
        super(parent, R.layout.item_circle);
        mIvItemCircle = $(R.id.iv_item_circle);
        mTvCircleItemTitle = $(R.id.tv_circle_item_title);
        mIvItemHead = $(R.id.iv_item_head);
        mTvCommitName = $(R.id.tv_commit_name);
        mTvCircle = $(R.id.tv_star);
        iv_xw = $(R.id.iv_xw);
        tv_xw = $(R.id.tv_xw);
        tv_name = $(R.id.tv_name);
        tv_time = $(R.id.tv_time);
        tv_fabulous_number = $(R.id.tv_fabulous_number);
        tv_enrolment_number = $(R.id.tv_enrolment_number);
        mIv_delete = $(R.id.iv_delete);
        mViewType = viewType;
    }

    private List<Integer> mHeights = new ArrayList<>();

    @Override
    public void setData(final ComCircleListResultBean.DataBean data) {
        super.setData(data);
        tv_xw.setText(data.getTheme());
        final String publisher = data.getPublisher();
        if (TextUtils.isEmpty(publisher)) {
            tv_name.setText("");
        } else {
            // Shows only the last four characters, e.g. "13812345678" becomes ": **5678"; a
            // shorter publisher is shown whole.
            String lastFour = publisher.substring(Math.max(0, publisher.length() - 4), publisher.length());
            tv_name.setText(": **" + lastFour);
        }
        tv_time.setText(data.getReleaseTime());
        int counter = data.getCounter();
        // The same counter fills both the tv_star and the fabulous-number views. Prepending ""
        // turns the int into text, because setText with a bare int is taken as a string resource
        // id.
        mTvCircle.setText("" + counter);
        tv_fabulous_number.setText("" + counter);
        tv_enrolment_number.setText("" + data.getReviewCount());
        // imgUrl serves as a prefix, and the post's picture path is appended to it to form the
        // address that Glide loads.
        String imgUrl = SharedPreferenceUtils.getString(getContext(), "ImgUrl");
        final String phone = SharedPreferenceUtils.getString(getContext(), "PHONE_NUMBER");
        // override(210, 150) sizes the decoded image. The placeholder and error both show the
        // morentupian drawable, while loading and on failure.
        Glide.with(getContext()).load(imgUrl + data.getPicture())
                .override(210, 150).dontAnimate()
                .centerCrop().placeholder(R.drawable.morentupian).error(R.drawable.morentupian)
                .into(iv_xw);
        // An empty picture or "#" counts as no image. Glide is then called again on the same view
        // with the splash_new mipmap, which replaces the URL request started just above.
        if (data.getPicture().isEmpty() || data.getPicture().equals("#")) {
            Glide.with(getContext()).load(R.mipmap.splash_new).override(210, 150).dontAnimate()
                    .centerCrop().placeholder(R.drawable.morentupian).error(R.drawable.morentupian)
                    .into(iv_xw);
        }
        // Only delete == 1 shows the icon and sets a listener. Any other value hides the icon and
        // drops its listener.
        if (data.getDelete() == 1) {
            mIv_delete.setVisibility(View.VISIBLE);
            mIv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cancel button only logs the publisher, phone and id. The confirm button
                    // starts the delete for the id of the item bound when the listener was built.
                    new MyAlertDialog(getContext()).builder()
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    MyLog.e("publisher:" + publisher + "phone" + phone + "   id:" + data.getId());
                                }
                            })
                            .setPositiveButton("确认", new View.OnClickListener() {


                                @Override
                                public void onClick(View v) {
                                    deleteCicleItem(data.getId());
                                }
                            })
                            .setTitle("删除动态").setCancelable(false).setMsg("删除之后将不再显示,确认删除?").show();
                }
            });
        } else {
            mIv_delete.setVisibility(View.GONE);
            mIv_delete.setOnClickListener(null);
        }

    }

    /**
     * Sends the delete request for one post and reports the outcome with a toast. The progress
     * dialog opened here is closed from onNext, onError or onComplete, whichever runs.
     */
    private void deleteCicleItem(int id) {
        String phone = SharedPreferenceUtils.getString(getContext(), "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(getContext(), "TOKEN");
        CircleDeleteRequestBean requestBean = new CircleDeleteRequestBean(true);
        // The sign of the id picks the command. A negative id sends "company", while zero or a
        // positive id sends "topic"; for example, -5 gives company and 12 gives topic.
        if (id < 0) {
            requestBean.setCommand("company");
        } else {
            requestBean.setCommand("topic");
        }
        requestBean.setId(id);
        requestBean.setPhone(phone);
        requestBean.setToken(token);
        DialogUtils.showProgressDialog(getContext(), "删除中....");
        // The request runs on Schedulers.io() and its result is observed on the Android main
        // thread, so the toasts and dialog calls in the observer run on the UI thread.
        ApiManager.get().getTestNetRepositoryModel().comCircleDelete(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseBean responseBean) {
                        // Only code 0 counts as success. Any other code shows the failure toast
                        // and posts no event.
                        if (responseBean.getCode() == 0) {
                            MyToastUtils.show(getContext(), "删除成功!");
                            if (mAdapter != null) {
                                MessageEvent messageEvent = new MessageEvent("deletActive");
                                // The event carries the post's id, so each list drops only the
                                // row with that id.
                                messageEvent.setObj1(id);
                                EventBus.getDefault().post(messageEvent);
                            }
                        } else {
                            MyToastUtils.show(getContext(), "删除失败!");
                        }
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // On an error no toast is shown and no event is posted. Only the progress
                        // dialog closes, and the row stays in place.
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        DialogUtils.dismissDialog();
                    }
                });
    }
}
