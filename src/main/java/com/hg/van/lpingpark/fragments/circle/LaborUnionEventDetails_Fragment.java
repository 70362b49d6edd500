/*
 * Shows one union activity's details, its comment list and the user's like state, and lets the
 * user like or unlike, comment, apply or open the attachments. The activity id and type come from
 * static fields of LaborUnionEvent_Activity when views are bound, and the user id and display name
 * come from shared preferences. initData then starts the detail and comment requests. Every
 * request is wrapped in the same envelope: a timestamp in seconds, the system id, and an uppercase
 * MD5 of key, timestamp and data.toString(). Responses are handled on the main thread and change
 * views only when their code is 0. fileBeanList, filled from the detail response, backs both the
 * attachment click and showDialog.
 */
package com.hg.van.lpingpark.fragments.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.my.person.LUEDetailsApply_Activity;
import com.hg.van.lpingpark.activity.my.person.LUEFileActivity;
import com.hg.van.lpingpark.activity.my.person.LaborUnionEvent_Activity;
import com.hg.van.lpingpark.adapter.AccessoryAdapter;
import com.hg.van.lpingpark.adapter.circle_detail.Comment_Adapter;
import com.hg.van.lpingpark.base.BaseFragment;
import com.hg.van.lpingpark.utils.DateUtil;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.utils.SoftKeyboardUtils;
import com.hg.van.lpingpark.utils.WebUtils;
import com.hg.van.lpingpark.view.InputTextMsgDialog;
import com.hg.van.lpingpark.view.RecycleViewDivider;
import com.hg.van.lpingpark.view.ScrollWebView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.FileBean;
import com.syrenex.net.bean.request.LUDetailsCommentRequetBean;
import com.syrenex.net.bean.request.LUEDetailsAddCommentRequetBean;
import com.syrenex.net.bean.request.LUEDetailsLikedRequetBean;
import com.syrenex.net.bean.request.LaborUnionEventDetailsRequetBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.LUEDetailsCommentResultBean;
import com.syrenex.net.bean.response.LUEDetailsLikedResultBean;
import com.syrenex.net.bean.response.LaborUnionEventDetailsResultBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * @ClassName LaborUnionEventDetails_Fragment
 * @Description 工会活动详情
 */
public class LaborUnionEventDetails_Fragment extends BaseFragment implements View.OnClickListener {
    /**
     * 请求使用的系统标识
     */
    private static final String SYSTEM_ID = "YOUR_SYSTEM_ID";
    /**
     * 签名用的密钥
     */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    /**
     * Labels for the title, activity date, like count, comment count and like-button caption, plus
     * tv_labor_union_event_rule, the underlined link that opens the attachment list.
     */
    private TextView tv_labor_union_event_title, tv_labor_union_event_time, tv_labor_union_event_like, tv_labor_union_event_comments,
            tv_union_event_details_like, tv_labor_union_event_rule;
    //活动内容
    private ScrollWebView wv_labor_union_event_info;
    //点赞、评论按钮
    private LinearLayout ll_labor_union_event_details_like, ll_labor_union_event_details_comments;
    //工会活动详情-报名
    private LinearLayout ll_labor_union_event_details_apply;

    /*
     * 点赞Icon
     */
    private ImageView iv_labor_union_event_details_like;
    /**
     * 评论列表
     */
    private RecyclerView rv_labor_union_event;
    /**
     * 统一的活动id
     */
    private String id;
    /**
     * 帐号的id
     */
    private String userId;

    /**
     * Name sent with each new comment: the stored nickname, or the stored phone number when the
     * nickname is empty.
     */
    private String userName;

    /**
     * 评论的适配器
     */
    private Comment_Adapter adapter;

    /**
     * 附件
     */
    private AccessoryAdapter accessoryAdapter;

    /**
     * Payload of the last successful detail response; stays null until that response arrives.
     */
    private LaborUnionEventDetailsResultBean.LaborUnionEventDetailsBean eventDetailsBean;

    /*
     *  活动类型，报名时传给报名页面
     */
    private int zhdqglActiveType;

    /**
     * 这个列表里面放着附件的名称和地址信息
     */
    private List<FileBean> fileBeanList;


    /**
     * Layout inflated for this fragment; every findViewById in initViewId looks up ids inside it.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_labor_union_event_details;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initViewId(View rootView, Bundle savedInstanceState) {

        // ADJUST_PAN makes the window pan so the focused comment input stays visible over the
        // keyboard, instead of resizing the layout under it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The id and type are read from static fields once, at view binding, so the host activity
        // must set them before this fragment is created. All later requests and the apply intent
        // use these copies.
        id = LaborUnionEvent_Activity.id;
        zhdqglActiveType = LaborUnionEvent_Activity.zhdqglActiveType;
        userId = SharedPreferenceUtils.getString(mContext, "ID");
        userName = SharedPreferenceUtils.getString(mContext, "nickName");
        // Falls back to the phone number so comments are never sent with an empty name when a
        // nickname was never saved.
        if (TextUtils.isEmpty(userName)) {
            userName = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        }
        tv_labor_union_event_title = rootView.findViewById(R.id.tv_labor_union_event_title);
        tv_labor_union_event_time = rootView.findViewById(R.id.tv_labor_union_event_time);
        tv_labor_union_event_like = rootView.findViewById(R.id.tv_labor_union_event_like);
        tv_labor_union_event_comments = rootView.findViewById(R.id.tv_labor_union_event_comments);
        tv_union_event_details_like = rootView.findViewById(R.id.tv_union_event_details_like);
        iv_labor_union_event_details_like = rootView.findViewById(R.id.iv_labor_union_event_details_like);
        tv_labor_union_event_rule = rootView.findViewById(R.id.tv_labor_union_event_rule);
        rv_labor_union_event = rootView.findViewById(R.id.rv_labor_union_event);
        rv_labor_union_event.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.divider_mileage));
        tv_labor_union_event_rule.setOnClickListener(this);
        // setFlags replaces every paint flag with underline only, which clears anti-aliasing; the
        // next line turns it back on, so the two calls must stay in this order.
        tv_labor_union_event_rule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_labor_union_event_rule.getPaint().setAntiAlias(true);//抗锯齿
        wv_labor_union_event_info = rootView.findViewById(R.id.wv_labor_union_event_info);
        ll_labor_union_event_details_like = rootView.findViewById(R.id.ll_labor_union_event_details_like);
        ll_labor_union_event_details_like.setOnClickListener(this);
        ll_labor_union_event_details_comments = rootView.findViewById(R.id.ll_labor_union_event_details_comments);
        ll_labor_union_event_details_comments.setOnClickListener(this);
        //报名
        ll_labor_union_event_details_apply = rootView.findViewById(R.id.ll_labor_union_event_details_apply);
        ll_labor_union_event_details_apply.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // One listener serves four views; the view id picks between like, comment, apply and
        // attachment actions.
        switch (view.getId()) {
            case R.id.ll_labor_union_event_details_like:
                // 点赞/取消点赞
                operationLiked();
                break;
            case R.id.ll_labor_union_event_details_comments:
                // 评论
                setpinglun();
                break;
            case R.id.ll_labor_union_event_details_apply:
                //活动报名
                Intent intent = new Intent(getContext(), LUEDetailsApply_Activity.class);
                // The apply screen gets the activity id, user id and activity type as extras under
                // these exact keys.
                intent.putExtra("id", id);
                intent.putExtra("userId", userId);
                intent.putExtra("zhdqglActiveType", zhdqglActiveType);
                startActivity(intent);
                break;
            case R.id.tv_labor_union_event_rule:
                //点击附件
                if (fileBeanList != null) {
                    // A fresh adapter is built on each click and kept in the field, so showDialog
                    // reuses the latest list.
                    accessoryAdapter = new AccessoryAdapter(getContext(), fileBeanList);
                    DialogUtils.showDialog(getContext(), accessoryAdapter, getFragmentManager(), fileBeanList, getActivity());
                } else {
                    showToast("暂无附件");
                }
                break;
        }
    }


    /**
     * The two requests are independent and run concurrently; neither waits for the other, so the
     * comments may appear before the details.
     */
    @Override
    public void initData() {
        //请求网络，获取活动详情对应的数据
        getActiveDetail();
        //请求网络，获取活动的评论列表
        getActiveComments();
    }


    /**
     * 请求网络获取活动详情
     */
    private void getActiveDetail() {
        LaborUnionEventDetailsRequetBean eventDetails = new LaborUnionEventDetailsRequetBean();
        LaborUnionEventDetailsRequetBean.DataBean data = new LaborUnionEventDetailsRequetBean.DataBean();
        data.setId(id);
        data.setUserId(userId);
        // Seconds, not milliseconds: 1234567890123 ms becomes "1234567890". The same string goes
        // into both the timestamp field and the signature.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        eventDetails.setTimestamp(time);
        eventDetails.setSystemId(SYSTEM_ID);
        // The signed text is key + timestamp + data.toString(), hashed with MD5 and uppercased.
        // The server must build the same string, so changing the DataBean's toString output or
        // setting fields after this line would break the signature.
        eventDetails.setSign(MD5Utils.getMD5Str(SIGN_KEY + time + data.toString()).toUpperCase());
        eventDetails.setData(data);
        // The request runs on the IO scheduler and results come back on the main thread, because
        // onNext writes to views.
        Observable<LaborUnionEventDetailsResultBean> eventDetailsBeanObservable = ApiManager.get().getTestLpgkNetRepositoryModel().getActiveDetail(eventDetails);
        eventDetailsBeanObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LaborUnionEventDetailsResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LaborUnionEventDetailsResultBean laborUnionEventDetailsResultBean) {
                        // Non-zero codes are dropped silently, and onError does nothing, so a
                        // failed load leaves the views with their layout defaults.
                        if (laborUnionEventDetailsResultBean.getCode() == 0) {
                            Gson gson = new Gson();
                            // The attachment list arrives as a JSON string inside the response. A
                            // TypeToken is used because List<FileBean> cannot be passed as a plain
                            // class after erasure.
                            fileBeanList = gson.fromJson(laborUnionEventDetailsResultBean.getData().getPgActivityStart().getFile()
                                    , new TypeToken<List<FileBean>>() {
                                    }.getType());
                            eventDetailsBean = laborUnionEventDetailsResultBean.getData();
                            tv_labor_union_event_title.setText(eventDetailsBean.getPgActivityStart().getTitle());
                            // activeDate comes as a numeric string; it is parsed to a long before
                            // DateUtil formats it as a day.
                            tv_labor_union_event_time.setText(DateUtil.getDay(Long.parseLong(eventDetailsBean.getActiveDate())));
                            // Appending "" turns the count into a String so setText(CharSequence)
                            // is called, not the int overload that would treat the number as a
                            // resource id.
                            tv_labor_union_event_like.setText(eventDetailsBean.getLikeNum() + "");
                            tv_labor_union_event_comments.setText(eventDetailsBean.getCommentNum() + "");
                            //加载html
                            wv_labor_union_event_info.loadUrl(eventDetailsBean.getContentLink());
                            //设置webView属性
                            WebUtils.setWebSetting(wv_labor_union_event_info);

                            // The first like state comes from the server's liked flag, using the
                            // same icon and caption pair that operationLiked sets after a toggle.
                            if (eventDetailsBean.isLiked()) {
                                iv_labor_union_event_details_like.setImageResource(R.drawable.img_details_add_like);
                                tv_union_event_details_like.setText("取消赞");
                            } else {
                                iv_labor_union_event_details_like.setImageResource(R.drawable.img_details_like);
                                tv_union_event_details_like.setText("赞");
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

    /**
     * 获取活动的评论列表
     */
    private void getActiveComments() {
        // The comment list is requested by activity id only; no user id is sent.
        LUDetailsCommentRequetBean comment = new LUDetailsCommentRequetBean();
        LUDetailsCommentRequetBean.DataBean data = new LUDetailsCommentRequetBean.DataBean();
        data.setId(id);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        comment.setTimestamp(time);
        comment.setSystemId(SYSTEM_ID);
        comment.setSign(MD5Utils.getMD5Str(SIGN_KEY + time + data.toString()).toUpperCase());
        comment.setData(data);
        Observable<LUEDetailsCommentResultBean> lueCommentresultObservable = ApiManager.get().getTestLpgkNetRepositoryModel().getActiveComments(comment);
        lueCommentresultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LUEDetailsCommentResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LUEDetailsCommentResultBean lueDetailsCommentResultBean) {
                        if (lueDetailsCommentResultBean.getCode() == 0) {

                            // Each success builds a new adapter and layout manager, so the reload
                            // after posting a comment rebuilds the whole list rather than
                            // inserting one row.
                            adapter = new Comment_Adapter(getContext(), lueDetailsCommentResultBean.getData());
                            rv_labor_union_event.setLayoutManager(new LinearLayoutManager(getContext()));
                            rv_labor_union_event.setAdapter(adapter);
                            adapter.notifyItemInserted(0);
                            // Scrolls back to the first row so the top of the refreshed list is
                            // visible.
                            rv_labor_union_event.scrollToPosition(0);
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


    /**
     * 点赞/取消点赞
     */
    private void operationLiked() {
        // The request carries only the activity and user ids, with no target state. The icon and
        // caption are set from likedStatus in the response, so the screen shows whatever state the
        // server reports back.
        LUEDetailsLikedRequetBean likedbean = new LUEDetailsLikedRequetBean();
        LUEDetailsLikedRequetBean.DataBean data = new LUEDetailsLikedRequetBean.DataBean();
        data.setAcitveId(id);
        data.setUserId(userId);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        likedbean.setTimestamp(time);
        likedbean.setSystemId(SYSTEM_ID);
        likedbean.setSign(MD5Utils.getMD5Str(SIGN_KEY + time + data.toString()).toUpperCase());
        likedbean.setData(data);
        Observable<LUEDetailsLikedResultBean> lueLikedresultObservable = ApiManager.get().getTestLpgkNetRepositoryModel().operationLiked(likedbean);
        lueLikedresultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LUEDetailsLikedResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LUEDetailsLikedResultBean lueDetailsLikedResultBean) {
                        // Only the button state changes here; the like count label keeps the value
                        // from the detail response.
                        if (lueDetailsLikedResultBean.getCode() == 0) {
                            boolean likedStatus = lueDetailsLikedResultBean.getData().isLikedStatus();
                            if (likedStatus == true) {
                                iv_labor_union_event_details_like.setImageResource(R.drawable.img_details_add_like);
                                tv_union_event_details_like.setText("取消赞");
                            } else {
                                iv_labor_union_event_details_like.setImageResource(R.drawable.img_details_like);
                                tv_union_event_details_like.setText("赞");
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

    /**
     * 添加评论
     *
     * @param textSend 评论内容
     */
    private void addComment(String textSend) {
        // Builds and sends a signed add-comment request. On success it shows a toast and calls
        // getActiveComments to reload the list.
        LUEDetailsAddCommentRequetBean commentbean = new LUEDetailsAddCommentRequetBean();
        LUEDetailsAddCommentRequetBean.DataBean data = new LUEDetailsAddCommentRequetBean.DataBean();
        data.setAcitveId(id);
        data.setUserId(userId);
        data.setNickName(userName);
        try {
            // The text is URL-encoded as UTF-8 before signing, so the signature covers the encoded
            // form; for example "a b&c" becomes "a+b%26c". Java always supports UTF-8, so the
            // catch path leaves the content unset only in theory.
            data.setCommentContent(URLEncoder.encode(textSend, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        commentbean.setTimestamp(time);
        commentbean.setSystemId(SYSTEM_ID);
        // Signed only after every data field is set, since data.toString() must match what is
        // sent.
        commentbean.setSign(MD5Utils.getMD5Str(SIGN_KEY + time + data.toString()).toUpperCase());
        commentbean.setData(data);
        Observable<BaseResponseBean> lueAddCommentresultObservable = ApiManager.get().getTestLpgkNetRepositoryModel().addComment(commentbean);
        lueAddCommentresultObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {
                        // On success the comment list is fetched again; the comment count label is
                        // left as it was.
                        if (baseResponseBean.getCode() == 0) {
                            showToast("评论成功");
                            getActiveComments();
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

    /**
     * 评论弹窗
     */
    private void setpinglun() {
        // Opens the text-input dialog. Sent text goes to addComment, and closing the dialog hides
        // the soft keyboard through SoftKeyboardUtils.
        InputTextMsgDialog dialog = new InputTextMsgDialog(mContext, R.style.dialog_center);
        dialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                addComment(msg);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SoftKeyboardUtils.hide(mContext);
            }
        });
        dialog.show();
    }


    /**
     * Shows the attachment list in a NiceDialog. It needs accessoryAdapter and fileBeanList
     * already set by the attachment click, because it puts the item listener on that adapter and
     * indexes that list.
     */
    public void showDialog(final View view) {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_friend_recyclew_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                        recyclerView.setAdapter(accessoryAdapter);
                        accessoryAdapter.setOnItemClickListener(new AccessoryAdapter.OnItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                // The tapped row's index selects the file whose address and name
                                // go to LUEFileActivity; the dialog is then dismissed.
                                Intent intent = new Intent(getActivity(), LUEFileActivity.class);
                                intent.putExtra("url", fileBeanList.get(i).getAddr());
                                intent.putExtra("name", fileBeanList.get(i).getName());
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setMargin(60)
                .setDimAmount(0.3f)
                .show(getFragmentManager());
    }
}
