/*
 * Shows a paged list of office messages fetched from the server, and lets the user open or delete
 * each one. initData loads page 1, pull-to-refresh reloads from page 1, and the adapter's
 * load-more footer asks for the next page through onLoadMore. Each row is kept twice, in the
 * adapter and in mDataBeanList, and the two must be appended, cleared and removed at the same
 * indices. Opening a message first runs the Runnable-based postLPLogin, which refreshes the
 * "GWHTOKEN" preference and only then builds the web URL carrying that token. If that login fails,
 * the two-argument postLPLogin retries with the same stored credentials and, on a second failure,
 * offers a full logout.
 */
package com.hg.van.lpingpark.activity.message;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.hg.van.lpingpark.MainActivity;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.activity.AgentWeb_Activity;
import com.hg.van.lpingpark.activity.login_register.Login_Activity;
import com.hg.van.lpingpark.adapter.BsMessageAdapters;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.LPLoginRequestBean;
import com.syrenex.net.bean.request.MessageReBean;
import com.syrenex.net.bean.request.MessageRequsetBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.LPLoginResultBean;
import com.syrenex.net.bean.response.MessageResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 办公消息
 */
public class BsMessage_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener {
    /**
     * onLoadMore compares the size of the last loaded page against this value to decide whether
     * the server has run out of messages.
     */
    private static final int pageSize = 20; //每页显示20条
    /**
     * Page numbers start at 1. They are reset to 1 on every refresh and increased by one each time
     * onLoadMore asks for another page.
     */
    private int page = 1;//页数加载
    private EasyRecyclerView mEasyRecyclerView;
    /**
     * Holds the number of items in the most recent successful page response. A failed request
     * leaves the previous value in place.
     */
    private int mCurrentCounter = 0; // 每页数据数量的获取
    /**
     * onLoadMore asks for the next page only while this is true. When it is false, onLoadMore sets
     * it back to true and shows a failure toast instead. The constructor and onRefresh set it to
     * true.
     */
    private boolean isErr;
    private boolean isFrist = true;
    /**
     * Created in the constructor, so it posts to the thread that builds the activity. It delays
     * refresh and load-more work by 1000 ms.
     */
    private Handler handler; //处理时间
    BsMessageAdapters bsMessageAdapter;
    /**
     * Mirrors the adapter's items in the same order. The click handler reads the URL from here by
     * adapter position, so any change to one list must be made to the other at the same index.
     */
    private List<MessageResultBean.DataBean> mDataBeanList;

    public BsMessage_Activity() {
        handler = new Handler();
        mDataBeanList = new ArrayList<>();
        isErr = true;
    }

    @Override
    protected int ContentView() {
        return R.layout.activity_bsmessage;
    }

    @Override
    protected void initData() {
        // Requests the first page. The response fills both the adapter and mDataBeanList.
        getBsMessageData(page);//加载消息数据
    }

    @Override
    protected void initView() {
        setBackButton(true);
        setImmersionBar();
        setTitles(R.string.message_bsxx);

        initEasyRecycleView();
    }

    private void initEasyRecycleView() {
        mEasyRecyclerView = (EasyRecyclerView) findViewById(R.id.recycler_bsmessage);
        mEasyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inside the call so that the field is set before the setMore,
        // setNoMore and listener calls below use it.
        mEasyRecyclerView.setAdapter(bsMessageAdapter = new BsMessageAdapters(this));
        mEasyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Shows view_more as the footer and registers this activity as the OnLoadMoreListener, so
        // onLoadMore runs when the footer comes into view.
        bsMessageAdapter.setMore(R.layout.view_more, this);
        // Both the show and the click callbacks of the no-more footer call resumeMore, putting the
        // adapter back into load-more mode.
        bsMessageAdapter.setNoMore(R.layout.view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                bsMessageAdapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                bsMessageAdapter.resumeMore();
            }
        });
        mEasyRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 1000 ms delay, empties both the adapter and mDataBeanList so that
                // indices stay aligned, then reloads from page 1.
                mEasyRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bsMessageAdapter.clear();
                        mDataBeanList.clear();
                        page = 1;
                        getBsMessageData(page);
                    }
                }, 1000);
            }
        });
        //当个item的点击事件
        bsMessageAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The URL is read now, at the clicked position, and held in a final local so that
                // the Runnable can use it after the login call returns.
                final String url = mDataBeanList.get(position).getUrl();
                // The Runnable runs only when the login reply has code 0. By then "GWHTOKEN"
                // already holds the new token from that reply.
                postLPLogin(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty URL opens nothing.
                        if (TextUtils.isEmpty(url)) {
                            return;
                        } else {
                            String token = SharedPreferenceUtils.getString(mContext, "GWHTOKEN");
                            // The token is added as a query parameter. For example, "page?a=1"
                            // becomes "page?a=1&token=T", while "page" becomes "page?token=T".
                            if (url.indexOf("?") != -1) {
                                MoreUtils.goWebActivity(mContext, AgentWeb_Activity.class, "办公消息", url + "&token=" + token);
                            } else {
                                MoreUtils.goWebActivity(mContext, AgentWeb_Activity.class, "办公消息", url + "?token=" + token);
                            }
                        }
                    }
                });
            }
        });
        //长按删除:
        bsMessageAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final int position) {
                MyAlertDialog myAlertDialog = new MyAlertDialog(BsMessage_Activity.this);
                // The dialog cannot be cancelled. "取消" only closes it, and "确认" starts the
                // server-side delete.
                myAlertDialog.builder().setTitle("删除").
                        setCancelable(false).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The id is taken from the adapter's own data at the long-pressed
                                // position. That same position is passed on so the row can be
                                // removed locally after the server accepts the delete.
                                int id = bsMessageAdapter.getAllData().get(position).getId();
                                deleteBsMessageData(id, position);
                            }
                        }).show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    /*删除消息*/
    private void deleteBsMessageData(int id, final int position) {
        // Command "2" with the stored phone number, an empty token and the message id forms the
        // delete request.
        MessageReBean reBean = new MessageReBean();
        final String phoneNum = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        reBean.setCommand("2");
        reBean.setPhone(phoneNum);
        reBean.setToken("");
        reBean.setId(id);
        // Callbacks run on the main thread. Only code 0 removes the row, through dele. Any other
        // code, or an error, leaves both lists unchanged and shows a toast.
        ApiManager.get().getTestNetRepositoryModel().deleteMessage(reBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean responseBean) {
                        int code = responseBean.getCode();
                        if (code == 0) {
                            dele(position);
                            MyToastUtils.show(mContext, "删除成功！");
                        } else {
                            MyToastUtils.show(mContext, code + ",请求失败,请检查网络!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /*自动登录*/
    private void postLPLogin(final Runnable open) {
        // Shows a progress dialog, then logs in again with the phone number and password saved in
        // preferences. The open Runnable is called only after a reply with code 0.
        DialogUtils.showProgressDialog(mContext, "");
        final String phoneNum = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        final String psw = SharedPreferenceUtils.getString(mContext, "PARS_WORD");
        LPLoginRequestBean requestBean = new LPLoginRequestBean();
        requestBean.setPassword(psw);
        requestBean.setPhone(phoneNum);
        requestBean.setKey("YOUR_LP_KEY");
        ApiManager.get().getTestNetRepositoryModel().lpCommitteeLogin(requestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LPLoginResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onNext(LPLoginResultBean lpLoginResultBean) {
                        int code = lpLoginResultBean.getCode();
                        if (code == 0) {
                            // The token is saved before open.run(), because the Runnable reads
                            // "GWHTOKEN" back from preferences to build the URL.
                            SharedPreferenceUtils.putString(mContext, "GWHTOKEN", lpLoginResultBean.getGwhToken()); //通知中的token
                            DialogUtils.dismissDialog();
                            open.run();
                        } else {
                            DialogUtils.dismissDialog();
                            // A non-zero code hands the same credentials to the two-argument
                            // overload. That overload either restarts at MainActivity or offers a
                            // logout dialog.
                            postLPLogin(phoneNum, psw);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network error the message is shown and the Runnable is never
                        // called, so nothing opens.
                        MyToastUtils.show(mContext, e.getMessage());
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        DialogUtils.dismissDialog();
                    }
                });
    }


    /**   消息请求数据
     * @param pageIndex 页数
     */
    private void getBsMessageData(int pageIndex) {
        // Command "1" asks for a page of office messages, identified by the stored phone number
        // and the "TOKEN" preference.
        MessageRequsetBean requsetBean = new MessageRequsetBean();
        String phoneNum = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        requsetBean.setCommand("1");
        requsetBean.setPhone(phoneNum);
        requsetBean.setToken(token);
        requsetBean.setPage(pageIndex);
        ApiManager.get().getTestNetRepositoryModel().getMessageList(requsetBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MessageResultBean messageData) {
                        int code = messageData.getCode();
                        if (code == 0) {
                            List<MessageResultBean.DataBean> beanList = messageData.getData();
                            // New items are appended to the end of both lists, so positions from
                            // earlier pages stay valid.
                            mDataBeanList.addAll(beanList);
                            // The page size is recorded here. For example, a last page of 12 items
                            // leaves 12, which onLoadMore later compares against 20.
                            mCurrentCounter = beanList.size();
                            bsMessageAdapter.addAll(beanList);
                            bsMessageAdapter.setNotifyOnChange(true); // 允许更改时设置为true
                            //改变后通知更新数据
                            bsMessageAdapter.notifyDataSetChanged();
                        } else {
                            // With a non-zero code nothing is appended, and mCurrentCounter keeps
                            // its earlier value.
                            MyToastUtils.show(mContext, code + ",请求失败,请检查网络!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToastUtils.show(mContext, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bsMessageAdapter.clear();
                isErr = true;
                isFrist = true;
                page = 1;
                getBsMessageData(page);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Traced example: a page of 20 items means the next page is requested, while a
                // page of 12 (fewer than 20) stops load-more and shows the no-more footer.
                if (mCurrentCounter < pageSize) {
                    bsMessageAdapter.stopMore();
                } else {
                    // isErr is true unless something has cleared it, so normally page goes from n
                    // to n+1 and that page is fetched. The false branch only resets the flag and
                    // shows a toast.
                    if (isErr) {
                        page++;
                        isFrist = false;
                        getBsMessageData(page);
                    } else {
                        isErr = true;
                        MyToastUtils.show(mContext, "数据加载失败");
                    }
                }
            }
        }, 1000);
    }

    /**
     * 自动登录
     *
     * @param phoneNum
     * @param psw
     */
    private void postLPLogin(final String phoneNum, final String psw) {
        // Full login with the given credentials. Success stores the whole session and restarts at
        // MainActivity. Failure shows a dialog whose confirm button logs the user out.
        DialogUtils.showProgressDialog(mContext, "正在登陆..");
        LPLoginRequestBean requestBean = new LPLoginRequestBean();
        requestBean.setPassword(psw);
        requestBean.setPhone(phoneNum);
        requestBean.setKey("YOUR_LP_KEY");
        final MyAlertDialog myAlertDialog = new MyAlertDialog(mContext);
        ApiManager.get().getTestNetRepositoryModel().lpCommitteeLogin(requestBean).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LPLoginResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(LPLoginResultBean lpLoginResultBean) {
                        int code = lpLoginResultBean.getCode();
                        String msg = lpLoginResultBean.getMsg();
                        DialogUtils.dismissDialog();
                        if (code == 0) {
                            // Saves credentials, both tokens, the user id, the login time and the
                            // "BACK_PERSON" flag. It then opens MainActivity and finishes this
                            // screen.
                            SharedPreferenceUtils.putString(mContext, "PHONE_NUMBER", phoneNum);
                            SharedPreferenceUtils.putString(mContext, "PARS_WORD", psw);
                            SharedPreferenceUtils.putString(mContext, "TOKEN", lpLoginResultBean.getToken());
                            SharedPreferenceUtils.putString(mContext, "ID", lpLoginResultBean.getId());
                            SharedPreferenceUtils.putLong(mContext, "LAST_TIME", System.currentTimeMillis());
                            SharedPreferenceUtils.putString(mContext, "GWHTOKEN", lpLoginResultBean.getGwhToken());
                            SharedPreferenceUtils.putBoolean(mContext, "BACK_PERSON", true);
                            SharedPreferenceUtils.putLong(mContext, "LAST_TIME", System.currentTimeMillis());
                            Intent goMainAc = new Intent(mContext, MainActivity.class);
                            startActivity(goMainAc);
                            finish();
                        } else {
                            myAlertDialog.builder().setCancelable(false).setMsg("登录失败").
                                    setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The phone number must be read before clearSp below
                                            // erases the preferences. If it is empty, confirming
                                            // does nothing.
                                            String phoneNumb = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
                                            if (TextUtils.isEmpty(phoneNumb)) {
                                                return;
                                            }
                                            // Takes the last four characters of the phone number
                                            // as an int, for example "…0042" gives 42. That value
                                            // is passed to JPush deleteAlias. A value shorter than
                                            // four characters, or one that is not digits, makes
                                            // substring or parseInt throw.
                                            String number = phoneNumb.substring(phoneNumb.length() - 4, phoneNumb.length());
                                            int id = Integer.parseInt(number);
                                            MyLog.e(phoneNumb + "");
                                            JPushInterface.deleteAlias(mContext, id);
                                            //清空栈内所有activity
                                            ActivityUtils.newInsance().destoryAllActivity();
                                            SharedPreferenceUtils.clearSp(getApplication());

                                            //清除cookie
                                            CookieSyncManager.createInstance(mContext);
                                            CookieManager instance = CookieManager.getInstance();
                                            instance.removeAllCookie();
                                            startActivity(new Intent(mContext, Login_Activity.class));
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToastUtils.show(mContext, e.getMessage());
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Removes the item at the same index from mDataBeanList and from the adapter so that later
     * clicks still read the right URL. It then notifies the removal, followed by a full data
     * change.
     */
    public void dele(int position) {
        mDataBeanList.remove(position);
        bsMessageAdapter.remove(position);
        bsMessageAdapter.notifyItemRemoved(position);
        bsMessageAdapter.notifyDataSetChanged();//刷新数据
    }
}
