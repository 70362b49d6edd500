/*
 * Drives the login screen: the user picks an account type, enters a phone number and password, and
 * the login button sends one of two server logins chosen by the type label. Each login sends an
 * MD5 hash of the password. On a zero result code it stores the phone, hash, token, id and login
 * time in shared preferences, sets BACK_PERSON, opens MainActivity and closes this screen.
 * initView first checks those stored values for a seven-day auto-login, then looks up the views.
 * The handlers added in initData need initView to have run first.
 */
package com.hg.van.lpingpark.activity.login_register;

import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.hg.van.lpingpark.MainActivity;
import com.hg.van.lpingpark.R;
import com.hg.van.lpingpark.adapter.FragmentPagerItemAdapter;
import com.hg.van.lpingpark.base.BaseActivity;
import com.hg.van.lpingpark.fragments.login.Enterprise_Fragment;
import com.hg.van.lpingpark.fragments.login.Management_Fragment;
import com.hg.van.lpingpark.fragments.login.Personage_Fragment;
import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.AppUtils;
import com.hg.van.lpingpark.utils.CommonUtil;
import com.hg.van.lpingpark.utils.DesUtils;
import com.hg.van.lpingpark.utils.DialogUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.MyLog;
import com.hg.van.lpingpark.utils.MyToastUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.hg.van.lpingpark.view.MyAlertDialog;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.GetUserPsswordRequestBean;
import com.syrenex.net.bean.request.LPLoginRequestBean;
import com.syrenex.net.bean.request.PersonalLoginRequestBean;
import com.syrenex.net.bean.response.BaseResponseBean;
import com.syrenex.net.bean.response.LPLoginResultBean;
import com.syrenex.net.bean.response.PersonalLoginResultBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields hold the views that initView looks up, plus the flag for the press-back-twice-to-exit
 * check.
 */
public class Login_Activity extends BaseActivity {

    private ViewPager viewPager;

    private TabLayout tabLayout;
    private TextView user_type;//用户类型
    private EditText mCe_enterprise_tel;//手机号
    private EditText mCe_enterprise_pwd;//密码
    private Button mBt_enterprise_login;//登录
    private TextView tv_enterprise_register;//注册
    private TextView mTvManageForget;

    /**
     * Set by the first back press and cleared 2.5 seconds later by a background thread; a back
     * press while it is true exits.
     */
    private boolean back = false;
    private TextView mTvPerson_register;

    /**
     * Attaches the register and login handlers; every view used here must already have been found
     * in initView, or these calls fail on null.
     */
    @Override
    protected void initData() {
        mTvPerson_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Register_Activity.class);
                startActivity(intent);
            }
        });
        mBt_enterprise_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so input made only of spaces counts as empty and is
                // rejected below.
                String tel = mCe_enterprise_tel.getText().toString().trim();
                String pwd = mCe_enterprise_pwd.getText().toString().trim();

                if(TextUtils.isEmpty(tel) || TextUtils.isEmpty(pwd)) {
                    MyToastUtils.show(mContext, "用户名和密码都不能为空哟!");
                    return;
                }

                // The text of user_type picks the endpoint: "管委会用户" and "创业平台用户" use the committee
                // login without the password sync, "个人用户" and "商家用户" use the personal login, and
                // "企业用户" uses the committee login with isEnterprise true. The labels are distinct,
                // so at most one call runs per click, and text matching none sends nothing.
                if (TextUtils.equals("管委会用户", user_type.getText()) || TextUtils.equals("创业平台用户", user_type.getText())) {
                    postLPLogin(tel, pwd, false);
                }
                if (TextUtils.equals("个人用户", user_type.getText()) || TextUtils.equals("商家用户", user_type.getText())) {
                    postLogin(tel, pwd);
                }
                if (TextUtils.equals("企业用户", user_type.getText())) {
                    postLPLogin(tel, pwd, true);
                }
            }
        });
    }

    /*登录传输*/
    private void postLogins(String tel, String pwd) {
        // Personal-login variant that on success stores only BACK_PERSON and LAST_TIME, not the
        // phone, hash, token or id that postLogin saves.
        DialogUtils.showProgressDialog(mContext, "正在登陆..");
        // Only the MD5 hex of the password goes to the server, never the typed text.
        String md5Pwd = MD5Utils.string2MD5(pwd);
        PersonalLoginRequestBean personalLoginRequestBean = new PersonalLoginRequestBean();
        personalLoginRequestBean.setPhone(tel);
        personalLoginRequestBean.setPassword(md5Pwd);
        // Created before the request so the main-thread callback can show the server's failure
        // message in it.
        final MyAlertDialog myAlertDialog = new MyAlertDialog(mContext);
        ApiManager.get().getTestNetRepositoryModel()
                .personalLogin(personalLoginRequestBean)

                .subscribeOn(Schedulers.io())//切换到IO线程请求网络

                .observeOn(AndroidSchedulers.mainThread())//切换回到主线程 处理请求到的数据
                .subscribe(new Observer<PersonalLoginResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("Personage_Fragment.0...64541as651df6a5sfg");
                    }

                    @Override
                    public void onNext(PersonalLoginResultBean personalLoginResultBean) {
                        DialogUtils.dismissDialog();
                        System.out.println("Personage_Fragment.0...64541as651df6a5sfg" + personalLoginResultBean.toString());
                        MyLog.e(personalLoginResultBean.getCode() + "");
                        // A result code of 0 means success; any other code falls to the alert
                        // below.
                        if (personalLoginResultBean.getCode() == 0) {
                            SharedPreferenceUtils.putBoolean(mContext, "BACK_PERSON", true);
                            SharedPreferenceUtils.putLong(mContext,"LAST_TIME",System.currentTimeMillis());
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                            setUserPssword(tel, pwd);
                        } else {
                            DialogUtils.dismissDialog();
                            myAlertDialog.builder().setCancelable(false).setMsg(personalLoginResultBean.getMsg())
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCe_enterprise_pwd.setText("");
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError.0...64541as651df6a5sfg" + e.toString());
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                        System.out.println("onComplete.0...64541as651df6a5sfg");
                        DialogUtils.dismissDialog();
                    }
                });
    }

    /*登录传输*/
    private void postLogin(String tel, String pwd) {
        // Personal and merchant login: posts phone plus MD5 password and, on success, saves the
        // session values that checkTime and other screens read back.
        DialogUtils.showProgressDialog(mContext, "正在登陆..");
        String md5Pwd = MD5Utils.string2MD5(pwd);
        PersonalLoginRequestBean personalLoginRequestBean = new PersonalLoginRequestBean();
        personalLoginRequestBean.setPhone(tel);
        personalLoginRequestBean.setPassword(md5Pwd);
        final MyAlertDialog myAlertDialog = new MyAlertDialog(mContext);
        ApiManager.get().getTestNetRepositoryModel()
                .personalLogin(personalLoginRequestBean)

                .subscribeOn(Schedulers.io())//切换到IO线程请求网络

                .observeOn(AndroidSchedulers.mainThread())//切换回到主线程 处理请求到的数据
                .subscribe(new Observer<PersonalLoginResultBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        System.out.println("Personage_Fragment.0...64541as651df6a5sfg");
                    }

                    @Override
                    public void onNext(PersonalLoginResultBean personalLoginResultBean) {
                        DialogUtils.dismissDialog();
                        System.out.println("Personage_Fragment.0...64541as651df6a5sfg" + personalLoginResultBean.toString());
                        MyLog.e(personalLoginResultBean.getCode() + "");
                        // Read before the code check but stored only when the login succeeds.
                        String token = personalLoginResultBean.getToken();
                        if (personalLoginResultBean.getCode() == 0) {
                            SharedPreferenceUtils.putBoolean(mContext, "BACK_PERSON", true);
                            MyLog.e("PHONE_NUMBER");
                            SharedPreferenceUtils.putString(mContext,"PHONE_NUMBER", mCe_enterprise_tel.getText().toString());
                            // PARS_WORD holds the MD5 hash, so the typed password is not kept on
                            // the device by this method.
                            SharedPreferenceUtils.putString(mContext,"PARS_WORD", md5Pwd);
                            SharedPreferenceUtils.putString(mContext,"TOKEN", token);
                            SharedPreferenceUtils.putString(mContext,"ID", personalLoginResultBean.getId());
                            // LAST_TIME is the start of the seven-day window that checkTime
                            // measures on the next launch.
                            SharedPreferenceUtils.putLong(mContext,"LAST_TIME",System.currentTimeMillis());
                            AppUtils.requestNetForGetWifi();
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            // finish only asks the framework to close the activity, so the call
                            // after it still runs and sends the password sync.
                            finish();
                            setUserPssword(tel, pwd);
                        } else {
                            // On failure the server's message is shown in a dialog that cannot be
                            // cancelled; pressing confirm clears the password field so the user
                            // retypes it.
                            myAlertDialog.builder().setCancelable(false).setMsg(personalLoginResultBean.getMsg())
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCe_enterprise_pwd.setText("");
                                        }
                                    }).show();
                        }
                    }

                    // Network or parse errors only dismiss the progress dialog; no message is
                    // shown to the user.
                    @Override
                    public void onError(Throwable e) {
                        System.out.println("onError.0...64541as651df6a5sfg" + e.toString());
                        DialogUtils.dismissDialog();

                    }

                    @Override
                    public void onComplete() {

                        System.out.println("onComplete.0...64541as651df6a5sfg");
                        DialogUtils.dismissDialog();
                    }
                });
    }

    /**
     * Committee login used by the "管委会用户", "创业平台用户" and "企业用户" types; isEnterprise is true only
     * for "企业用户" and decides whether the password sync follows a success.
     */
    private void postLPLogin(final String tel, final String pwd, final boolean isEnterprise) {
        DialogUtils.showProgressDialog(mContext, "正在登陆..");
        String md5Pwd = MD5Utils.string2MD5(pwd);
        LPLoginRequestBean lpLoginRequestBean = new LPLoginRequestBean();
        lpLoginRequestBean.setPassword(md5Pwd);
        lpLoginRequestBean.setPhone(tel);
        // A fixed key string is sent with every committee login request alongside the phone and
        // password hash.
        lpLoginRequestBean.setKey("YOUR_LP_LOGIN_KEY");
        final MyAlertDialog myAlertDialog = new MyAlertDialog(mContext);
        ApiManager.get().getTestNetRepositoryModel().lpCommitteeLogin(lpLoginRequestBean)
                .subscribeOn(Schedulers.io())//切换到IO线程请求网络

                .observeOn(AndroidSchedulers.mainThread())//切换回到主线程 处理请求到的数据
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
                            SharedPreferenceUtils.putString(mContext,"PHONE_NUMBER", tel);
                            SharedPreferenceUtils.putString(mContext,"PARS_WORD", md5Pwd);
                            SharedPreferenceUtils.putString(mContext,"TOKEN", lpLoginResultBean.getToken());
                            SharedPreferenceUtils.putString(mContext,"ID", lpLoginResultBean.getId());
                            SharedPreferenceUtils.putLong(mContext,"LAST_TIME",System.currentTimeMillis());
                            // GWHTOKEN is stored only by this login; the personal login never
                            // writes it.
                            SharedPreferenceUtils.putString(mContext,"GWHTOKEN", lpLoginResultBean.getGwhToken());
                            SharedPreferenceUtils.putBoolean(mContext, "BACK_PERSON", true);
                            SharedPreferenceUtils.putLong(mContext,"LAST_TIME",System.currentTimeMillis());
                            AppUtils.requestNetForGetWifi();
                            Intent intent = new Intent(mContext, MainActivity.class);
                            startActivity(intent);
                            finish();
                            // Only the "企业用户" path syncs the password to the second service; the
                            // other two committee types skip it.
                            if (isEnterprise) {
                                setUserPssword(tel, pwd);
                            }
                        } else {
                            myAlertDialog.builder().setCancelable(false).setMsg(msg)
                                    .setPositiveButton("确认", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            mCe_enterprise_pwd.setText("");
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the personal login, a failed request shows the exception message
                        // as a toast.
                        MyToastUtils.show(mContext, e.getMessage());
                        DialogUtils.dismissDialog();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Auto-login check: when necessary is true and the last successful login was less than seven
     * days ago, opens MainActivity and destroys this activity. initView still runs its remaining
     * setup after this returns.
     */
    public void checkTime(boolean necessary){
        if(!necessary){
            return;
        }
        long millis = SharedPreferenceUtils.getLong(this, "LAST_TIME");
        long elapsed = System.currentTimeMillis() - millis;
        /**
         * 7*24*60*60*1000
         */
        if(elapsed<604800000){

            startActivity(new Intent(this,MainActivity.class));
            ActivityUtils.newInsance().destoryActivity(this);
        }
    }
    @Override
    protected void initView() {
        setImmersionBar();
        setTitles(R.string.login);
        setBackButton(false);
        // BACK_PERSON is set true by each successful login; when it reads false, checkTime returns
        // at once and the login screen stays.
        boolean necessary = SharedPreferenceUtils.getBoolean(this, "BACK_PERSON");
        MyLog.e("------------------"+necessary);
        checkTime(necessary);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        user_type = (TextView) findViewById(R.id.user_type);

        // Both fields reference the same view; the register click handler in initData is attached
        // through mTvPerson_register.
        mTvPerson_register = ((TextView) findViewById(R.id.tv_enterprise_register));
        tv_enterprise_register = ((TextView) findViewById(R.id.tv_enterprise_register));
        // The list order fixes the picker indexes: 0 "企业用户", 1 "个人用户", 2 "管委会用户", 3 "创业平台用户", 4
        // "商家用户".
        final List type = new ArrayList();
        type.add("企业用户");
        type.add("个人用户");
        type.add("管委会用户");
        type.add("创业平台用户");
        type.add("商家用户");
        user_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-level picker, so only options1 matters; it indexes type and the chosen
                // label becomes the text that the login button reads.
                OptionsPickerView pvNoLinkOptions = new OptionsPickerBuilder(Login_Activity.this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        user_type.setText((String) type.get(options1));
                    }
                }).build();
                pvNoLinkOptions.setPicker(type);
                // Reopens at the current label's position, or index 0 when the text is empty.
                // Example: text "管委会用户" gives indexOf 2, so that row starts selected.
                pvNoLinkOptions.setSelectOptions(!TextUtils.isEmpty(user_type.getText())?type.indexOf(user_type.getText()):0);
                pvNoLinkOptions.show();
            }
        });

        Enterprise_Fragment enterpriseFragment = new Enterprise_Fragment();
        Personage_Fragment personageFragment = new Personage_Fragment();
        Management_Fragment managementFragment = new Management_Fragment();
        // Tab titles come from the strings given here and are separate from the user_type picker;
        // the login button reads only user_type, never the current tab.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter.Builder(this, getSupportFragmentManager())
                .add("个人用户", personageFragment)
                .add("企业用户", managementFragment)
                .add("园区管委会", enterpriseFragment)
                .build();
        viewPager.setAdapter(adapter);
        // Keeps one page on each side of the current one alive, so neighbouring fragments are not
        // rebuilt when swiping one step.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Logs the fragment class and tab title of the newly selected page; nothing else
                // reacts to page changes.
                System.out.println("fragment : " + adapter.getItem(position).getClass().getName() + adapter.getPageTitle(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // These lookups must come before initData runs, because its handlers dereference these
        // fields.
        mCe_enterprise_tel = ((EditText) findViewById(R.id.ce_enterprise_tel));
        mCe_enterprise_pwd = ((EditText) findViewById(R.id.ce_enterprise_pwd));
        mBt_enterprise_login = ((Button) findViewById(R.id.bt_enterprise_login));
        mTvManageForget = ((TextView) findViewById(R.id.tv_enterprise_forget));
        mTvManageForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForgetActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Sends phone and plain password to a second service. The pair is serialized with Gson,
     * DES-encoded, wrapped as {"userInfo":"…"} and signed with an MD5 over system id, secret,
     * timestamp and that JSON.
     */
    private void setUserPssword(String tel, String pwd) {
        GetUserPsswordRequestBean getUserPsswordRequestBean = new GetUserPsswordRequestBean();
        GetUserPsswordRequestBean.DataBean dataBean = new GetUserPsswordRequestBean.DataBean();
        dataBean.setPhone(tel);
        dataBean.setPassword(pwd);
        String userInfo = "";
        // If encoding throws, the stack trace is printed and the request is still built and sent
        // with whatever userInfo holds.
        try {
            userInfo = DesUtils.encode(new Gson().toJson(dataBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Seconds, not milliseconds: 12345678 ms becomes "12345". The same string goes into both
        // the bean and the signed text, so they must stay in step.
        String timestamp = String.valueOf((System.currentTimeMillis() / 1000));
        getUserPsswordRequestBean.setTimestamp(timestamp);
        getUserPsswordRequestBean.setSystemId("YOUR_SYSTEM_ID");
        // Built by hand, so userInfo is inserted without escaping; e.g. userInfo abc gives
        // {"userInfo":"abc"}.
        String dataStr = "{" + "\"userInfo\":" + "\"" + userInfo + "\"}";
        // The order of concatenation (system id, secret, timestamp, data) decides the signature;
        // the MD5 hex is upper-cased before it is set.
        String encodeStr = "YOUR_SYSTEM_ID" + "YOUR_APP_SECRET" + timestamp + dataStr;
        String sign = MD5Utils.getMD5Str(encodeStr).toUpperCase();
        getUserPsswordRequestBean.setSign(sign);
        getUserPsswordRequestBean.setData(dataStr);

        // The result is not used: success, failure and errors are all ignored, and the login flow
        // does not wait for this call.
        ApiManager.get().getTestLpgkNetRepositoryModel()
                .setUserPssword(getUserPsswordRequestBean)
                .subscribeOn(Schedulers.io())//切换到IO线程请求网络

                .observeOn(AndroidSchedulers.mainThread())//切换回到主线程 处理请求到的数据
                .subscribe(new Observer<BaseResponseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponseBean baseResponseBean) {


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
    protected int ContentView() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressed() {
        if (back) {
            super.onBackPressed();
        } else {
            MyToastUtils.show(Login_Activity.this, "再按一次," + "退出应用");
            back = true;
            // The sleep runs off the main thread so the UI is not blocked while the flag waits to
            // reset.
            CommonUtil.runOnThread(new Runnable() {
                public void run() {
                    SystemClock.sleep(2500);
                    back = false;
                }
            });

        }
    }
}
