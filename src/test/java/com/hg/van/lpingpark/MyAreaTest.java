/*
 * Robolectric tests drive the personal area of the app (profile fields, sex, avatar, password,
 * shipping addresses and the my-lists screens) as a logged-in user, and check each screen against
 * what the test server stores. Each test mostly starts from a fresh account made with freshPhone
 * and loggedIn. It opens screens with open or a Robolectric controller, acts through tap and type,
 * and waits with until for asynchronous replies before asserting. Stored data is read back through
 * blocking calls on ApiManager's test repository (profile, addresses), so the screen and the
 * server are both checked. Lifecycle chains such as pause().stop().restart().start().resume() make
 * a screen reload after an edit made elsewhere, and server.hold, release and fail steer when
 * replies arrive and whether they fail.
 */
package com.hg.van.lpingpark;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hg.van.lpingpark.activity.MyActivities_Activity;
import com.hg.van.lpingpark.activity.MyTopic_Activity;
import com.hg.van.lpingpark.activity.login_register.Login_Activity;
import com.hg.van.lpingpark.activity.my.person.ModifyActivity;
import com.hg.van.lpingpark.activity.my.person.ModifyShoppingAddress_Activity;
import com.hg.van.lpingpark.activity.my.person.ModifyText_Activity;
import com.hg.van.lpingpark.activity.my.person.MyApplyDetailsActivity;
import com.hg.van.lpingpark.activity.my.person.MyWorkDetailsActivity;
import com.hg.van.lpingpark.activity.my.person.My_Apply_Activity;
import com.hg.van.lpingpark.activity.my.person.My_Work_Activity;
import com.hg.van.lpingpark.activity.my.person.NewAddress_Activity;
import com.hg.van.lpingpark.activity.my.person.PersonalData_Activity;
import com.hg.van.lpingpark.activity.my.person.ShippingAddress_Activity;
import com.hg.van.lpingpark.fragments.circle.ActivitiesLaunch_Fragment;
import com.hg.van.lpingpark.fragments.circle.ActivitiesParticipate_Fragment;
import com.hg.van.lpingpark.fragments.circle.TopicLaunch_Fragment;
import com.hg.van.lpingpark.fragments.circle.TopicParticipate_Fragment;
import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.ApplyReleaseRequestBean;
import com.syrenex.net.bean.request.GetDeliveryAddressListRequestBean;
import com.syrenex.net.bean.request.LUEDetailsSubmitRequestBean;
import com.syrenex.net.bean.request.PersonalDataRequestBean;
import com.syrenex.net.bean.request.PersonalDateUpdateRequestBean;
import com.syrenex.net.bean.request.PersonalLoginRequestBean;
import com.syrenex.net.bean.request.ReviewReleaseRequestBean;
import com.syrenex.net.bean.response.GetDeliveryAddressListResultBean;
import com.syrenex.net.bean.response.PersonalDataResultBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area F of the jobs: personal data, password, addresses and my lists. */
public class MyAreaTest extends AppTestBase {

    /**
     * Notice the committee account gets in place of an edit screen; committeeMayNotEdit checks
     * each refusing dialog against it.
     */
    private static final String NO_EDIT = "为保证安全，您的个人资料由管理员统一管理，若需修改，请联系管理员";

    /** Job 75: the my tab shows the account and opens the personal data screen with its empty-field hints. */
    @Test
    public void myTabOpensPersonalData() throws Exception {
        // A fresh phone gives a new account with no profile filled in, so every field shows its
        // empty-field hint.
        String phone = freshPhone();
        loggedIn(phone);
        MainActivity main = open(MainActivity.class);
        // The account name shows only after the my tab's request answers, so the test waits before
        // opening the data screen.
        tap(main, R.id.re_my);
        until("my name", shows(main, R.id.tv_my_name, phone));
        tap(main, R.id.rl_my_data);
        // nextStarted returns the intent the tap started, and open launches the screen from it, so
        // the screen gets the extras the app passed.
        PersonalData_Activity data = open(PersonalData_Activity.class, nextStarted());
        until("profile", shows(data, R.id.tv_named, "点击编辑昵称"));
        // With no nickname set, the id and telephone rows both show the login phone.
        assertEquals(phone, text(data, R.id.tv_id_person));
        assertEquals("点击选择性别", text(data, R.id.tv_six));
        assertEquals(phone, text(data, R.id.tv_telnumber));
        assertEquals("点击编辑所在公司", text(data, R.id.tv_company));
    }

    /** Job 76: each row opens its edit screen; submit follows the text's length, an empty field toasts, a value is stored and the my tab shows the new name. */
    @Test
    public void editProfileFields() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        // The main screen is kept as a controller so it can be cycled later and shown to pick up
        // the new nickname.
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        tap(shell.get(), R.id.re_my);
        until("my name", shows(shell.get(), R.id.tv_my_name, phone));
        ActivityController<PersonalData_Activity> screen = Robolectric.buildActivity(PersonalData_Activity.class).setup();
        PersonalData_Activity data = screen.get();
        until("profile", shows(data, R.id.tv_named, "点击编辑昵称"));
        // The nickname row must start the text edit screen with modifyType 3, the value that
        // selects the nickname form.
        tap(data, R.id.rl_nc);
        Intent edit = nextStarted();
        assertEquals(3, edit.getIntExtra("modifyType", 0));
        ModifyText_Activity nick = open(ModifyText_Activity.class, edit);
        assertEquals("修改昵称", text(nick, R.id.tv_title));
        // Submitting with nothing typed gives the empty-field toast and does not send.
        tap(nick, R.id.tv_message_set);
        assertEquals("修改昵称不能为空!", toast());
        TextView submit = nick.findViewById(R.id.tv_message_set);
        EditText field = nick.findViewById(R.id.edit_nickname);
        // The submit button's clickability follows the field's length: after typing three
        // characters and deleting the last one, two are left and it is clickable; clearing the
        // field makes it not clickable.
        field.setText("阿星x");
        field.getText().delete(2, 3);
        assertTrue(submit.isClickable());
        field.getText().clear();
        assertFalse(submit.isClickable());
        field.setText("阿星");
        tap(nick, R.id.tv_message_set);
        // The success dialog shows only after the server answers; tapping its confirm button
        // closes the edit screen.
        until("saved", dialogShows("更改成功!"));
        tapDialog("确认");
        assertTrue(nick.isFinishing());
        // The stored nickname is read back from the server, not from the screen.
        assertEquals("阿星", profile(phone).getNickName());
        // Stopping and restarting the main screen makes it reload the profile, so the my tab shows
        // the new name.
        shell.pause().stop().restart().start().resume();
        until("my tab renamed", shows(shell.get(), R.id.tv_my_name, "阿星"));
        screen.pause().stop().restart().start().resume();
        until("reloaded", shows(data, R.id.tv_named, "阿星"));

        // These four arrays run in step: entry i is the row to tap, the field to fill, the toast
        // for an empty submit and the value to save, for phone, real name and company.
        int[] rows = {R.id.rl_sjhm, R.id.rl_zsxm, R.id.rl_company};
        int[] fields = {R.id.edit_linkphone, R.id.edit_realname, R.id.edit_company};
        String[] empty = {"修改手机号不能为空!", "修改姓名不能为空!", "修改企业不能为空!"};
        String[] values = {"13911112222", "林小星", "星河智能科技有限公司"};
        for (int i = 0; i < rows.length; i++) {
            tap(data, rows[i]);
            ModifyText_Activity modify = open(ModifyText_Activity.class, nextStarted());
            tap(modify, R.id.tv_message_set);
            assertEquals(empty[i], toast());
            type(modify, fields[i], values[i]);
            tap(modify, R.id.tv_message_set);
            until("saved", dialogShows("更改成功!"));
            // Only the company form (i == 2) loads a list of companies; the test waits for that
            // list to fill before it closes the dialog.
            if (i == 2) {
                ListView companies = modify.findViewById(R.id.lv_company);
                until("companies", () -> companies.getAdapter() != null && companies.getAdapter().getCount() > 0);
            }
            tapDialog("确认");
            // Each save is checked by cycling the data screen so it loads the profile again.
            screen.pause().stop().restart().start().resume();
            // The inline array picks the label for row i on the data screen: telephone, name,
            // company.
            until("reloaded", shows(data, new int[]{R.id.tv_telnumber, R.id.tv_name, R.id.tv_company}[i], values[i]));
        }
        PersonalDataResultBean saved = profile(phone);
        assertEquals("13911112222", saved.getPhone());
        assertEquals("林小星", saved.getRealName());
        assertEquals("星河智能科技有限公司", saved.getCompany());
        // This row refuses edits and only toasts.
        tap(data, R.id.rl_gs);
        assertEquals("公司名称不能更改!", toast());
        // While replies are held, the profile has not loaded, yet tapping the nickname row must
        // still start the edit screen.
        server.hold();
        PersonalData_Activity early = open(PersonalData_Activity.class);
        tap(early, R.id.rl_nc);
        server.release();
        assertEquals(ModifyText_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Jobs 76-79: a committee account may not edit its data or password. */
    @Test
    public void committeeMayNotEdit() throws Exception {
        // This fixed phone logs in as the committee account.
        loggedIn("13900000000");
        PersonalData_Activity data = open(PersonalData_Activity.class);
        until("profile", shows(data, R.id.tv_named, "园区管委会"));
        // Each of the nickname, sex, avatar and password rows must show the notice dialog instead
        // of opening anything.
        for (int row : new int[]{R.id.rl_nc, R.id.rl_xb, R.id.rl_tx, R.id.rl_xgmm}) {
            tap(data, row);
            assertTrue(dialogText().contains("提示|" + NO_EDIT));
            tapDialog("确认");
        }
        // A null here means no tap in the loop started a screen.
        assertEquals(null, nextStarted());
    }

    /** Job 77: the sex menu changes the label at once and resends the cached contact phone. */
    @Test
    public void changeSex() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        // A contact phone is stored through the API first, so the data screen has one cached to
        // send back with the sex change.
        PersonalDateUpdateRequestBean update = new PersonalDateUpdateRequestBean();
        update.setPhone(phone);
        update.setLinkPhone("13922223333");
        ApiManager.get().getTestNetRepositoryModel().personalDataUpdate(update).blockingFirst();
        PersonalData_Activity data = open(PersonalData_Activity.class);
        until("profile", shows(data, R.id.tv_telnumber, "13922223333"));
        // settled lets the screen finish its loading before the tap.
        settled();
        tap(data, R.id.rl_xb);
        // The sex menu shows its title followed by the two choices.
        assertTrue(dialogText().startsWith("选择性别|男|女|"));
        tapDialog("女");
        // The label changes at once, before the server has answered.
        assertEquals("女", text(data, R.id.tv_six));
        // The profile's phone must still be the seeded contact phone, so the update sent with the
        // sex carried it and did not clear it.
        until("sex stored", () -> "女".equals(profile(phone).getSex()));
        assertEquals("13922223333", profile(phone).getPhone());
    }

    /** Job 78: a picked and cropped picture is uploaded as the avatar; a refused camera toasts. */
    @Test
    public void changeAvatar() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        PersonalData_Activity data = open(PersonalData_Activity.class);
        until("profile", shows(data, R.id.tv_named, "点击编辑昵称"));
        tap(data, R.id.rl_tx);
        assertTrue(dialogText().startsWith("更换头像|从手机相册选择|拍一张|"));
        // Choosing the album option must start an ACTION_PICK intent; its result is then given
        // back to the screen by hand.
        tapDialog("从手机相册选择");
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // receiveResult hands the picked picture back to the screen as if the picker had returned
        // it, which makes the screen start the crop step.
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = nextStarted();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The crop must write to a URI other than the picked one, and its last segment must have
        // no colon.
        assertFalse(picked.equals(output) || output.getLastPathSegment().contains(":"));
        Bitmap photo = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The crop result carries a 150 by 150 bitmap under the "data" extra; the screen uploads
        // it and the stored picture URL must point under the server's /files/u/ path.
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        until("avatar stored", () -> profile(phone).getPicture().startsWith(server.root() + "/files/u/"));

        tap(data, R.id.rl_tx);
        tapDialog("拍一张");
        // Feeds the screen a refused camera permission: -1 is PackageManager.PERMISSION_DENIED.
        data.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("你拒绝了权限，该功能不可用\n可在应用设置里授权拍照哦", toast());
    }

    /** Job 79: the password changes with an SMS code after each check in turn; the new token is kept. */
    @Test
    public void changePassword() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        // The token stored at login is kept to check that the password change stores a different
        // one.
        String oldToken = SharedPreferenceUtils.getString(RuntimeEnvironment.getApplication(), "TOKEN");
        ModifyActivity modify = open(ModifyActivity.class);
        // The phone field starts with the logged-in phone.
        assertEquals(phone, text(modify, R.id.edit_forget_tel));
        // Each row is phone, code, new password, confirmation and the toast expected. The checks
        // run in turn, so each row fills just what the earlier checks need and leaves the next one
        // failing; the last row fails only because the confirmation differs.
        String[][] steps = {
                {"", "", "", "", "手机号码为空!"},
                {"1380000", "", "", "", "请填写正确的手机号!"},
                {phone, "", "", "", "验证码不能为空!"},
                {phone, "123456", "", "654321", "密码不能为空"},
                {phone, "123456", "654321", "654322", "两次密码必须一致"}};
        for (String[] step : steps) {
            type(modify, R.id.edit_forget_tel, step[0]);
            type(modify, R.id.edit_forget_string, step[1]);
            type(modify, R.id.edit_forget_set_pwd, step[2]);
            type(modify, R.id.edit_forget_enter_pwd, step[3]);
            tap(modify, R.id.bt_forget);
            assertEquals(step[4], toast());
        }
        // The send-code button has its own phone checks, separate from the submit checks above.
        type(modify, R.id.edit_forget_tel, "");
        tap(modify, R.id.bt_forget_yanzheng);
        assertEquals("手机号不能为空!", toast());
        type(modify, R.id.edit_forget_tel, "1380000");
        tap(modify, R.id.bt_forget_yanzheng);
        assertEquals("输入的手机号有误", toast());
        // Replaces the first three digits of a fresh phone with 199, e.g. 13812345678 would give
        // 19912345678, so the code button is tried on a number starting with 199.
        String newNumber = "199" + freshPhone().substring(3);
        type(modify, R.id.edit_forget_tel, newNumber);
        tap(modify, R.id.bt_forget_yanzheng);
        until("code for a 199 number", () -> server.lastCode(newNumber) != null);
        // While the countdown runs the send button is disabled.
        assertFalse(modify.findViewById(R.id.bt_forget_yanzheng).isEnabled());
        // Moving the clock 61 seconds ends the countdown, and the button then shows the resend
        // label.
        later(61000);
        assertEquals("重新发送", text(modify, R.id.bt_forget_yanzheng));

        // The code sent at registration is kept so the wait below can tell a new code from it.
        String registered = server.lastCode(phone);
        type(modify, R.id.edit_forget_tel, phone);
        tap(modify, R.id.bt_forget_yanzheng);
        until("code", () -> !registered.equals(server.lastCode(phone)));
        type(modify, R.id.edit_forget_string, server.lastCode(phone));
        type(modify, R.id.edit_forget_set_pwd, "654321");
        type(modify, R.id.edit_forget_enter_pwd, "654321");
        tap(modify, R.id.bt_forget);
        // The success dialog asks to log in again; the new token must already be stored by then.
        until("changed", dialogShows("修改成功|重新登录?"));
        String token = SharedPreferenceUtils.getString(RuntimeEnvironment.getApplication(), "TOKEN");
        assertFalse(token.isEmpty() || token.equals(oldToken));
        PersonalLoginRequestBean login = new PersonalLoginRequestBean();
        login.setPhone(phone);
        // The server takes MD5 hashes of passwords, so the login check sends the hash of the new
        // one; code 0 means it was accepted.
        login.setPassword(MD5Utils.string2MD5("654321"));
        assertEquals(0, ApiManager.get().getTestNetRepositoryModel().personalLogin(login).blockingFirst().getCode());
        tapDialog("确认");
        assertEquals(Login_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Jobs 80-84: addresses are listed, added, edited, made default and deleted, each with its checks; a reloaded list shows the stored default. */
    @Test
    public void shippingAddresses() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        // Counts subscriptions whose observer class is Shopping_Adapter or one of its inner
        // classes, so the test can check that drawing the rows does not itself send a set-default
        // request.
        final java.util.concurrent.atomic.AtomicInteger defaults = new java.util.concurrent.atomic.AtomicInteger();
        // The hook already set is kept and called for every subscription, so other behaviour stays
        // in place.
        final io.reactivex.functions.BiFunction<? super io.reactivex.Observable, ? super io.reactivex.Observer, ? extends io.reactivex.Observer> counted = io.reactivex.plugins.RxJavaPlugins.getOnObservableSubscribe();
        io.reactivex.plugins.RxJavaPlugins.setOnObservableSubscribe((source, observer) -> {
            if (observer.getClass().getName().startsWith(com.hg.van.lpingpark.adapter.Shopping_Adapter.class.getName())) defaults.incrementAndGet();
            return counted.apply(source, observer);
        });
        ShippingAddress_Activity list = open(ShippingAddress_Activity.class);
        assertEquals("收货地址", text(list, R.id.tv_title));
        tap(list, R.id.ll_close);
        assertEquals(NewAddress_Activity.class.getName(), nextStarted().getComponent().getClassName());
        // Each row is name, phone, address and the toast expected; a null toast means the save
        // must succeed and close the screen.
        String[][] adds = {{"", "", "", "信息不能为空哦!"}, {"张三", "1380", "科技路1号", "手机号要填对哟,快递小哥联系不上~"},
                {"张三", "13812345678", "科技路1号", null}, {"李四", "13887654321", "科技路2号", null}};
        for (String[] add : adds) {
            NewAddress_Activity screen = open(NewAddress_Activity.class);
            type(screen, R.id.et_modify_linkman, add[0]);
            type(screen, R.id.et_modify_tel, add[1]);
            type(screen, R.id.et_modify_address, add[2]);
            tap(screen, R.id.bt_modify_address);
            if (add[3] != null) {
                assertEquals(add[3], toast());
            } else {
                until("saved", dialogShows("保存成功"));
                tapDialog("确认");
                assertTrue(screen.isFinishing());
            }
        }
        // The screen loads the list in initData and again in onStart: let each load land before the taps.
        org.robolectric.android.controller.ActivityController<ShippingAddress_Activity> opening =
                org.robolectric.Robolectric.buildActivity(ShippingAddress_Activity.class).create();
        list = opening.get();
        // find looks inside the recycler_address view for its RecyclerView.
        RecyclerView rows = (RecyclerView) find(list.findViewById(R.id.recycler_address), RecyclerView.class);
        // The first load comes from create alone; the test waits for it before starting the rest
        // of the lifecycle.
        until("two addresses", () -> rows.getAdapter().getItemCount() == 2);
        opening.start().postCreate(null).resume().visible();
        // The second load comes from onStart; row 1 must also be bound before its views are read.
        until("two addresses again", () -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("张三", ((TextView) row(rows, 0).findViewById(R.id.tv_shopping_name)).getText().toString());
        // The first address added is the default, shown by a checked radio button.
        assertTrue(radio(rows, 0).isChecked());
        assertFalse(radio(rows, 1).isChecked());
        // Zero means no Shopping_Adapter observer subscribed while the rows were drawn.
        assertEquals(0, defaults.get());

        // Clicking the second radio button makes that address the default; the server then lists
        // it first.
        radio(rows, 1).performClick();
        until("new default drawn", () -> !radio(rows, 0).isChecked() && radio(rows, 1).isChecked());
        assertEquals("李四", addresses(phone).get(0).getCneeName());

        // The screen has not reloaded, so row 0 is still the first address; after the edit the
        // server lists it second, behind the default.
        row(rows, 0).findViewById(R.id.tv_update).performClick();
        Intent edit = nextStarted();
        ModifyShoppingAddress_Activity modify = open(ModifyShoppingAddress_Activity.class, edit);
        tap(modify, R.id.bt_modify_address);
        assertEquals("更改的信息不能为空哦!", toast());
        type(modify, R.id.et_modify_linkman, "张小三");
        type(modify, R.id.et_modify_tel, "13812345679");
        type(modify, R.id.et_modify_address, "科技路3号");
        tap(modify, R.id.bt_modify_address);
        until("edited", dialogShows("更改成功"));
        tapDialog("确认");
        assertTrue(modify.isFinishing());
        assertEquals("张小三", addresses(phone).get(1).getCneeName());
        // Opened without an intent, the modify screen has no address to edit, and the server
        // refuses the change.
        ModifyShoppingAddress_Activity unknown = open(ModifyShoppingAddress_Activity.class);
        type(unknown, R.id.et_modify_linkman, "王五");
        type(unknown, R.id.et_modify_tel, "13812345670");
        type(unknown, R.id.et_modify_address, "科技路4号");
        tap(unknown, R.id.bt_modify_address);
        until("refused", () -> "更改失败!".equals(toast()));
        // With the server failing, the same submit gives the network error toast instead.
        server.fail(true);
        tap(unknown, R.id.bt_modify_address);
        until("failed", () -> "网络异常，请稍后重试".equals(toast()));
        server.fail(false);
        // Reloading puts the stored default first, so row 0 is checked and row 1 shows the edited
        // address.
        opening.pause().stop().restart().start().resume();
        until("reloaded", () -> rows.findViewHolderForAdapterPosition(1) != null
                && "张小三".equals(((TextView) row(rows, 1).findViewById(R.id.tv_shopping_name)).getText().toString()));
        assertTrue(radio(rows, 0).isChecked());
        assertFalse(radio(rows, 1).isChecked());

        // Making row 1 the default and deleting row 0 leaves one address, which must be drawn as
        // the default.
        radio(rows, 1).performClick();
        until("default moved", () -> radio(rows, 1).isChecked());
        row(rows, 0).findViewById(R.id.tv_delete).performClick();
        assertTrue(dialogText().startsWith("删除|是否删除联系人李四的收获地址?|"));
        tapDialog("确认");
        until("deleted", () -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null
                && radio(rows, 0).isChecked());
        assertEquals(1, addresses(phone).size());
    }

    /** Jobs 85-86: my topics and my activities list what I joined and what I started; deleting my activity leaves the other lists' rows. */
    @Test
    public void myTopicsAndActivities() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        // Starts a topic and an activity from this account, so each shows in its started list.
        send(phone, "topic", 2, "我发起的话题");
        send(phone, "comActivity", 1, "我发起的活动");
        // A review on post 1 puts that topic in the joined list; reviewRelease must answer with
        // code 0.
        ReviewReleaseRequestBean review = new ReviewReleaseRequestBean(false);
        review.setId(1);
        review.setContent("不错");
        review.setPhone(phone);
        assertEquals(0, ApiManager.get().getTestNetRepositoryModel().reviewRelease(review).blockingFirst().getCode());
        // An apply request puts an activity in the joined activities list; applyRelease must
        // answer with code 0.
        ApplyReleaseRequestBean apply = new ApplyReleaseRequestBean();
        apply.setId(-3);
        apply.setRealName("张三");
        apply.setLinkPhone("13812345678");
        apply.setPhone(phone);
        assertEquals(0, ApiManager.get().getTestNetRepositoryModel().applyRelease(apply).blockingFirst().getCode());

        MyTopic_Activity topics = open(MyTopic_Activity.class);
        assertEquals("我的话题", text(topics, R.id.tv_title));
        until("joined topic", inFragment(topics, TopicParticipate_Fragment.class, "园区食堂新菜单大家觉得怎么样"));
        until("started topic", inFragment(topics, TopicLaunch_Fragment.class, "我发起的话题"));
        MyActivities_Activity activities = open(MyActivities_Activity.class);
        until("joined activity", inFragment(activities, ActivitiesParticipate_Fragment.class, "端午包粽子亲子活动"));
        until("started activity", inFragment(activities, ActivitiesLaunch_Fragment.class, "我发起的活动"));

        // Climbs from the text view up to the row that is a direct child of the RecyclerView,
        // where the delete button is.
        View own = findText(activities.getWindow().getDecorView(), "我发起的活动");
        while (!(own.getParent() instanceof RecyclerView)) own = (View) own.getParent();
        own.findViewById(R.id.iv_delete).performClick();
        tapDialog("确认");
        // inFragment returns a Callable, so call() runs the check once here.
        until("deleted", () -> !inFragment(activities, ActivitiesLaunch_Fragment.class, "我发起的活动").call());
        assertTrue(inFragment(activities, ActivitiesParticipate_Fragment.class, "端午包粽子亲子活动").call()
                && inFragment(topics, TopicParticipate_Fragment.class, "园区食堂新菜单大家觉得怎么样").call()
                && inFragment(topics, TopicLaunch_Fragment.class, "我发起的话题").call());

        // A failed load-more of my started activities is tried again on the next scroll; a row of page 2 opens its own post.
        for (int i = 1; i <= 7; i++) {
            // Seven more started activities; the newest shows on the first page and 我的活动1 is
            // reached only by loading more.
            send(phone, "comActivity", 1, "我的活动" + i);
        }
        MyActivities_Activity paged = open(MyActivities_Activity.class);
        until("first page", inFragment(paged, ActivitiesLaunch_Fragment.class, "我的活动7"));
        View decor = paged.getWindow().getDecorView();
        // The decor view is given a 1080 by 600 size so the lists have a height and can scroll.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 600);
        RecyclerView launched = null;
        // The started list is the RecyclerView inside the ActivitiesLaunch_Fragment.
        for (Fragment f : paged.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivitiesLaunch_Fragment) launched = (RecyclerView) find(f.getView(), RecyclerView.class);
        }
        final RecyclerView list = launched;
        // The first load-more, set off by scrolling to the end, fails.
        server.fail(true);
        list.scrollBy(0, 100000);
        settled();
        server.fail(false);
        // Each try scrolls up a little and back to the end to set off load-more again, until the
        // second page's row appears.
        until("second page", () -> {
            list.scrollBy(0, -100);
            list.scrollBy(0, 100000);
            return inFragment(paged, ActivitiesLaunch_Fragment.class, "我的活动1").call();
        });
        View second = findText(list, "我的活动1");
        while (second.getParent() != list) second = (View) second.getParent();
        second.performClick();
        // The started intent's comId must be the id of the stored post with this theme, so the row
        // opens its own post.
        assertTrue(server.table("posts").contains("{\"id\":" + nextStarted().getIntExtra("comId", 0) + ",\"kind\":\"company\",\"category\":1,\"theme\":\"我的活动1\""));
    }

    /** Jobs 87-88: my enrolments and my affairs list their rows after the delay and open their details. */
    @Test
    public void myEnrolmentsAndAffairs() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        // Enrols the account in activity 1 through the API, so it shows in the my enrolments list.
        LUEDetailsSubmitRequestBean enroll = new LUEDetailsSubmitRequestBean();
        LUEDetailsSubmitRequestBean.DataBean person = new LUEDetailsSubmitRequestBean.DataBean();
        person.setActivityId("1");
        // The user id is the one stored at login.
        person.setUserId(SharedPreferenceUtils.getString(RuntimeEnvironment.getApplication(), "ID"));
        person.setName("张三");
        person.setUnionId("1");
        person.setPhone(phone);
        person.setIdCard("330101199001011234");
        person.setAge(34);
        person.setGender("1");
        enroll.setData(person);
        ApiManager.get().getTestLpgkNetRepositoryModel().addEnroll(enroll).blockingFirst();

        My_Apply_Activity apply = open(My_Apply_Activity.class);
        // The screen fills a field with the reply and shows it only later; arrived waits for the
        // field to be set.
        arrived(apply, "applyResultBeans");
        // Replies are held from here, so any further request the screen makes stays unanswered
        // while the rows show.
        server.hold();
        later(1500);
        until("enrolment row", shows(apply, R.id.tv_itme_my_apply_title, "职工篮球联赛"));
        RecyclerView.Adapter<?> applyRows = ((com.hg.van.lpingpark.view.RefreshRecyclerView) apply.findViewById(R.id.my_apply_recycler_view)).getRecyclerView().getAdapter();
        later(3000);
        // The row count stays 2 through the wait and after the held replies are released, so no
        // later reply adds rows.
        assertEquals(2, applyRows.getItemCount());
        server.release();
        settled();
        assertEquals(2, applyRows.getItemCount());
        assertEquals("待审核", text(apply, R.id.tv_itme_my_apply_state));
        tap(apply, R.id.rl_itme_my_apply);
        MyApplyDetailsActivity detail = open(MyApplyDetailsActivity.class, nextStarted());
        until("enrolment detail", shows(detail, R.id.tv_my_apply_status, "待审核"));
        // The detail fields are joined with "|" into one string so all five are checked in a
        // single assertion.
        assertEquals("张三|园区总工会|男|34|" + phone, text(detail, R.id.tv_my_apply_name) + "|" + text(detail, R.id.tv_my_apply_labor_union_name)
                + "|" + text(detail, R.id.tv_my_apply_sex) + "|" + text(detail, R.id.tv_my_apply_age) + "|" + text(detail, R.id.tv_my_apply_phone));

        // The account logged in without a phone is the one that has affairs to list.
        loggedIn();
        My_Work_Activity work = open(My_Work_Activity.class);
        arrived(work, "workResultBeanList");
        server.hold();
        later(1500);
        until("affair rows", shows(work, R.id.tv_itme_my_work_title, "企业入驻申请"));
        RecyclerView.Adapter<?> workRows = ((com.hg.van.lpingpark.view.RefreshRecyclerView) work.findViewById(R.id.my_work_recycler_view)).getRecyclerView().getAdapter();
        later(3000);
        assertEquals(3, workRows.getItemCount());
        server.release();
        settled();
        assertEquals(3, workRows.getItemCount());
        tap(work, R.id.rl_itme_my_work);
        MyWorkDetailsActivity apply2 = open(MyWorkDetailsActivity.class, nextStarted());
        until("apply panel", shows(apply2, R.id.tv_my_work_decldetail_apply_name, "星河智能科技有限公司"));
        // An enterprise application shows the apply panel and hides the records panel.
        assertEquals(View.GONE, apply2.findViewById(R.id.ll_my_work_decldetail_records).getVisibility());
        // An id and a declarationId open the records panel instead.
        Intent record = new Intent(RuntimeEnvironment.getApplication(), MyWorkDetailsActivity.class)
                .putExtra("id", "2").putExtra("declarationId", "12");
        MyWorkDetailsActivity records = open(MyWorkDetailsActivity.class, record);
        until("records panel", shows(records, R.id.tv_my_work_decldetail_records_code, "91330110MA2XXXXX1K"));
        assertEquals(View.GONE, records.findViewById(R.id.ll_my_work_decldetail_apply).getVisibility());
        server.fail(true);
        // A failed load of the detail gives the network error toast.
        open(MyWorkDetailsActivity.class, record);
        until("failure shown", () -> "网络异常，请稍后重试".equals(toast()));
        server.fail(false);

        // Screens closed before their reply are not filled in afterwards.
        server.hold();
        // Both screens are built and destroyed while their replies are held.
        ActivityController<MyApplyDetailsActivity> closedApply = Robolectric.buildActivity(MyApplyDetailsActivity.class, detail.getIntent()).setup();
        ActivityController<MyWorkDetailsActivity> closedWork = Robolectric.buildActivity(MyWorkDetailsActivity.class, record).setup();
        closedApply.pause().stop().destroy();
        closedWork.pause().stop().destroy();
        server.release();
        until("detail again", shows(open(MyApplyDetailsActivity.class, detail.getIntent()), R.id.tv_my_apply_status, "待审核"));
        until("records again", shows(open(MyWorkDetailsActivity.class, record), R.id.tv_my_work_decldetail_records_code, "91330110MA2XXXXX1K"));
        // Both fields stay empty, so the replies released after the screens were destroyed did not
        // fill them.
        assertEquals("", text(closedApply.get(), R.id.tv_my_apply_status) + text(closedWork.get(), R.id.tv_my_work_decldetail_records_code));
    }

    /**
     * Reads the stored profile of the phone from the server, blocking until it answers.
     */
    private static PersonalDataResultBean profile(String phone) {
        PersonalDataRequestBean request = new PersonalDataRequestBean();
        request.setPhone(phone);
        return ApiManager.get().getTestNetRepositoryModel().personalData(request).blockingFirst();
    }

    /**
     * Reads the phone's shipping address list from the server, in the server's order.
     */
    private static List<GetDeliveryAddressListResultBean.DataBean> addresses(String phone) {
        GetDeliveryAddressListRequestBean request = new GetDeliveryAddressListRequestBean();
        request.setPhone(phone);
        return ApiManager.get().getTestNetRepositoryModel().getDeliveryAddressList(request).blockingFirst().getData();
    }

    /**
     * Casts the view to TextView; an id that is not a TextView throws a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> shows(Activity activity, int id, String text) {
        // Checks for the view first, so a screen still being built reports false instead of
        // throwing.
        return () -> activity.findViewById(id) != null && text.equals(text(activity, id));
    }

    /**
     * True when any attached fragment of the given class has a view containing the text; fragments
     * whose view is not yet created are skipped.
     */
    private static Callable<Boolean> inFragment(FragmentActivity activity, Class<? extends Fragment> type, String text) {
        return () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && findText(f.getView(), text) != null) return true;
            }
            return false;
        };
    }

    private static View row(RecyclerView rows, int position) {
        // Throws a NullPointerException when the position is not bound, so callers wait for the
        // row first.
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The row's radio button; its checked state marks the default address.
     */
    private static CompoundButton radio(RecyclerView rows, int position) {
        return row(rows, position).findViewById(R.id.rb_moren);
    }

    /** Waits until the screen's request has answered (the list it keeps for its delayed display is set). */
    private static void arrived(Activity screen, String name) throws Exception {
        // getDeclaredField looks only at the screen's own class, not its superclasses;
        // setAccessible lets a private field be read.
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        until(name, () -> field.get(screen) != null);
    }
}
