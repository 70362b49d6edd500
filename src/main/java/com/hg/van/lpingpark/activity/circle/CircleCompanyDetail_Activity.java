/*
 * Shows one company-circle entry, whose id comes from the launching intent, along with its list of
 * sign-ups, and lets the user like it, share it or sign up for it. postData fills a header view
 * and the share fields, getBaomingList appends sign-ups to the shared list and adapter, and the
 * like request switches the star button. Responses arrive through RxJava on the main thread, so
 * they are handled only after initData has returned and setEasyRecyclerView has built the adapter
 * and header. Share results reach the main-looper handler as Message objects and are shown as
 * toasts. An EventBus "enroll" event clears the list and fetches it again.
 */
package com.hg.van.lpingpark.activity.circle;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.ResourcesManager;
import com.hg.van.lpingpark.activity.EnrollActivity;
import com.hg.van.lpingpark.adapter.circle_detail.CompanyDetail_Adapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.eventbus.MessageEvent;
import com.hg.van.lpingpark.utils.DensityUtils;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.utils.StringUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.ApplyListRequestBean;
import com.syrenex.net.bean.request.ApplyReleaseRequestBean;
import com.syrenex.net.bean.request.ComCircleDetailRequestBean;
import com.syrenex.net.bean.request.LikesnumRequestBean;
import com.syrenex.net.bean.response.AppLyListResultBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.ComCircleDetailResultBean;
import com.syrenex.net.bean.response.LikeNumResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the Handler.Callback for its own handler, so share results posted from the ShareSDK
 * callbacks end up in handleMessage.
 */
public class CircleCompanyDetail_Activity extends BaseActivity implements Handler.Callback {

    private EasyRecyclerView mEasyRecyclerView;
    /**
     * Entry id used by every request and passed on to EnrollActivity; it is set in ContentView
     * before any request is built.
     */
    private int mId;
    private CompanyDetail_Adapter mCompanyDetailAdapter;
    private TextView mBmNumber, mTheme, mReleaseTime, mCounter, mPublisher, mIntro;
    /**
     * Sign-ups collected so far; getBaomingList only appends to it, so whoever calls it for a
     * refresh must clear this list and the adapter first.
     */
    private List<AppLyListResultBean.DataBean> mAppLyListResultBeanData = new ArrayList<>();
    /**
     * Share payload; these stay null until a successful postData response fills them, and
     * showShare passes whatever they hold at that moment.
     */
    private String shareHref, url, title, intro;
    private ImageView mIv_star;
    private ImageView mIv_context;
    private ImageView mHeadIcon;
    private TextView tv_enrolment_number, tv_fabulous_number;

    private TextView mTv_star;
    /**
     * Built in initView on the main looper, so a Message sent from any thread is handled on the UI
     * thread.
     */
    private Handler handler;

    @Override
    protected int ContentView() {
        // The intent must carry extras, because getExtras() returning null would throw here; a
        // bundle without "comId" gives 0 from getInt.
        mId = getIntent().getExtras().getInt("comId");
        return R.layout.activity_companydetail;
    }

    @Override
    protected void initData() {

        ComCircleDetailRequestBean comCircleDetailRequestBean = new ComCircleDetailRequestBean(true);
        comCircleDetailRequestBean.setId(mId);
        comCircleDetailRequestBean.setToken("");
        // The detail and the sign-up list are requested in parallel and their replies can come
        // back in either order; the header views they write are ready because setEasyRecyclerView
        // runs before either reply is delivered.
        postData();
        getBaomingList();
        setEasyRecyclerView();

    }

    @Override
    protected void initView() {
        setTitles(R.string.company_title);
        setImmersionBar();
        setBackButton(true);
        mEasyRecyclerView = (EasyRecyclerView) findViewById(R.id.circle_com_recycler_view);

        mIv_star = (ImageView) findViewById(R.id.iv_star);
        mTv_star = (TextView) findViewById(R.id.tv_star);

        // Passing this as the callback routes every message to handleMessage, with no Handler
        // subclass needed.
        handler = new Handler(Looper.getMainLooper(), this) ;
    }

    /**
     * Picks the action by the clicked view's id; a view whose id is not one of the three cases
     * does nothing.
     */
    public void CircleDetailTabClicked(View view) {

        switch (view.getId()) {
            case R.id.rl_baoming:

                // Sign-up happens in EnrollActivity, which receives the entry id; the list is
                // refreshed later through the "enroll" event that timeMinuteChange handles.
                MoreUtils.goActivity(mContext, EnrollActivity.class, mId);

                break;
            case R.id.rl_star:
                likeNumNet();
                break;
            case R.id.rl_zhuanfa:
                setzhuanfa();
                break;

        }
    }

    /**
     * Sends a like request for this entry, using the phone number stored in preferences and the
     * command "company", then sets the star from the like count the server returns.
     */
    private void likeNumNet() {

        String phoneNumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        LikesnumRequestBean likesnum = new LikesnumRequestBean(true);
        likesnum.setId(mId);
        likesnum.setCommand("company");
        likesnum.setPhone(phoneNumber);
        likesnum.setToken("");
        ApiManager.get().getTestNetRepositoryModel().getlikeNum(likesnum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<LikeNumResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LikeNumResultBean likeNumResultBean) {

                        // A count of 0 means the entry is not liked and shows the empty star with
                        // the like label; any other value, negative included, shows the filled
                        // star with the cancel label.
                        if (likeNumResultBean.getLikenum() == 0) {
                            mIv_star.setBackgroundResource(R.drawable.aap_c);
                            mTv_star.setText("点赞");
                        } else {
                            mIv_star.setBackgroundResource(R.drawable.aap_b);
                            mTv_star.setText("取消赞");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast, and the star keeps its current
                        // state.
                        MyToastUtils.show(mContext, "网络开小差了~");
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Shows a bottom dialog where the user enters a name, a contact phone and an optional message,
     * then sends them through postChat.
     */
    private void setBaoMing() {

        NiceDialog.init()
                .setLayoutId(R.layout.baoming_commit) // 设置dialog布局文件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        final EditText edit_bm_context = (EditText) holder.getView(R.id.edit_bm_context);
                        final EditText edit_bm_name = (EditText) holder.getView(R.id.edit_bm_name);
                        final EditText edit_bm_tel = (EditText) holder.getView(R.id.edit_bm_tel);

                        // Each focus request is posted to run after layout, when the field is
                        // attached and able to take the soft keyboard.
                        edit_bm_context.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(edit_bm_context, 0);
                            }
                        });
                        edit_bm_tel.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(edit_bm_tel, 0);
                            }
                        });
                        edit_bm_name.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(edit_bm_name, 0);
                            }
                        });


                        holder.setOnClickListener(R.id.tv_commit_bm, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String context = edit_bm_context.getText().toString();
                                String name = edit_bm_name.getText().toString();
                                String tel = edit_bm_tel.getText().toString();

                                // Name and phone are required; the message text may be empty and
                                // is sent as an empty string.
                                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel)) {
                                    MyToastUtils.show(CircleCompanyDetail_Activity.this, "姓名和联系电话不能为空");
                                } else {
                                    // The phone passes this check only if MoreUtils.isMobileNum
                                    // accepts it; if not, a toast appears and the dialog stays
                                    // open so the user can correct the input.
                                    if (!MoreUtils.isMobileNum(tel)) {
                                        MyToastUtils.show(mContext, "手机号格式要正确哟!");
                                    } else {
                                        // This progress dialog is closed by
                                        // DialogUtils.dismissDialog in postChat, on a zero
                                        // response code, on an error or on completion.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtils.showProgressDialog(CircleCompanyDetail_Activity.this, R.string.loading);
                                            }
                                        });
                                        postChat(name, tel, context);
                                        // The form closes right away, while the request is still
                                        // running; after that, only the progress dialog shows that
                                        // work is going on.
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .show(getSupportFragmentManager());
    }

    /**
     * Shows a bottom share sheet over a 0.3 dim. WeChat, Moments and QQ each open showShare for
     * their platform, and QQ Zone and Weibo only show a "not yet open" toast.
     */
    private void setzhuanfa() {
        NiceDialog.init()
                .setLayoutId(R.layout.share_layout)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.wechat, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare(Wechat.NAME);
                            }
                        });

                        holder.setOnClickListener(R.id.pengyouquan, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare(WechatMoments.NAME);

                            }
                        });
                        holder.setOnClickListener(R.id.qq, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showShare(QQ.NAME);
                            }
                        });
                        holder.setOnClickListener(R.id.qqzone, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyToastUtils.show(CircleCompanyDetail_Activity.this, "暂未开放");
                            }
                        });
                        holder.setOnClickListener(R.id.weibo, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                MyToastUtils.show(CircleCompanyDetail_Activity.this, "暂未开放");
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getSupportFragmentManager());

    }

    /**
     * Fills a OnekeyShare with the title, link, image and intro saved by postData, then opens it.
     * A non-null platform limits sharing to that single platform.
     */
    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        ResourcesManager.getInstace(CircleCompanyDetail_Activity.this);
        oks.disableSSOWhenAuthorize();

        // The link serves as both the title URL and the content URL, and the image URL is imgUrl
        // plus picture, the same value Glide loads into the header.
        oks.setTitle(title);
        oks.setTitleUrl(shareHref);
        oks.setImageUrl(url);
        oks.setText(intro);
        oks.setUrl(shareHref);
        oks.setSite(getString(R.string.app_name));
        // In silent mode the share goes straight to the chosen platform and skips the editing
        // page.
        oks.setSilent(true);

        //自定义分享回调接口
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, final HashMap<String, Object> hashMap) {

                // The callbacks do not show toasts themselves; each one builds its text and sends
                // it to handler, which displays it on the main thread.
                final String text = ResourcesManager.actionToString(i);
                StringBuffer tip = new StringBuffer();
                // On success the tip is the platform name, a space and 转发完成, followed by a
                // trailing space.
                tip.append(platform.getName());
                tip.append(" ");
                tip.append("转发完成 ");
                Message message = new Message();
                message.obj = tip.toString();
                handler.sendMessage(message);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                final String text = ResourcesManager.actionToString(i);
                StringBuffer tip = new StringBuffer();
                tip.append(platform.getName());
                // The error tip puts the action name from ResourcesManager.actionToString directly
                // after the platform name and this label.
                tip.append("caught error at ");
                tip.append(text);

                Message message = new Message();
                message.obj = tip.toString();
                handler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {

                final String text = ResourcesManager.actionToString(i);
                StringBuffer tip = new StringBuffer();
                tip.append(platform.getName());
                // The cancel tip is the platform name with 转发取消 appended directly, with no space
                // between them.
                tip.append("转发取消");
                Message message = new Message();
                message.obj = tip.toString();
                handler.sendMessage(message);
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 初始化报名列表及头部、底部视图
     */
    private void setEasyRecyclerView() {

        // Builds the list with the sign-up adapter, a gray 0.5dp divider inset 72dp on the left
        // and drawn nowhere after the last item, a header inflated once, and a footer.
        mEasyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCompanyDetailAdapter = new CompanyDetail_Adapter(this);
        // setAdapterWithProgress shows the progress view of EasyRecyclerView until the adapter
        // gets data.
        mEasyRecyclerView.setAdapterWithProgress(mCompanyDetailAdapter);
        mEasyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerDecoration itemDecoration = new DividerDecoration(Color.GRAY,
                DensityUtils.dip2px(this, 0.5f),
                DensityUtils.dip2px(this, 72), 0);
        // 设置是否在decoration中绘制最后一条分隔线
        itemDecoration.setDrawLastItem(false);
        mEasyRecyclerView.addItemDecoration(itemDecoration);
        mEasyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The header is inflated and its views are looked up here, so mPublisher, mTheme,
        // mBmNumber and the other header fields are set before postData and getBaomingList write
        // to them, even when a response arrives before the list first draws.
        final View header = LayoutInflater.from(this).inflate(R.layout.head_circledetail, mEasyRecyclerView, false); // 添加头部
        // The header always returns the same inflated view, so the fields bound from it keep
        // pointing at what is on screen.
        RecyclerArrayAdapter.ItemView headerItem = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return header;
            }

            // Looks up every header TextView and ImageView and keeps each in a field; postData and
            // getBaomingList write to these fields.
            @Override
            public void onBindView(View headerView) {
                mIv_context = (ImageView) headerView.findViewById(R.id.iv_context);
                mHeadIcon = (ImageView) headerView.findViewById(R.id.my_head_icon);
                mPublisher = (TextView) headerView.findViewById(R.id.tv_name);
                mIntro = (TextView) headerView.findViewById(R.id.tv_context);
                mTheme = (TextView) headerView.findViewById(R.id.tv_theme);
                tv_fabulous_number = (TextView) headerView.findViewById(R.id.tv_fabulous_number);
                tv_enrolment_number = (TextView) headerView.findViewById(R.id.tv_enrolment_number);
                mReleaseTime = (TextView) headerView.findViewById(R.id.tv_time);
                mCounter = (TextView) headerView.findViewById(R.id.tv_save_number);
                mBmNumber = (TextView) headerView.findViewById(R.id.tv_bm_number);

            }
        };
        mCompanyDetailAdapter.addHeader(headerItem);
        // Calling onBindView by hand binds the fields at once and does not wait for the
        // RecyclerView to bind the header.
        headerItem.onBindView(header);

        // The footer is inflated fresh each time it is created and needs no binding.
        mCompanyDetailAdapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(CircleCompanyDetail_Activity.this).inflate(R.layout.foot_view, parent, false);
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
    }


    /**
     * Submits a sign-up. The stored account phone goes in as phone and the typed number as link
     * phone, with name as the real name and context as the message.
     */
    public void postChat(String name, String mobile, final String context) {

        String phoneNumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");

        ApplyReleaseRequestBean releaseRequestBean = new ApplyReleaseRequestBean();

        // The account phone and token come from preferences; if either key is missing,
        // SharedPreferenceUtils returns whatever it returns for that case.
        releaseRequestBean.setId(mId);
        releaseRequestBean.setToken(token);
        releaseRequestBean.setRealName(name);
        releaseRequestBean.setPhone(phoneNumber);
        releaseRequestBean.setContent(context);
        releaseRequestBean.setLinkPhone(mobile);

        //发送报名
        ApiManager.get().getTestNetRepositoryModel().applyRelease(releaseRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {

                        MyLog.e("BaseResponseBean/////76456146*/7798" + baseResponseBean.getCode());

                        // Only code 0 counts as success. On success the list is cleared on both
                        // sides before refetching, because getBaomingList appends, and skipping
                        // the clear would show the old sign-ups twice.
                        if (baseResponseBean.getCode() == 0) {
                            DialogUtils.dismissDialog();
                            mAppLyListResultBeanData.clear();
                            mCompanyDetailAdapter.clear();
                            getBaomingList();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the progress dialog closes and a toast appears; a
                        // non-zero code shows no message and only gets logged.
                        DialogUtils.dismissDialog();
                        MyToastUtils.show(mContext, "网络开小差了~");
                    }

                    @Override
                    public void onComplete() {
                        // onComplete closes the dialog again after a successful onNext, so the
                        // dialog closes whatever code came back.
                        DialogUtils.dismissDialog();
                    }
                });
    }

    /**
     * 报名列表
     */
    public void getBaomingList() {

        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        ApplyListRequestBean applyListRequestBean = new ApplyListRequestBean();
        applyListRequestBean.setId(mId);
        applyListRequestBean.setToken(token);
        ApiManager.get().getTestNetRepositoryModel().applyList(applyListRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AppLyListResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AppLyListResultBean bean) {

                        if (bean.getCode() == 0) {
                            // Since the whole list is added, calling this twice without clearing
                            // repeats entries: 3 sign-ups followed by 2 more leave 5 in the list
                            // and 3 + 5 = 8 rows in the adapter.
                            mAppLyListResultBeanData.addAll(bean.getData());
                            mCompanyDetailAdapter.addAll(mAppLyListResultBeanData);
                            mCompanyDetailAdapter.setNotifyOnChange(true);
                            mCompanyDetailAdapter.notifyDataSetChanged();
                            // The count comes from the accumulated list, so "已经报名:3人" is correct
                            // only if the list was cleared before this fetch.
                            mBmNumber.setText("已经报名:" + mAppLyListResultBeanData.size() + "人");
                        }
                    }

                    // Errors are ignored; the list and the count stay as they were.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Requests the entry detail for mId using the stored phone and the command "company", then
     * fills the header, the share fields and the like button.
     */
    public void postData() {

        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        String phoneNumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        ComCircleDetailRequestBean comCircleDetailRequestBean = new ComCircleDetailRequestBean(true);

        comCircleDetailRequestBean.setPhone(phoneNumber);
        comCircleDetailRequestBean.setId(mId);
        comCircleDetailRequestBean.setCommand("company");
        comCircleDetailRequestBean.setToken("");

        ApiManager.get().getTestNetRepositoryModel().comCircleDetail(comCircleDetailRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ComCircleDetailResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComCircleDetailResultBean bean) {
                        // A non-zero code leaves the header empty and the share fields null, and
                        // the response is only logged.
                        if (bean.getCode() == 0) {
                            String publisher = bean.getPublisher();
                            // The raw publisher value is saved to preferences before masking, and
                            // this happens even when it is empty.
                            SharedPreferenceUtils.putString(mContext, "publisher", publisher);
                            if (!TextUtils.isEmpty(publisher)) {
                                // Only the last four characters are shown behind "**", so
                                // "13812345678" becomes "**5678"; a shorter publisher is shown
                                // whole behind "**".
                                String substring = publisher.substring(Math.max(0, publisher.length() - 4), publisher.length());

                                mPublisher.setText("**" + substring);
                            } else {
                                mPublisher.setText(publisher);
                            }

                            // Appending "" converts each value to text before setText.
                            mIntro.setText(bean.getIntro() + "");
                            mTheme.setText(bean.getTheme() + "");
                            mReleaseTime.setText(bean.getReleaseTime() + "");
                            // The counter value fills both the favourites line and the like-count
                            // label.
                            mCounter.setText(bean.getCounter() + "次收藏");
                            tv_enrolment_number.setText(bean.getReviewCount() + "");
                            tv_fabulous_number.setText(bean.getCounter() + "");
                            //分享数据

                            shareHref = bean.getShareHref();
                            // This concatenated image URL is the one shared and also the one Glide
                            // loads below.
                            url = bean.getImgUrl() + bean.getPicture();
                            title = bean.getTheme();
                            intro = bean.getIntro();
                            // Like state 1 shows the filled star and 0 shows the empty star; any
                            // other value leaves the button as it is.
                            if (1 == bean.getLike()) {
                                //点赞
                                mIv_star.setBackgroundResource(R.drawable.aap_b);
                                mTv_star.setText("取消赞");
                            } else if (bean.getLike() == 0) {
                                //未点赞
                                mIv_star.setBackgroundResource(R.drawable.aap_c);
                                mTv_star.setText("赞");
                            }

                            // This check passes here because
                            // observeOn(AndroidSchedulers.mainThread()) delivers onNext on the
                            // main thread.
                            if (Util.isOnMainThread()) {
                                Glide.with(CircleCompanyDetail_Activity.this).load(bean.getImgUrl() + bean.getPicture()).into(mIv_context);
                            }
                        }

                        MyLog.e("ComCircleDetailResultBean++++++" + bean.toString());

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
     * 接收事件，刷新报名列表
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void timeMinuteChange(MessageEvent messageEvent) {
        Log.i("刷新报名列表", "45455");
        if (StringUtils.isEquals("enroll", messageEvent.getMessage())) {
            mAppLyListResultBeanData.clear();
            mCompanyDetailAdapter.clear();
            getBaomingList();
        }
    }


    /**
     * onStart runs each time the activity comes back to the foreground, and EventBus throws if the
     * same subscriber registers twice, so registration is checked first.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the event subscription that onStart set up.
        EventBus.getDefault().unregister(this);
        if (!isDestroyed()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        String tip = (String) msg.obj;
        Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
        return false;
    }
}
