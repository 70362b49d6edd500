/*
 * Drives the start, login, registration, password-reset, logout and double-back flows through
 * Robolectric activities against the server held by AppTestBase. Each test checks toasts, dialogs,
 * the next started activity, stored preferences and the server's tables. Input checks that answer
 * with a toast are asserted right after the tap. Anything that waits on a server reply is waited
 * for through until with a condition. The private helpers read the application's preferences,
 * build conditions on the next started activity, choose a user type in the login dialog's wheel,
 * and find a fragment's view.
 */
package com.hg.van.lpingpark;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hg.van.lpingpark.activity.SplashActivity;
import com.hg.van.lpingpark.activity.login_register.ForgetActivity;
import com.hg.van.lpingpark.activity.login_register.Login_Activity;
import com.hg.van.lpingpark.activity.login_register.Register_Activity;
import com.hg.van.lpingpark.activity.message.BsMessage_Activity;
import com.hg.van.lpingpark.activity.my.person.PersonalData_Activity;
import com.hg.van.lpingpark.fragments.login.Enterprise_Fragment;
import com.hg.van.lpingpark.utils.DesUtils;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.syrenex.net.bean.request.GetUserPsswordRequestBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Area A of the jobs: start, log in, register, reset password, session. */
public class StartAndLoginTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads through the app's own SharedPreferenceUtils, so the test sees the same store the
     * screens write.
     */
    private static String pref(String key) {
        return SharedPreferenceUtils.getString(app(), key);
    }

    /**
     * Builds a condition for until. It is true only when the next started intent names exactly cls
     * by full class name, so a different screen, or no screen, counts as not started.
     */
    private static Callable<Boolean> started(final Class<?> cls) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.content.Intent next = nextStarted();
                return next != null && cls.getName().equals(next.getComponent().getClassName());
            }
        };
    }

    /**
     * Tapping user_type opens a dialog holding a NumberPicker. The wheel's displayed labels are
     * scanned for the wanted type, and its value is set to that index before the dialog is
     * confirmed. If no label matches, the wheel keeps its current value and the dialog is still
     * confirmed.
     */
    private static void pickUserType(Activity login, String type) {
        tap(login, R.id.user_type);
        NumberPicker wheel = (NumberPicker) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class);
        String[] names = wheel.getDisplayedValues();
        for (int i = 0; i < names.length; i++) {
            // The loop does not stop at the first match, so if a label appeared twice, the last
            // index wins.
            if (names[i].equals(type)) {
                wheel.setValue(i);
            }
        }
        tapDialog("确定");
    }

    /**
     * Returns the view of the first attached fragment of the given type. It fails when the pager
     * has not yet created that page, which is why callers let the looper run first.
     */
    private static View fragmentView(Login_Activity login, Class<? extends Fragment> cls) {
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Job 1: the splash fades in, then opens the login screen and closes, on the first launch too. */
    @Test
    public void splashRunsIntoLogin() {
        SplashActivity splash = open(SplashActivity.class);
        // The splash must have started the login screen and begun finishing within 1.5 s of looper
        // time.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(Login_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Job 2: a login kept within 7 days skips the form; an older one shows it. */
    @Test
    public void autoLoginOnlyWithinSevenDays() {
        SharedPreferenceUtils.putBoolean(app(), "BACK_PERSON", true);
        // 8 days is 8 × 24 × 3600 × 1000 = 691,200,000 ms. That is past the seven-day limit, so
        // the form must stay open and nothing is started.
        SharedPreferenceUtils.putLong(app(), "LAST_TIME", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        Login_Activity stays = open(Login_Activity.class);
        assertNull(nextStarted());
        assertFalse(stays.isFinishing());

        // One hour ago is 3,600,000 ms, which is within seven days. With BACK_PERSON still true
        // from above, the login screen must go straight to MainActivity and finish.
        SharedPreferenceUtils.putLong(app(), "LAST_TIME", System.currentTimeMillis() - 3600 * 1000);
        Login_Activity skips = open(Login_Activity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(skips.isFinishing());
    }

    /** Jobs 3 and 7: the form logs in by user type, stores the account and syncs it to the website. */
    @Test
    public void formLoginByUserTypeAndWebsiteSync() throws Exception {
        Login_Activity login = open(Login_Activity.class);
        // With both fields empty, the toast comes at once, before any request is sent.
        tap(login, R.id.bt_enterprise_login);
        assertEquals("用户名和密码都不能为空哟!", toast());

        pickUserType(login, "管委会用户");
        assertEquals("管委会用户", ((TextView) login.findViewById(R.id.user_type)).getText().toString());
        type(login, R.id.ce_enterprise_tel, "13900000000");
        type(login, R.id.ce_enterprise_pwd, "wrong");
        tap(login, R.id.bt_enterprise_login);
        // A wrong password brings a failure dialog. Confirming it must empty the password field,
        // so the correct password is typed again from scratch.
        until("the failure dialog", dialogShows("账号或密码错误"));
        tapDialog("确认");
        assertEquals("", ((TextView) login.findViewById(R.id.ce_enterprise_pwd)).getText().toString());
        type(login, R.id.ce_enterprise_pwd, PASSWORD);
        tap(login, R.id.bt_enterprise_login);
        until("the main screen", started(MainActivity.class));
        // The committee user type stores its own GWHTOKEN, which must begin with "gwh", alongside
        // the phone.
        assertTrue(pref("GWHTOKEN").startsWith("gwh"));
        assertEquals("13900000000", pref("PHONE_NUMBER"));

        // Clears the stored account so the personal-user login below starts from nothing.
        SharedPreferenceUtils.clearSp(app());
        Login_Activity person = open(Login_Activity.class);
        pickUserType(person, "个人用户");
        type(person, R.id.ce_enterprise_tel, PHONE);
        type(person, R.id.ce_enterprise_pwd, PASSWORD);
        tap(person, R.id.bt_enterprise_login);
        until("the main screen", started(MainActivity.class));
        assertTrue(person.isFinishing());
        assertEquals(PHONE, pref("PHONE_NUMBER"));
        // The password is stored as its MD5 hash, never as the typed text.
        assertEquals(MD5Utils.string2MD5(PASSWORD), pref("PARS_WORD"));
        assertEquals("1", pref("ID"));
        assertFalse(pref("TOKEN").isEmpty());

        // Builds the JSON the app is expected to send for the website sync and DES-encodes it with
        // DesUtils. The test then waits until the server's websiteUsers table contains that exact
        // string, so field names and order must agree with what the app produces.
        GetUserPsswordRequestBean.DataBean account = new GetUserPsswordRequestBean.DataBean();
        account.setPhone(PHONE);
        account.setPassword(PASSWORD);
        final String userInfo = DesUtils.encode(new Gson().toJson(account));
        until("the website sync", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.table("websiteUsers").contains(userInfo);
            }
        });
    }

    /** Job 4: the person tab checks the phone, then logs in and stores the account. */
    @Test
    public void personTabLogin() throws Exception {
        Login_Activity login = open(Login_Activity.class);
        tap(login, R.id.bt_login);
        assertEquals("手机号和密码都不能为空哟!", toast());
        // "12345" has only five digits, so with both fields filled the check moves on to the phone
        // format.
        type(login, R.id.edit_tel, "12345");
        type(login, R.id.edit_pwd, PASSWORD);
        tap(login, R.id.bt_login);
        assertEquals("手机号格式要正确哟!", toast());
        type(login, R.id.edit_tel, PHONE);
        tap(login, R.id.bt_login);
        until("the main screen", started(MainActivity.class));
        assertEquals(PHONE, pref("PHONE_NUMBER"));
        assertEquals(MD5Utils.string2MD5(PASSWORD), pref("PARS_WORD"));
        assertEquals("1", pref("ID"));
        // A successful person-tab login must also set BACK_PERSON, the flag that
        // autoLoginOnlyWithinSevenDays relies on.
        assertTrue(SharedPreferenceUtils.getBoolean(app(), "BACK_PERSON"));
        // The register and forget links still start their screens from the same login activity
        // after the login.
        tap(login, R.id.tv_person_register);
        assertEquals(Register_Activity.class.getName(), nextStarted().getComponent().getClassName());
        tap(login, R.id.tv_person_forget);
        assertEquals(ForgetActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Leaving the screen while the reply waits on the main thread drops it, on the person and company tabs.
        SharedPreferenceUtils.clearSp(app());
        // Each row holds the phone field, password field and button ids of one tab: the person tab
        // first, then the company tab.
        for (int[] tab : new int[][]{{R.id.edit_tel, R.id.edit_pwd, R.id.bt_login}, {R.id.edit_manage_tel, R.id.edit_manage_pwd, R.id.bt_manage_login}}) {
            org.robolectric.android.controller.ActivityController<Login_Activity> left = org.robolectric.Robolectric.buildActivity(Login_Activity.class).setup();
            type(left.get(), tab[0], PHONE);
            type(left.get(), tab[1], PASSWORD);
            // The tap falls between hold and release on the server. The loop then sleeps until the
            // main looper has work queued, or 20 s pass. The activity is destroyed before that
            // work runs, and the reply must then start no screen.
            server.hold();
            tap(left.get(), tab[2]);
            server.release();
            ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
            for (long end = System.currentTimeMillis() + 20000; looper.isIdle() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            left.destroy();
            ShadowLooper.idleMainLooper();
            assertNull(nextStarted());
        }
    }

    /** Job 5: the company tab stores phone, password, token and id like the others. */
    @Test
    public void companyTabLoginStoresTheAccount() throws Exception {
        Login_Activity login = open(Login_Activity.class);
        type(login, R.id.edit_manage_tel, PHONE);
        // "bad" is wrong, so the company tab must show the same failure dialog as the form, before
        // the correct password is tried.
        type(login, R.id.edit_manage_pwd, "bad");
        tap(login, R.id.bt_manage_login);
        until("the failure dialog", dialogShows("账号或密码错误"));
        tapDialog("确认");
        type(login, R.id.edit_manage_pwd, PASSWORD);
        tap(login, R.id.bt_manage_login);
        until("the main screen", started(MainActivity.class));
        assertEquals(PHONE, pref("PHONE_NUMBER"));
        assertEquals(MD5Utils.string2MD5(PASSWORD), pref("PARS_WORD"));
        assertEquals("1", pref("ID"));
        assertFalse(pref("TOKEN").isEmpty());
    }

    /** Job 6: the committee tab logs in with the committee login and keeps its office token. */
    @Test
    public void committeeTabLogin() throws Exception {
        Login_Activity login = open(Login_Activity.class);
        ((ViewPager) login.findViewById(R.id.viewPager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        // The ids are looked up inside the Enterprise_Fragment's view. Ids such as
        // bt_enterprise_login also resolve from the activity, so this makes sure the committee
        // page's widgets are the ones used.
        View tab = fragmentView(login, Enterprise_Fragment.class);
        tab.findViewById(R.id.bt_enterprise_login).performClick();
        assertEquals("手机号和密码都不能为空哟!", toast());
        ((TextView) tab.findViewById(R.id.ce_enterprise_tel)).setText("13900000000");
        ((TextView) tab.findViewById(R.id.ce_enterprise_pwd)).setText(PASSWORD);
        tab.findViewById(R.id.bt_enterprise_login).performClick();
        until("the main screen", started(MainActivity.class));
        assertEquals("13900000000", pref("PHONE_NUMBER"));
        assertEquals(MD5Utils.string2MD5(PASSWORD), pref("PARS_WORD"));
        // The committee login stores ID "2", while the person and company logins store "1".
        assertEquals("2", pref("ID"));
        assertTrue(pref("GWHTOKEN").startsWith("gwh"));
    }

    /** Job 8: registering a person checks each field in order, needs the SMS code, then the account logs in. */
    @Test
    public void registerPerson() throws Exception {
        Register_Activity register = open(Register_Activity.class);
        // Requesting a code with an empty phone has its own toast. Each submit then reports only
        // the first failing check, in this order: phone empty, phone format, code, password,
        // match, company name.
        tap(register, R.id.bt_yanzheng);
        assertEquals("手机号不能为空!", toast());
        tap(register, R.id.bt_register_person);
        assertEquals("手机号码为空!", toast());
        type(register, R.id.edit_register_manage_tel, "123");
        tap(register, R.id.bt_register_person);
        assertEquals("请填写正确的手机号!", toast());
        type(register, R.id.edit_register_manage_tel, PHONE);
        tap(register, R.id.bt_register_person);
        assertEquals("验证码不能为空!", toast());
        type(register, R.id.edit_register_manage_string, "000000");
        tap(register, R.id.bt_register_person);
        assertEquals("密码不能为空", toast());
        type(register, R.id.edit_register_manage_set_pwd, "a1");
        type(register, R.id.edit_register_manage_enter_pwd, "a2");
        tap(register, R.id.bt_register_person);
        assertEquals("两次密码必须一致", toast());
        type(register, R.id.edit_register_manage_enter_pwd, "a1");
        tap(register, R.id.bt_register_person);
        assertEquals("企业名称不能为空!", toast());
        type(register, R.id.edit_register_manage_enter_company, "星河智能科技有限公司");
        tap(register, R.id.bt_register_person);
        // Every local check passes here, but PHONE is already registered, so the server's reply
        // must bring the taken-phone dialog.
        until("the taken-phone dialog", dialogShows("该手机号已被注册,请更换手机号!"));
        tapDialog("确认");

        // From here a number from freshPhone is used, because PHONE is taken.
        final String phone = freshPhone();
        type(register, R.id.edit_register_manage_tel, phone);
        tap(register, R.id.bt_yanzheng);
        until("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastCode(phone) != null;
            }
        });
        // After a code request, the button text turns into a countdown that ends in 秒.
        assertTrue(((TextView) register.findViewById(R.id.bt_yanzheng)).getText().toString().endsWith("秒"));
        // The "x" prefix makes the code wrong. After the error dialog, the phone field is emptied,
        // so phone, code and passwords are all typed again below.
        type(register, R.id.edit_register_manage_string, "x" + server.lastCode(phone));
        type(register, R.id.edit_register_manage_set_pwd, "pw1234");
        type(register, R.id.edit_register_manage_enter_pwd, "pw1234");
        tap(register, R.id.bt_register_person);
        until("the wrong-code dialog", dialogShows("验证码错误"));
        tapDialog("确认");
        assertEquals("", ((TextView) register.findViewById(R.id.edit_register_manage_tel)).getText().toString());

        type(register, R.id.edit_register_manage_tel, phone);
        type(register, R.id.edit_register_manage_string, server.lastCode(phone));
        type(register, R.id.edit_register_manage_set_pwd, "pw1234");
        type(register, R.id.edit_register_manage_enter_pwd, "pw1234");
        tap(register, R.id.bt_register_person);
        until("the success dialog", dialogShows("注册成功!点击确认返回登录~"));
        // dialogText must hold the congratulation as well as the message matched above.
        assertTrue(dialogText().contains("恭喜"));
        tapDialog("确认");
        assertTrue(register.isFinishing());

        // The new account must log in with the password it was registered with.
        Login_Activity login = open(Login_Activity.class);
        type(login, R.id.edit_tel, phone);
        type(login, R.id.edit_pwd, "pw1234");
        tap(login, R.id.bt_login);
        until("the main screen", started(MainActivity.class));
    }

    /** Job 9: the register screen shows its tab strip; the company tab checks its fields and registers a firm. */
    @Test
    public void registerCompanyThroughItsTab() throws Exception {
        Register_Activity register = open(Register_Activity.class);
        TabLayout tabs = register.findViewById(R.id.tabLayout_register);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Tab index 1 is the company tab, and selecting it needs a looper idle before its fields
        // can be tapped.
        assertEquals("企业用户", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();

        tap(register, R.id.bt_register_manage);
        assertEquals("企业名称不能为空!", toast());
        type(register, R.id.et_register_company_name, "青禾新材料有限公司");
        tap(register, R.id.bt_register_manage);
        assertEquals("企业三证合一号码不能为空!", toast());
        type(register, R.id.et_register_company_number, "91430100MA4L000001");
        tap(register, R.id.bt_register_manage);
        assertEquals("企业负责人姓名不能为空!", toast());
        type(register, R.id.et_register_person_name, "周青");
        tap(register, R.id.bt_register_manage);
        assertEquals("手机号码不能为空!", toast());
        // "1234" passes the empty check but is reported only later. Traced: with the passwords
        // filled, the toast is the phone-format one, so the format is checked after password
        // presence and before the two passwords are compared.
        type(register, R.id.edit_register_company_tel, "1234");
        tap(register, R.id.bt_register_manage);
        assertEquals("密码不能为空!", toast());
        type(register, R.id.edit_register_company_set_pwd, "qh1234");
        type(register, R.id.edit_register_company_enter_pwd, "qh12345");
        tap(register, R.id.bt_register_manage);
        assertEquals("输入的手机号有误", toast());
        final String phone = freshPhone();
        type(register, R.id.edit_register_company_tel, phone);
        tap(register, R.id.bt_register_manage);
        assertEquals("前后两次密码不一致", toast());

        type(register, R.id.edit_register_company_enter_pwd, "qh1234");
        tap(register, R.id.bt_company_yanzheng);
        until("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastCode(phone) != null;
            }
        });
        type(register, R.id.edit_register_company_code, server.lastCode(phone));
        tap(register, R.id.bt_register_manage);
        until("the success dialog", dialogShows("注册成功!点击确认返回登录~"));
        // A successful company registration writes the phone into users and the firm name into
        // companies.
        assertTrue(server.table("users").contains(phone));
        assertTrue(server.table("companies").contains("青禾新材料有限公司"));
        tapDialog("确认");
        assertTrue(register.isFinishing());
    }

    /** Job 10: resetting the password checks the fields, needs the SMS code and stores the new token. */
    @Test
    public void resetPassword() throws Exception {
        // Registers an account first through the person form, so the reset works on a phone the
        // server knows. The success dialog is waited for but not confirmed.
        final String phone = freshPhone();
        Register_Activity register = open(Register_Activity.class);
        type(register, R.id.edit_register_manage_tel, phone);
        tap(register, R.id.bt_yanzheng);
        until("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastCode(phone) != null;
            }
        });
        type(register, R.id.edit_register_manage_string, server.lastCode(phone));
        type(register, R.id.edit_register_manage_set_pwd, "old123");
        type(register, R.id.edit_register_manage_enter_pwd, "old123");
        type(register, R.id.edit_register_manage_enter_company, "星河智能科技有限公司");
        tap(register, R.id.bt_register_person);
        until("the account", dialogShows("恭喜"));

        ForgetActivity forget = open(ForgetActivity.class);
        tap(forget, R.id.bt_forget_yanzheng);
        assertEquals("手机号不能为空!", toast());
        tap(forget, R.id.bt_forget);
        assertEquals("手机号码为空!", toast());
        // "1380000" has seven digits. Submitting and requesting a code each reject it, with
        // different toasts.
        type(forget, R.id.edit_forget_tel, "1380000");
        tap(forget, R.id.bt_forget);
        assertEquals("请填写正确的手机号!", toast());
        tap(forget, R.id.bt_forget_yanzheng);
        assertEquals("输入的手机号有误", toast());
        type(forget, R.id.edit_forget_tel, phone);
        tap(forget, R.id.bt_forget);
        assertEquals("验证码不能为空!", toast());
        // The code left over from registration. The reset must send a new code, so the wait ends
        // only once the server's last code for this phone differs.
        final String oldCode = server.lastCode(phone);
        tap(forget, R.id.bt_forget_yanzheng);
        until("a new SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !oldCode.equals(server.lastCode(phone));
            }
        });
        type(forget, R.id.edit_forget_string, server.lastCode(phone));
        tap(forget, R.id.bt_forget);
        assertEquals("密码不能为空", toast());
        type(forget, R.id.edit_forget_set_pwd, "new123");
        type(forget, R.id.edit_forget_enter_pwd, "new124");
        tap(forget, R.id.bt_forget);
        assertEquals("两次密码必须一致", toast());
        type(forget, R.id.edit_forget_enter_pwd, "new123");
        // TOKEN is set to "kept" before a wrong-code submit. After the reply is settled, TOKEN
        // must be unchanged, which shows that a failed reset writes no token.
        SharedPreferenceUtils.putString(forget, "TOKEN", "kept");
        type(forget, R.id.edit_forget_string, "x" + server.lastCode(phone));
        tap(forget, R.id.bt_forget);
        settled();
        assertEquals("kept", pref("TOKEN"));
        assertEquals("验证码错误", toast());
        type(forget, R.id.edit_forget_string, server.lastCode(phone));
        tap(forget, R.id.bt_forget);
        until("the reset dialog", dialogShows("点击确认返回登录界面,重新登录~"));
        assertTrue(dialogText().contains("重置密码成功!"));
        // The correct code stores a new, non-empty TOKEN that the server also has in its users
        // table. After confirming, users must hold the MD5 of the new password.
        assertFalse(pref("TOKEN").isEmpty());
        assertTrue(server.table("users").contains(pref("TOKEN")));
        tapDialog("确认");
        assertTrue(forget.isFinishing());
        assertTrue(server.table("users").contains(MD5Utils.string2MD5("new123")));
    }

    /** Job 11: logging out confirms, drops the push alias, clears the stored account and opens the login. */
    @Test
    public void logOut() throws Exception {
        loggedIn();
        // The alias is recorded in the "jpush" preferences, which the check after logout reads
        // directly.
        JPushInterface.setAlias(app(), 0, PHONE);
        SharedPreferenceUtils.putBoolean(app(), "BACK_PERSON", true);
        PersonalData_Activity data = open(PersonalData_Activity.class);
        tap(data, R.id.bt_tc);
        // The dialog text must begin with the title and then the message, each followed by "|".
        assertTrue(dialogText().startsWith("退出登录|确认退出?|"));
        tapDialog("取消");
        // Cancelling must leave the stored account, and BACK_PERSON, untouched.
        assertTrue(SharedPreferenceUtils.getBoolean(app(), "BACK_PERSON"));
        tap(data, R.id.bt_tc);
        tapDialog("确认");
        assertTrue(data.isFinishing());
        assertEquals("", pref("PHONE_NUMBER"));
        assertEquals("", pref("TOKEN"));
        // Confirming must clear the phone, the token and BACK_PERSON, remove the push alias, and
        // then start the login screen.
        assertFalse(SharedPreferenceUtils.getBoolean(app(), "BACK_PERSON"));
        assertNull(app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        until("the login screen", started(Login_Activity.class));
    }

    /** Job 12: when the stored login no longer works, tapping a message ends in a forced re-login. */
    @Test
    public void failedTokenRefreshForcesReLogin() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        server.sendMessage("1", phone, "办公通知");
        // Overwriting the stored password hash makes any fresh login with the stored account fail
        // once the message list needs it.
        SharedPreferenceUtils.putString(app(), "PARS_WORD", "changed");
        final BsMessage_Activity messages = open(BsMessage_Activity.class);
        final android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                find(messages.findViewById(R.id.recycler_bsmessage), android.support.v7.widget.RecyclerView.class);
        until("the messages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll measures and lays the list out at 1080×1920, so the RecyclerView
                // creates and sizes its rows. The wait ends only when a first row exists with a
                // height above zero, so the click lands on a real row.
                list.measure(0, 0);
                list.layout(0, 0, 1080, 1920);
                return list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0;
            }
        });
        list.getChildAt(0).performClick();
        until("the failure dialog", dialogShows("登录失败"));
        // The failure dialog comes before any screen is started. Only confirming it finishes this
        // screen, clears the account and opens the login.
        assertNull(nextStarted());
        tapDialog("确认");
        assertTrue(messages.isFinishing());
        assertEquals("", pref("PHONE_NUMBER"));
        until("the login screen", started(Login_Activity.class));
    }

    /** Job 13: Back once warns, Back again within the time leaves, on the login and the main screen. */
    @Test
    public void doubleBackLeaves() throws Exception {
        Login_Activity login = open(Login_Activity.class);
        // The screens reset their flag on a thread after SystemClock.sleep(2500), which Robolectric's
        // clock answers at once; holding the clock's lock keeps the two presses within the time.
        synchronized (org.robolectric.shadows.ShadowPausedSystemClock.class) {
            login.onBackPressed();
            assertEquals("再按一次,退出应用", toast());
            assertFalse(login.isFinishing());
            login.onBackPressed();
            assertTrue(login.isFinishing());
        }

        // Logs in first so MainActivity opens with an account. Its warning toast comes from the
        // exit_back string rather than from a literal.
        loggedIn();
        MainActivity main = open(MainActivity.class);
        synchronized (org.robolectric.shadows.ShadowPausedSystemClock.class) {
            main.onBackPressed();
            assertEquals(main.getString(R.string.exit_back), toast());
            assertFalse(main.isFinishing());
            main.onBackPressed();
            assertTrue(main.isFinishing());
        }
    }
}
