/*
 * Shows one circle topic's details above its comment list, and lets the user like, comment on and
 * share the topic. ContentView reads the topic id from the launching intent. initData builds one
 * detail request that postData and postCharList share, fires both calls, then sets up the list.
 * Every network call runs on an IO thread and delivers its reply on the main thread, where it
 * writes into the header views, the like widgets or the adapter. A like reloads the detail, a
 * successful comment clears and reloads the list, and share callbacks pass a tip through a
 * main-looper Handler to handleMessage, which shows it as a toast.
 */
package com.hg.van.lpingpark.activity.circle;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.hg.van.lpingpark.adapter.circle_detail.TopicDetail_Adapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.DensityUtils;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.ComCircleDetailRequestBean;
import com.syrenex.net.bean.request.LikesnumRequestBean;
import com.syrenex.net.bean.request.ReviewReleaseRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.ComCircleDetailResultBean;
import com.syrenex.net.bean.response.LikeNumResultBean;
import com.syrenex.net.bean.response.ReviewListResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 圈子话题详情界面
* */
public class CircleTopicDetail_Activity extends BaseActivity implements Handler.Callback {

    /**
     * The list shows one header with the topic detail, then the comment rows, then a static
     * footer; the adapter is created in setEasyRecyclerView.
     */
    private EasyRecyclerView mEasyRecyclerView;
    private TopicDetail_Adapter adapter;

    /**
     * These header views are assigned only in the header's onBindView, so they stay null until
     * setEasyRecyclerView has run.
     */
    private ImageView mHeadIcon;//头像
    private TextView mPublisher;
    private ImageView mIv_context;
    private TextView mIntro;
    private TextView mTheme;
    private TextView tv_enrolment_number;
    private TextView tv_fabulous_number;
    private TextView mReleaseTime;
    private TextView mCounter;

    /**
     * Topic id taken from the intent extra "comId"; it is sent as the id in every request this
     * screen makes.
     */
    private int mId;
    /**
     * Holds the comments received so far; it is cleared only after a successful new comment, just
     * before the list is fetched again.
     */
    private List<ReviewListResultBean.DataBean> mDataBeanList = new ArrayList<>();

    /**
     * Built once in initData and reused by postData and postCharList, so both query the same id
     * with command "topic".
     */
    private ComCircleDetailRequestBean mRequestBean;
    /**
     * title, intro, url and shareHref are filled by postData from a successful detail reply and
     * read by showShare; they stay null until then.
     */
    private String title;
    private String intro;
    private String url;
    private String shareHref;

    /**
     * Bound to the main looper, so whatever thread the share callbacks run on, their tips are
     * handled on the UI thread.
     */
    private Handler handler;
    /**
     * These two like widgets sit in the activity layout, not in the header, and both likeNumNet
     * and postData write into them.
     */
    private TextView mTv_likes;
    private ImageView mIv_star;

    int i = 1;

    @Override
    protected int ContentView() {
        // The launching intent must carry an int under "comId"; Bundle.getInt gives 0 when that
        // key is absent.
        Bundle bundle = getIntent().getExtras();
        mId = bundle.getInt("comId");
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void initData() {
        // The phone number from shared preferences goes into the request bean together with the
        // shared id and command.
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        SharedPreferenceUtils.getString(mContext, "TOKEN");

        mRequestBean = new ComCircleDetailRequestBean(false);
        mRequestBean.setId(mId);
        mRequestBean.setToken("");
        mRequestBean.setCommand("topic");
        mRequestBean.setPhone(phone);

        // The detail and the comment list are requested in parallel; neither waits for the other,
        // and their replies can come in either order.
        postData();
        postCharList();
        setEasyRecyclerView();
    }

    @Override
    protected void initView() {
        setTitles(R.string.topic_title);
        setImmersionBar();
        setBackButton(true);

        mEasyRecyclerView = (EasyRecyclerView) findViewById(R.id.circle_com_recycler_view);
        mTv_likes = (TextView) findViewById(R.id.tv_likes);
        mIv_star = (ImageView) findViewById(R.id.iv_star);

        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Dispatches bottom-bar taps by view id: comment opens the input dialog, forward opens the
     * share dialog, star toggles the like; any other id is ignored.
     */
    public void CircleDetailTabClicked(View view) {

        switch (view.getId()) {

            case R.id.rl_pinglun:
                setpinglun();
                break;

            case R.id.rl_zhuanfa:
                setzhuanfa();
                break;
            case R.id.rl_star:
                // The like toggle runs first; the detail is reloaded once its reply has come.
                likeNumNet();
                break;
        }

    }

    /**
     * Sends id, phone and command "topic" to the like endpoint; a network error only shows a toast
     * and leaves the star as it was.
     */
    private void likeNumNet() {
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");

        LikesnumRequestBean requestBean = new LikesnumRequestBean(false);
        requestBean.setId(mId);
        requestBean.setPhone(phone);
        requestBean.setCommand("topic");
        requestBean.setToken("");
        ApiManager.get().getTestNetRepositoryModel().getlikeNum(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LikeNumResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LikeNumResultBean value) {
                        // A likenum of 0 shows the unliked icon with "点赞"; any other value, for
                        // example 1, shows the liked icon with "取消赞".
                        if (value.getLikenum() == 0) {
                            mIv_star.setBackgroundResource(R.drawable.aap_c);
                            mTv_likes.setText("点赞");
                        } else {
                            mIv_star.setBackgroundResource(R.drawable.aap_b);
                            mTv_likes.setText("取消赞");
                        }
                        // Reloads the detail so the header's like counts match the server, and
                        // postData then sets the star again from the detail's like field.
                        postData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToastUtils.show(mContext, "网络开小差了~");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens a bottom dialog holding a text box and a send button.
     */
    private void setpinglun() {

        NiceDialog.init()
                .setLayoutId(R.layout.commit_layout)     //设置dialog布局文件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        final EditText editText = holder.getView(R.id.edit_input);
                        // The keyboard request is posted to the EditText's queue so it runs after
                        // convertView returns rather than while the dialog is still being built.
                        editText.post(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager inputManager = (InputMethodManager) getSystemService(CircleTopicDetail_Activity.this.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(editText, 0);
                            }
                        });

                        holder.setOnClickListener(R.id.tv_commit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String content = editText.getText().toString();
                                // Empty text is rejected with a toast and the dialog stays open;
                                // text made only of spaces passes, since TextUtils.isEmpty does
                                // not trim.
                                if (TextUtils.isEmpty(content)) {
                                    MyToastUtils.show(CircleTopicDetail_Activity.this, "评论不能为空,多少说两句!");
                                } else {
                                    // The progress dialog is shown before the request starts.
                                    // postChat dismisses it on success or a network error.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtils.showProgressDialog(CircleTopicDetail_Activity.this, R.string.loading);
                                        }
                                    });
                                    // postChat only starts an asynchronous request, so the dialog
                                    // closes at once without waiting for the reply.
                                    postChat(content);
                                    dialog.dismiss();
                                }
                            }
                        });

                    }
                })
                .setShowBottom(true)
                .show(getSupportFragmentManager());

    }

    /**
     * Opens a bottom share dialog: three buttons pass a platform name to showShare, and the other
     * two only show a "not open yet" toast.
     */
    private void setzhuanfa() {

        NiceDialog.init()
                .setLayoutId(R.layout.share_layout)     //设置dialog布局文件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {

                        holder.setOnClickListener(R.id.wechat, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showShare(Wechat.NAME);
                            }
                        });
                        holder.setOnClickListener(R.id.pengyouquan, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showShare(WechatMoments.NAME);
                            }
                        });
                        holder.setOnClickListener(R.id.qq, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showShare(QQ.NAME);
                            }
                        });
                        holder.setOnClickListener(R.id.qqzone, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyToastUtils.show(CircleTopicDetail_Activity.this, "暂未开放");
                            }

                        });
                        holder.setOnClickListener(R.id.weibo, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MyToastUtils.show(CircleTopicDetail_Activity.this, "暂未开放");
                            }
                        });
                    }
                })
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .show(getSupportFragmentManager());
    }

    /**
     * Configures OnekeyShare from the values cached by the last successful detail reply; before
     * one arrives, title, text, image and links are null.
     */
    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        //指定分享的平台，如果为空，还是会调用九宫格的平台列表界面
        if (platform != null) {
            oks.setPlatform(platform);
        }
        ResourcesManager.getInstace(CircleTopicDetail_Activity.this);
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);

        // titleUrl是标题的网络链接
        oks.setTitleUrl(shareHref);

        oks.setImageUrl(url);

        // text是分享文本
        oks.setText(intro);
        oks.setUrl(shareHref);
        // site是分享此内容的网站名称
        oks.setSite("" + getString(R.string.app_name));
        oks.setSilent(true);
        // Each of the three callbacks builds a tip from the platform name and posts it in a
        // Message to handler, so handleMessage shows the error, finish or cancel tip as a toast.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                String expName = ResourcesManager.actionToString(action);
                String tip = platform.getName() + "caught error at " + expName;
                Message message = new Message();
                message.obj = tip;
                handler.sendMessage(message);
            }

            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
                String expName = ResourcesManager.actionToString(action);
                String tip = platform.getName() + " 转发完成 ";
                Message message = new Message();
                message.obj = tip;
                handler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int action) {

                String expName = ResourcesManager.actionToString(action);
                String tip = platform.getName() + "转发取消";
                Message message = new Message();
                message.obj = tip;
                handler.sendMessage(message);
            }
        });

        // 启动分享GUI
        oks.show(this);

    }

    /**
     * Sets up the comment list with a progress view, a gray divider whose sizes are converted from
     * dp to pixels, and no divider after the last item.
     */
    private void setEasyRecyclerView() {
        mEasyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Because replies are observed on the main thread, when initData runs on that thread no
        // reply can reach adapter before this assignment.
        mEasyRecyclerView.setAdapterWithProgress(adapter = new TopicDetail_Adapter(this));

        mEasyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //装饰Recycler
        DividerDecoration divider = new DividerDecoration(Color.GRAY,
                DensityUtils.dip2px(this, 0.5f), DensityUtils.dip2px(this, 72), 0);
        // Turning off the last divider keeps a line from being drawn under the final row before
        // the footer.
        divider.setDrawLastItem(false);

        mEasyRecyclerView.addItemDecoration(divider);

        mEasyRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The header is a single view that holds the topic details above the comment list. The
        // footer is static. The header is inflated and bound here, so postData can fill it even
        // when the detail response arrives before the list first draws.
        final View header = LayoutInflater.from(this).inflate(R.layout.head_circledetail, mEasyRecyclerView, false);
        RecyclerArrayAdapter.ItemView headerItem = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return header;
            }

            @Override
            public void onBindView(View headerView) {
                // The header is the only place these views are looked up. postData writes into
                // them.
                mIv_context = (ImageView) headerView.findViewById(R.id.iv_context);
                mHeadIcon = (ImageView) headerView.findViewById(R.id.my_head_icon);
                mPublisher = (TextView) headerView.findViewById(R.id.tv_name);
                mIntro = (TextView) headerView.findViewById(R.id.tv_context);
                mTheme = (TextView) headerView.findViewById(R.id.tv_theme);
                tv_enrolment_number = (TextView) headerView.findViewById(R.id.tv_enrolment_number);
                tv_fabulous_number = (TextView) headerView.findViewById(R.id.tv_fabulous_number);
                mReleaseTime = (TextView) headerView.findViewById(R.id.tv_time);
                mCounter = (TextView) headerView.findViewById(R.id.tv_save_number);


            }
        };
        adapter.addHeader(headerItem);
        // Calling onBindView directly fills the header view fields now instead of waiting until
        // the adapter binds the header on its first layout.
        headerItem.onBindView(header);

        // The footer is inflated each time the adapter asks for it, and nothing is bound into it.
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return LayoutInflater.from(CircleTopicDetail_Activity.this).inflate(R.layout.foot_view, parent, false);
            }

            @Override
            public void onBindView(View headerView) {


            }
        });
    }

    //发表评论
    public void postChat(String content) {
        // Sends the comment text with the topic id and the stored phone number to the review
        // endpoint.
        final String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");

        ReviewReleaseRequestBean reviewReleaseRequestBean = new ReviewReleaseRequestBean(false);
        reviewReleaseRequestBean.setContent(content);
        reviewReleaseRequestBean.setId(mId);
        reviewReleaseRequestBean.setPhone(phone);
        reviewReleaseRequestBean.setToken("");

        ApiManager.get().getTestNetRepositoryModel().reviewRelease(reviewReleaseRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean value) {
                        MyLog.e("BaseResponseBean/////76456146*/7798" + value.getCode());
                        // Only a code of 0 dismisses the progress dialog and reloads the list. Any
                        // other code leaves the dialog showing.
                        if (value.getCode() == 0) {
                            DialogUtils.dismissDialog();
                            // The local list and the adapter are both emptied before the fetch,
                            // because postCharList appends; without this the old comments would
                            // show twice.
                            mDataBeanList.clear();
                            adapter.clear();
                            postCharList();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.dismissDialog();
                        MyToastUtils.show(mContext, "网络开小差了~");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    //获取评论列表
    public void postCharList() {

        // Fetches comments with the shared mRequestBean; a non-zero code or a network error
        // changes nothing and shows no message.
        ApiManager.get().getTestNetRepositoryModel().reviewList(mRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReviewListResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ReviewListResultBean value) {
                        if (value.getCode() == 0) {
                            // New comments are appended to mDataBeanList and then the whole
                            // accumulated list goes to the adapter; for example, 3 comments after
                            // a clear give 3 rows, so the list and adapter match only when both
                            // start empty.
                            mDataBeanList.addAll(value.getData());
                            adapter.addAll(mDataBeanList);
                            adapter.notifyDataSetChanged();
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
     * Loads the topic detail with the shared mRequestBean; on code 0 it fills the header, caches
     * the share fields and sets the star, while any other code or an error leaves everything as it
     * was.
     */
    public void postData() {

        ApiManager.get().getTestNetRepositoryModel().comCircleDetail(mRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComCircleDetailResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ComCircleDetailResultBean value) {

                        if (value.getCode() == 0) {

                            String publisher = value.getPublisher();
                            if (TextUtils.isEmpty(publisher)) {
                                mPublisher.setText(publisher);
                            } else {
                                // A non-empty publisher is shown masked as "**" plus its last four
                                // characters, e.g. "13812345678" becomes "**5678"; a shorter one
                                // is shown whole after "**".
                                String substring = publisher.substring(Math.max(0, publisher.length() - 4), publisher.length());
                                mPublisher.setText("**" + substring);
                            }
                            title = value.getTheme();
                            intro = value.getIntro();
                            // The share image url is imgUrl joined with picture, the same string
                            // loaded into the header when both parts are non-empty.
                            url = value.getImgUrl() + value.getPicture();
                            shareHref = value.getShareHref();

                            mIntro.setText("" + value.getIntro());
                            mTheme.setText("" + value.getTheme());
                            mReleaseTime.setText("" + value.getReleaseTime());
                            // The header shows the like counter twice, once with "次点赞" and once
                            // bare, and shows the review count in the enrolment field.
                            mCounter.setText(value.getCounter() + "次点赞");
                            value.getReviewCount();
                            tv_enrolment_number.setText("" + value.getReviewCount());
                            tv_fabulous_number.setText("" + value.getCounter());
                            // A like value of 1 shows the liked icon with "取消赞", 0 shows the
                            // unliked icon with "赞", and any other value leaves the star as it is.
                            if (1 == value.getLike()) {
                                mIv_star.setBackgroundResource(R.drawable.aap_b);
                                mTv_likes.setText("取消赞");
                            } else if (0 == value.getLike()) {
                                mIv_star.setBackgroundResource(R.drawable.aap_c);
                                mTv_likes.setText("赞");
                            }

                            // If either imgUrl or picture is empty, a fixed fallback is loaded;
                            // otherwise the joined url is loaded. The main-thread check passes
                            // here because the reply is observed on the main thread.
                            if (TextUtils.isEmpty(value.getImgUrl())) {
                                if (Util.isOnMainThread())
                                    Glide.with(CircleTopicDetail_Activity.this).load("2131558416").into(mIv_context);
                            } else {
                                if (TextUtils.isEmpty(value.getPicture())) {
                                    if (Util.isOnMainThread())
                                        Glide.with(CircleTopicDetail_Activity.this).load("2131558416").into(mIv_context);
                                } else {
                                    if (Util.isOnMainThread())
                                        Glide.with(CircleTopicDetail_Activity.this).load(value.getImgUrl() + value.getPicture()).into(mIv_context);
                                }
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

    //显示转发结果
    @Override
    public boolean handleMessage(Message msg) {

        // msg.obj must be a String, as the share callbacks send; returning false lets the
        // Handler's own handleMessage run as well, and for this plain Handler that method does
        // nothing.
        String tip = (String) msg.obj;

        Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
        return false;
    }
}
