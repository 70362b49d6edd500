/*
 * Lists the user's messages in a paged, pull-to-refresh list, opening a message's link in a web
 * page on tap and deleting it on long press. getBsMessageData fetches one page with the stored
 * phone and token and appends it to both mDataBeanList and the adapter. The two must stay in step
 * because taps read the list while deletes index the adapter. A tap first calls postLPLogin to
 * refresh the stored GWHTOKEN, and only then runs the action that appends it to the link.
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
import com.hg.van.lpingpark.adapter.BsMessageAdapter;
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

public class YQMessage_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , RecyclerArrayAdapter.OnLoadMoreListener {

    private EasyRecyclerView mEr_bsmeassage;
    BsMessageAdapter bsMessageAdapter = new BsMessageAdapter(this);
    /**
     * Holds the item count of the most recent successful page, not a running total; onLoadMore
     * compares it with pageSize to decide whether another page can exist.
     */
    private int mCurrentCounter = 0;
    /**
     * Gates onLoadMore: while true the next page is requested, otherwise a failure toast is shown
     * and the flag is set back to true.
     */
    private boolean isErr = true;
    private boolean isFrist = true;
    private Handler handler = new Handler();
    /**
     * Mirrors the adapter's items in the same order; the tap handler looks up URLs here by adapter
     * position, so every add, clear and remove must be applied to both.
     */
    private List<MessageResultBean.DataBean> mDataBeanList = new ArrayList<>();
    /**
     * One-based page number sent with each list request; reset to 1 on refresh and incremented by
     * onLoadMore.
     */
    private int page = 1;
    /**
     * Treated as the full page length: a page with fewer than 20 items is taken to be the last
     * one.
     */
    private static final int pageSize = 20;

    @Override
    protected int ContentView() {
        return R.layout.activity_bsmessage;
    }

    @Override
    protected void initData() {

        getBsMessageData(page);
    }

    @Override
    protected void initView() {
        setBackButton(true);
        setImmersionBar();
        setTitles(R.string.message_yqtz);
        mEr_bsmeassage = (EasyRecyclerView) findViewById(R.id.recycler_bsmessage);
        mEr_bsmeassage.setLayoutManager(new LinearLayoutManager(this));
        mEr_bsmeassage.setAdapter(bsMessageAdapter);
        mEr_bsmeassage.setItemAnimator(new DefaultItemAnimator());
        bsMessageAdapter.setMore(R.layout.view_more, this);

        // Both the showing of the no-more footer and a tap on it call resumeMore, taking the
        // adapter out of its no-more state.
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

        // Handles pull-to-refresh on the list after a 1000 ms delay; it clears mDataBeanList as
        // well as the adapter, so both restart from page 1 still aligned.
        mEr_bsmeassage.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mEr_bsmeassage.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        bsMessageAdapter.clear();
                        mDataBeanList.clear();
                        //拿初始值
                        page = 1;
                        getBsMessageData(page);
                    }
                }, 1000);
            }
        });


        bsMessageAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Read before the login request, so the Runnable keeps the URL of the tapped item
                // even if the list changes while the request is in flight.
                final String url = mDataBeanList.get(position).getUrl();
                // The link is opened only from inside this Runnable, which postLPLogin runs after
                // a successful login has stored a fresh GWHTOKEN.
                postLPLogin(new Runnable() {
                    @Override
                    public void run() {
                        // An empty URL opens nothing; the progress dialog is dismissed and the tap
                        // ends there.
                        if (TextUtils.isEmpty(url)) {
                            DialogUtils.dismissDialog();
                        } else {
                            String gwhToken = SharedPreferenceUtils.getString(mContext, "GWHTOKEN");
                            // The token is joined with "&" when the URL already has a query string
                            // and with "?" otherwise; for example "page?id=3" becomes
                            // "page?id=3&token=T" and "page" becomes "page?token=T".
                            if (url.indexOf("?") != -1) {
                                MoreUtils.goWebActivity(mContext, AgentWeb_Activity.class, "我的消息", url + "&token=" + gwhToken);
                            } else {
                                MoreUtils.goWebActivity(mContext, AgentWeb_Activity.class, "我的消息", url + "?token=" + gwhToken);
                            }
                        }
                    }
                });

            }
        });

        bsMessageAdapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                new MyAlertDialog(YQMessage_Activity.this).builder()
                        .setTitle("删除").setCancelable(false)
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                            }
                        }).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The id comes from the adapter's item at the long-pressed position, which
                        // is also the index dele later removes from both lists.
                        deleteBsMessageData(bsMessageAdapter.getAllData().get(position).getId(), position);

                    }
                }).show();
                return true;
            }
        });


    }



    /*
    删除
     */
    private void deleteBsMessageData(int id, final int position) {
        // Builds a delete request with command "1", the stored phone, an empty token and the
        // message id.
        MessageReBean bean = new MessageReBean();
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        bean.setCommand("1");
        bean.setPhone(phone);
        bean.setToken("");
        bean.setId(id);
        // The request runs on the IO scheduler and its result arrives on the main thread, so the
        // callbacks can touch the list and show toasts.
        ApiManager.get().getTestNetRepositoryModel().deleteMessage(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean response) {
                        if (response.getCode() == 0) {
                            // Removal happens only after the server answers code 0; any other code
                            // or an error leaves the list unchanged and only shows a toast.
                            dele(position);

                            MyToastUtils.show(mContext,"删除成功！");
                        } else {
                            MyToastUtils.show(mContext,response.getCode() + ",请求失败,请检查网络!");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToastUtils.show(mContext,e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Removes the item at the same index from mDataBeanList and from the adapter to keep them
     * aligned, then notifies the adapter.
     */
    public void dele(int position) {
        mDataBeanList.remove(position);
        bsMessageAdapter.remove(position);

        bsMessageAdapter.notifyItemRemoved(position);
        bsMessageAdapter.notifyDataSetChanged();
    }

    private void postLPLogin(final Runnable open) {
        DialogUtils.showProgressDialog(mContext, "");
        // Credentials come from stored preferences and are captured as final, so the failure
        // branch can pass the same values to the two-argument overload.
        final String phoneNum = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        final String psw = SharedPreferenceUtils.getString(mContext, "PARS_WORD");
        LPLoginRequestBean bean = new LPLoginRequestBean();
        bean.setPassword(psw);
        bean.setPhone(phoneNum);
        bean.setKey("YOUR_API_KEY");
        ApiManager.get().getTestNetRepositoryModel().lpCommitteeLogin(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LPLoginResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        DialogUtils.dismissDialog();

                    }

                    @Override
                    public void onNext(LPLoginResultBean response) {
                        // On code 0 the new GWHTOKEN is stored before open runs, because the open
                        // action reads it back from preferences.
                        if (response.getCode() == 0) {
                            SharedPreferenceUtils.putString(mContext, "GWHTOKEN", response.getGwhToken());
                            DialogUtils.dismissDialog();
                            open.run();

                        } else {
                            DialogUtils.dismissDialog();
                            // Any non-zero code hands over to the two-argument overload, which
                            // repeats the login with the same credentials and, on success, starts
                            // MainActivity and finishes this activity.
                            postLPLogin(phoneNum, psw);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToastUtils.show(mContext,e.getMessage());
                        DialogUtils.dismissDialog();

                    }

                    @Override
                    public void onComplete() {
                        DialogUtils.dismissDialog();

                    }
                });

    }

    private void getBsMessageData(int page) {
        // Builds a list request with command "2", the stored phone and token, and the given page
        // number.
        final MessageRequsetBean bean = new MessageRequsetBean();
        String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String token = SharedPreferenceUtils.getString(mContext, "TOKEN");
        bean.setCommand("2");
        bean.setPhone(phone);
        bean.setToken(token);
        bean.setPage(page);
        ApiManager.get().getTestNetRepositoryModel().getMessageList(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MessageResultBean bean) {
                        if (bean.getCode() == 0) {
                            // A successful page is appended and never replaces earlier pages, so
                            // reloads must clear first. mCurrentCounter is set to this page's
                            // size: 20 lets onLoadMore ask for the next page, while 7 marks the
                            // end.
                            mDataBeanList.addAll(bean.getData());
                            mCurrentCounter = bean.getData().size();
                            bsMessageAdapter.addAll(bean.getData());
                            bsMessageAdapter.setNotifyOnChange(true);
                            bsMessageAdapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code shows that code in a toast and adds nothing, so
                            // mCurrentCounter keeps its previous value.
                            MyToastUtils.show(mContext,bean.getCode() + ",请求失败,请检查网络!");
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

    @Override
    public void onRefresh() {
        // Runs the same 1000 ms delayed reload of page 1, posted on this activity's Handler.
        // Before reloading it clears the adapter and resets isErr and isFrist.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                bsMessageAdapter.clear();
                isErr = true;
                isFrist = true;
                //拿初始值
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
                // With pageSize 20, a last page of 20 items leads to a request for page 2, then 3
                // and so on. A last page of, say, 13 items calls stopMore, so the footer switches
                // to no-more.
                if (mCurrentCounter < pageSize) {
                    bsMessageAdapter.stopMore();
                } else {
                    if (isErr) {
                        //获取后一页的数据并显示
                        page++;
                        isFrist = false;
                        getBsMessageData(page);
                    } else {
                        isErr = true;
                        MyToastUtils.show(mContext,"数据加载失败");
                    }

                }
            }
        }, 1000);
    }

    /**
     * Full login with the given phone and password; it is reached only from the other postLPLogin
     * when the token refresh returns a non-zero code.
     */
    private void postLPLogin(final String tel, final String pwd) {
        DialogUtils.showProgressDialog(mContext, "正在登陆..");
        LPLoginRequestBean bean = new LPLoginRequestBean();
        bean.setPassword(pwd);
        bean.setPhone(tel);
        bean.setKey("YOUR_API_KEY");
        final MyAlertDialog myAlertDialog = new MyAlertDialog(mContext);
        ApiManager.get().getTestNetRepositoryModel().lpCommitteeLogin(bean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LPLoginResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LPLoginResultBean response) {
                        int code = response.getCode();
                        response.getMsg();
                        DialogUtils.dismissDialog();
                        if (code == 0) {
                            // On code 0 the session preferences are rewritten, including TOKEN,
                            // ID, GWHTOKEN and the current time under LAST_TIME; MainActivity is
                            // started and this activity finishes.
                            SharedPreferenceUtils.putString(mContext, "PHONE_NUMBER", tel);
                            SharedPreferenceUtils.putString(mContext, "PARS_WORD", pwd);
                            SharedPreferenceUtils.putString(mContext, "TOKEN", response.getToken());
                            SharedPreferenceUtils.putString(mContext, "ID", response.getId());
                            SharedPreferenceUtils.putLong(mContext, "LAST_TIME", System.currentTimeMillis());
                            SharedPreferenceUtils.putString(mContext, "GWHTOKEN", response.getGwhToken());
                            SharedPreferenceUtils.putBoolean(mContext, "BACK_PERSON",true);
                            SharedPreferenceUtils.putLong(mContext, "LAST_TIME",System.currentTimeMillis());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            myAlertDialog
                                    .builder()
                                    .setCancelable(false)
                                    .setMsg("登录失败")
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Confirming the failure dialog signs the user out: it
                                            // removes the JPush alias, closes all tracked
                                            // activities, clears preferences and web cookies, and
                                            // starts Login_Activity. With no stored phone, nothing
                                            // happens.
                                            String phone = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
                                            if (TextUtils.isEmpty(phone)){
                                                return;
                                            }
                                            // The JPush alias is the number formed by the phone's
                                            // last four characters; for example "13812345678"
                                            // gives 5678.
                                            int alias = Integer.parseInt(phone.substring(phone.length() - 4, phone.length()));
                                            MyLog.e(phone + "");
                                            JPushInterface.deleteAlias(mContext, alias);
                                            ActivityUtils.newInsance().destoryAllActivity();
                                            SharedPreferenceUtils.clearSp(getApplication());
                                            // CookieSyncManager.createInstance is called before
                                            // CookieManager removes every cookie held by the web
                                            // view engine.
                                            CookieSyncManager.createInstance(mContext);
                                            CookieManager.getInstance().removeAllCookie();
                                            startActivity(new Intent(mContext, Login_Activity.class));
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MyToastUtils.show(mContext,e.getMessage());
                        DialogUtils.dismissDialog();

                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }
}
