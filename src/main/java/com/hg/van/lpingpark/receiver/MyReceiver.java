/*
 * Handles JPush broadcasts and turns them into in-app navigation, with a helper that re-runs a
 * committee login from saved credentials. onReceive first lets printBundle parse the
 * notification's JSON extra into the static jsBean, then branches on the intent action. The action
 * for an opened notification reads that shared jsBean's type, opens a message-list screen, and,
 * for most types, opens a web page with the stored GWHTOKEN appended. Custom messages are relayed
 * in-process to MainActivity. postLPLogin stores the GWHTOKEN that those URLs use; on an expired
 * session it clears local state and sends the user back to login.
 */
package com.hg.van.lpingpark.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.service.PushService;

import com.google.gson.Gson;
import com.hg.van.lpingpark.ExampleUtil;
import com.hg.van.lpingpark.MainActivity;
import com.hg.van.lpingpark.activity.AgentWeb_Activity;
import com.hg.van.lpingpark.activity.login_register.Login_Activity;
import com.hg.van.lpingpark.activity.message.BsMessage_Activity;
import com.hg.van.lpingpark.activity.message.DdMessage_Activity;
import com.hg.van.lpingpark.activity.message.SjMessage_Activity;
import com.hg.van.lpingpark.activity.message.YQMessage_Activity;
import com.hg.van.lpingpark.domain.JsBean;
import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MoreUtils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.LPLoginRequestBean;
import com.syrenex.net.bean.response.LPLoginResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A receiver for JPush actions; every branch of onReceive runs inside one try block, so one bad
 * broadcast is only logged.
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Static, so the last parsed payload stays in place between broadcasts in the same process;
     * printBundle overwrites it only when a broadcast carries a non-empty extra.
     */
    private static JsBean jsBean;

    /**
     * Posts the saved phone and password to the committee login endpoint while a progress dialog
     * shows; a result code of 0 refreshes GWHTOKEN, and any other code starts the forced re-login
     * flow.
     */
    private void postLPLogin(final Context mContext) {
        DialogUtils.showProgressDialog(mContext, "");
        String mNumber = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
        String pwd = SharedPreferenceUtils.getString(mContext, "PARS_WORD");
        LPLoginRequestBean loginRequestBean = new LPLoginRequestBean();
        loginRequestBean.setPassword(pwd);
        loginRequestBean.setPhone(mNumber);
        loginRequestBean.setKey("YOUR_API_KEY");
        // The request runs on the io scheduler and its callbacks come back on the main thread,
        // because they touch dialogs, toasts and activities.
        ApiManager.get().getTestNetRepositoryModel()
                .lpCommitteeLogin(loginRequestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LPLoginResultBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onNext(LPLoginResultBean value) {
                        // Any nonzero code, not one specific value, is treated as an expired
                        // login.
                        if (value.getCode() == 0) {
                            //返回是为0的 有权限使用（登陆成功）
                            SharedPreferenceUtils.putString(mContext, "GWHTOKEN", value.getGwhToken());
                            DialogUtils.dismissDialog();
                        } else {
                            //登录态过期了
                            DialogUtils.dismissDialog();
                            SharedPreferenceUtils.putBoolean(mContext, "BACK_PERSON", false);
                            // The dialog cannot be cancelled, so the user can only leave it
                            // through the confirm button.
                            MyAlertDialog mDialog = new MyAlertDialog(mContext).builder()
                                    .setTitle("登录失效").setCancelable(false)
                                    .setMsg("重新登录?").setPositiveButton("确认", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // The account number is read here, before clearSp
                                            // below erases preferences; if it is empty, confirming
                                            // does nothing and the dialog's behaviour decides what
                                            // follows.
                                            String acountName = SharedPreferenceUtils.getString(mContext, "PHONE_NUMBER");
                                            if (TextUtils.isEmpty(acountName)) {
                                                return;
                                            }
                                            // Takes the last four characters, so the stored number
                                            // must be at least four long and end in digits, or
                                            // substring or parseInt throws; a number ending in
                                            // 0042 gives the string 0042 and the int 42.
                                            String accountIndex = acountName.substring(acountName.length() - 4, acountName.length());
                                            int did;
                                            did = Integer.parseInt(accountIndex);
                                            MyLog.e("" + acountName);
                                            // The parsed int is the numeric argument passed to
                                            // JPush's deleteAlias, which unbinds this device's
                                            // alias before local state is wiped.
                                            JPushInterface.deleteAlias(mContext, did);
                                            // Order matters: open activities are closed, then
                                            // preferences and cookies are cleared, and only then
                                            // is the login screen started, so no old screen or
                                            // token outlives the logout.
                                            ActivityUtils.newInsance().destoryAllActivity();
                                            SharedPreferenceUtils.clearSp(mContext.getApplicationContext());
                                            // The sync manager is created before CookieManager is
                                            // used to drop all cookies held by the web view.
                                            CookieSyncManager.createInstance(mContext);
                                            CookieManager.getInstance().removeAllCookie();
                                            mContext.startActivity(new Intent(mContext, Login_Activity.class));
                                        }
                                    });
                            mDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure only shows its message and closes the dialog;
                        // nothing is stored or cleared.
                        MyToastUtils.show(mContext, e.getMessage());
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        DialogUtils.dismissDialog();
                    }
                });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Asks JPush's service to start on every broadcast; on Android versions that limit
            // background service starts this throws IllegalStateException, which is logged so the
            // broadcast is still handled.
            Intent serviceIntent = new Intent(context, PushService.class);
            try {
                context.startService(serviceIntent);
            } catch (IllegalStateException e) {
                MyLog.e(TAG + "[MyReceiver] " + e.getMessage());
            }
            Bundle bundle = intent.getExtras();
            // Must run before the action checks, because it is what fills jsBean; a null extras
            // bundle throws there and ends in the outer catch.
            printBundle(bundle);
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                MyLog.d(TAG + "[MyReceiver] 接收Registration Id : " + regId);
                if (jsBean != null) {
                    jsBean.getType();
                }
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                MyLog.e(TAG + "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                processCustomMessage(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                MyLog.d(TAG + "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt returns 0 when the notification id extra is missing.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                MyLog.d(TAG + "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                MyLog.d(TAG + "[MyReceiver] 用户点击打开了通知");
                SharedPreferenceUtils.getString(context, "GWHTOKEN");
                if (jsBean != null) {
                    // Types 1 to 4 open a message-list activity and then a web page; type 5 opens
                    // its page without a token; any other type, or no payload ever parsed, does
                    // nothing.
                    switch (jsBean.getType()) {
                        case 1:
                            Intent intent1 = new Intent(context, BsMessage_Activity.class);
                            intent1.putExtra("jsbean", jsBean);
                            // NEW_TASK is needed to start an activity from a receiver's context;
                            // CLEAR_TOP drops screens stacked above an existing copy of the
                            // target.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent1);
                            String token1 = SharedPreferenceUtils.getString(context, "GWHTOKEN");
                            // Only this branch skips the web page when the stored token is empty.
                            if (!token1.isEmpty()) {
                                String url = jsBean.getUrl();
                                // The token is joined with & if the URL already has a query and
                                // with ? otherwise: /notice?id=3 becomes /notice?id=3&token=T, and
                                // /notice becomes /notice?token=T.
                                if (url.indexOf("?") != -1) {
                                    MoreUtils.goWebActivity(context, AgentWeb_Activity.class, "办公消息", url + "&token=" + token1);
                                } else {
                                    MoreUtils.goWebActivity(context, AgentWeb_Activity.class, "办公消息", url + "?token=" + token1);
                                }
                            }
                            break;
                        case 2:
                            Intent intent2 = new Intent(context, YQMessage_Activity.class);
                            intent2.putExtra("jsbean", jsBean);
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent2);

                            String token2 = SharedPreferenceUtils.getString(context, "GWHTOKEN");
                            String url = jsBean.getUrl();
                            if (url.indexOf("?") != -1) {
                                MoreUtils.goWebActivity(context, AgentWeb_Activity.class, "园区消息", url + "&token=" + token2);
                            } else {
                                MoreUtils.goWebActivity(context, AgentWeb_Activity.class, "园区消息", url + "?token=" + token2);
                            }
                            break;
                        case 3:
                            Intent intent3 = new Intent(context, DdMessage_Activity.class);
                            intent3.putExtra("jsbean", jsBean);
                            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent3);
                            String token3 = SharedPreferenceUtils.getString(context, "GWHTOKEN");
                            String url1 = jsBean.getUrl();
                            if (url1.indexOf("?") != -1) {
                                MoreUtils.goWebActivity(context, AgentWeb_Activity.class, "订单消息", url1 + "&token=" + token3);
                            } else {
                                MoreUtils.goWebActivity(context, AgentWeb_Activity.class, "订单消息", url1 + "?token=" + token3);
                            }
                            break;
                        case 4:
                            Intent intent4 = new Intent(context, SjMessage_Activity.class);
                            intent4.putExtra("jsbean", jsBean);
                            intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent4);
                            String token4 = SharedPreferenceUtils.getString(context, "GWHTOKEN");
                            String url4 = jsBean.getUrl();
                            if (url4.indexOf("?") != -1) {
                                MoreUtils.goWebActivity(context, AgentWeb_Activity.class, "商家动态", url4 + "&token=" + token4);
                            } else {
                                MoreUtils.goWebActivity(context, AgentWeb_Activity.class, "商家动态", url4 + "?token=" + token4);
                            }
                            break;
                        case 5:
                            Intent intent5 = new Intent(context, DdMessage_Activity.class);
                            intent5.putExtra("jsbean", jsBean);
                            intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent5);
                            // Here the page title comes from the payload and the URL is passed as
                            // it is, with no token added.
                            MoreUtils.goWebActivity(context, AgentWeb_Activity.class, jsBean.getTitle(), jsBean.getUrl());
                            break;
                        default:
                            break;
                    }
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                MyLog.d(TAG + "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Defaults to false when the broadcast carries no connection extra.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                MyLog.w(TAG + "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                MyLog.d(TAG + "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any exception from the branches above, such as a null URL in the payload, is logged
            // here and not rethrown.
            MyLog.e(TAG + "[MyReceiver] " + e);
        }

    }

    // 遍历 intent extra 数据，并把 EXTRA 中的 json 解析到 jsBean
    private static JsBean printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each extra is read with its own type: the notification id as an int, the connection flag
        // as a boolean, the JSON extra parsed instead of appended, and all other keys as strings.
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or missing JSON extra leaves jsBean unchanged, so the previous payload
                // stays in use.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    MyLog.i(TAG + "This message has no Extra data");
                } else {
                    Gson gson = new Gson();
                    // Malformed JSON makes Gson throw, and that exception ends in onReceive's
                    // catch before any action branch runs.
                    jsBean = gson.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), JsBean.class);
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return jsBean;
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        // Custom messages are forwarded only while MainActivity reports itself in the foreground;
        // otherwise they are dropped.
        if (MainActivity.isForeground) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, message);
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    // Extras are attached only when they parse as a non-empty JSON object: "{}" is
                    // left out, and text that fails to parse is ignored while the message is still
                    // sent.
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra(MainActivity.KEY_EXTRAS, extras);
                    }
                } catch (JSONException e) {

                }

            }
            // A local broadcast stays inside this app's process, so only receivers registered
            // there see it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
