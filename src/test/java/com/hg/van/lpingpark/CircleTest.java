/*
 * Robolectric tests that drive the circle screens against the shared local ParkServer: category
 * tabs and the company grid with paging, posting forms and their field checks, detail screens with
 * like, comment, enrolment and share, deleting one's own posts, and pull-to-refresh. Each test
 * logs in through AppTestBase, then opens screens, types and taps through real views. It waits
 * with until or settled for the network calls to end before it asserts on shown text, toasts,
 * started intents or rows read back from the server's store. The private helpers lay views out at
 * a width of 1080 px so that text and row lookups see measured views, and reach into the server's
 * store by reflection to rename publishers or empty a table. Where a test turns on server failures
 * or swaps the stored phone or token, it sets them back before the step that must succeed.
 */
package com.hg.van.lpingpark;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hg.van.lpingpark.activity.EnrollActivity;
import com.hg.van.lpingpark.activity.MyTopic_Activity;
import com.hg.van.lpingpark.activity.circle.ActiveList_Activity;
import com.hg.van.lpingpark.activity.my.feedback.Commit_Activity;
import com.hg.van.lpingpark.activity.circle.CircleCompanyDetail_Activity;
import com.hg.van.lpingpark.activity.circle.CircleTopicDetail_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostCircle_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostComplaints_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostSrcSend_Activity;
import com.hg.van.lpingpark.activity.postmessage.PostTopic_Activity;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.stefan.pickturelib.Pickture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area D of the jobs: the circle. */
public class CircleTest extends AppTestBase {

    /** Jobs 52, 53, 66: the circle tab lists posts per category, a row opens its detail, its menu opens the posting screens and the activity list. */
    @Test
    public void circleTabListsPostsByCategory() throws Exception {
        // Stores the seeded phone, its hashed password and a token fetched from the server, so the
        // screen's calls go out as that user.
        loggedIn();
        final MainActivity main = open(MainActivity.class);
        // The circle tab must be shown before its tab strip is looked up and waited on.
        tap(main, R.id.re_circle);
        final TabLayout tabs = main.findViewById(R.id.tabLayout_topic);
        // Three seeded categories, plus the company circle page and the union events page, make 5
        // tabs; companyCircleGrid empties the categories and then expects 2.
        until("categories, company circle and union events", () -> tabs.getTabCount() == 5);
        assertEquals("技术交流", tabs.getTabAt(1).getText().toString());
        until("activity row", () -> find(main, "端午包粽子亲子活动") != null);
        View row = row(find(main, "端午包粽子亲子活动"));
        // The seeded activity's row keeps its delete control hidden, unlike the user's own post in
        // deleteOwnPostFromCategoryTab.
        assertEquals(View.GONE, row.findViewById(R.id.iv_delete).getVisibility());
        row.performClick();
        // performClick only records the start under Robolectric; nextStarted takes it off the
        // application's queue, so each started intent is read exactly once.
        Intent detail = nextStarted();
        assertEquals(CircleCompanyDetail_Activity.class.getName(), detail.getComponent().getClassName());
        // Activities use negative ids, -3 for this seeded one, and the extra falls back to 0 when
        // absent, so 0 here would mean no id was passed.
        assertEquals(-3, detail.getIntExtra("comId", 0));

        tabs.getTabAt(1).select();
        until("topic row", () -> find(main, "园区食堂新菜单大家觉得怎么样") != null);
        // Advances the main looper by a second so that delayed steps run; a row added twice by a
        // late reload would then count 2 instead of 1.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, count(main.getWindow().getDecorView(), "园区食堂新菜单大家觉得怎么样"));
        row(find(main, "园区食堂新菜单大家觉得怎么样")).performClick();
        detail = nextStarted();
        assertEquals(CircleTopicDetail_Activity.class.getName(), detail.getComponent().getClassName());
        // Topics use positive ids, and 1 is the seeded topic, matching the share link checked in
        // topicDetailLikeCommentShare.
        assertEquals(1, detail.getIntExtra("comId", 0));

        tap(main, R.id.iv_commit);
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tsjb).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(PostComplaints_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(!menu.isShowing());
        // The first choice dismissed the menu, so it has to be opened again before the activity
        // list entry can be tapped.
        tap(main, R.id.iv_commit);
        ShadowDialog.getLatestDialog().findViewById(R.id.active_list).performClick();
        assertEquals(ActiveList_Activity.class.getName(), nextStarted().getComponent().getClassName());

        // Categories that arrive after the screen is gone are dropped, not built into its pager.
        final List<Throwable> thrown = new ArrayList<>();
        // Subscriptions made by CircleTopic_Fragment's observers; the wait below uses them to tell
        // when the late reply was handled or cancelled.
        final List<io.reactivex.disposables.Disposable> open = new ArrayList<>();
        // Keeps AppTestBase's counting hook so that every other observer is still counted by
        // settled.
        final io.reactivex.functions.BiFunction<? super io.reactivex.Observable, ? super io.reactivex.Observer, ? extends io.reactivex.Observer> counted = io.reactivex.plugins.RxJavaPlugins.getOnObservableSubscribe();
        // Matches by name prefix, so inner and anonymous classes of the fragment (names with a $
        // suffix) are wrapped too; AppTestBase's @Before installs a fresh hook for each test, so
        // this override ends with the test.
        io.reactivex.plugins.RxJavaPlugins.setOnObservableSubscribe((observable, observer) ->
                !observer.getClass().getName().startsWith(com.hg.van.lpingpark.fragments.circle.CircleTopic_Fragment.class.getName())
                        ? counted.apply(observable, observer) : new io.reactivex.Observer<Object>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                open.add(d);
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(Object value) {
                // An exception thrown by the screen's handler is collected here instead of
                // escaping the Rx chain, so the assertion below can report it.
                try {
                    observer.onNext(value);
                } catch (RuntimeException e) {
                    thrown.add(e);
                }
                // Clearing on the first value marks the reply as delivered, which ends the wait
                // below.
                open.clear();
            }

            @Override
            public void onError(Throwable e) {
                observer.onError(e);
            }

            @Override
            public void onComplete() {
                observer.onComplete();
            }
        });
        // Holds the server's answers back, so the new MainActivity's category request is still
        // open when the activity is destroyed.
        server.hold();
        // Runs the whole lifecycle through destroy before any reply can arrive.
        org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        // Releasing lets the held reply reach an observer whose screen is already gone.
        server.release();
        // Ends once the reply has been handled (the list cleared) or the subscription was
        // disposed; by then any exception from the handler is in thrown.
        until("the late categories", () -> open.isEmpty() || open.get(0).isDisposed());
        // The list's text is used as the failure message, so the caught exceptions show up in the
        // report.
        assertTrue(thrown.toString(), thrown.isEmpty());
    }

    /** Job 67: the circle tab's company circle page lists activities per category in a grid; a tap opens one. */
    @Test
    public void companyCircleGrid() throws Exception {
        loggedIn();
        final MainActivity main = open(MainActivity.class);
        tap(main, R.id.re_circle);
        final TabLayout tabs = main.findViewById(R.id.tabLayout_topic);
        until("circle pages", () -> tabs.getTabCount() == 5);
        // The company circle page sits at index 3, after the three categories at 0 to 2.
        assertEquals("企业圈", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        // Four company tabs: the 全部 tab plus the three categories, since with the categories
        // emptied the same strip holds only 全部.
        until("company categories", () -> main.findViewById(R.id.tabLayout_company) != null
                && ((TabLayout) main.findViewById(R.id.tabLayout_company)).getTabCount() == 4);
        // Lookups are limited to the company pager so that rows in the topic tabs cannot match.
        final View grid = main.findViewById(R.id.viewPager_company);
        until("an activity in the grid", () -> find(grid, "端午包粽子亲子活动") != null);
        row(find(grid, "端午包粽子亲子活动")).performClick();
        Intent detail = nextStarted();
        assertEquals(CircleCompanyDetail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(-3, detail.getIntExtra("comId", 0));

        // Each category tab asks for its own second page, whose rows open their posts; a grid built again lists what its adapter shows.
        for (int i = 1; i <= 25; i++) {
            // Twenty-five new activities in category 2, enough that the oldest, 网格活动1, falls past
            // the first page of both the 0 and the 2 grid.
            send(PHONE, "comActivity", 2, "网格活动" + i);
        }
        // A fresh MainActivity, so its grids load after the 25 posts exist.
        final MainActivity again = open(MainActivity.class);
        tap(again, R.id.re_circle);
        final TabLayout pages = again.findViewById(R.id.tabLayout_topic);
        until("circle pages", () -> pages.getTabCount() == 5);
        pages.getTabAt(3).select();
        // Walks the top fragments, their children, then the CircleCompany_Fragment's children, and
        // returns the view of the page whose category argument matches; it returns null while that
        // page has no view.
        final java.util.function.IntFunction<View> gridOf = category -> {
            for (android.support.v4.app.Fragment f : again.getSupportFragmentManager().getFragments())
                for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments())
                    for (android.support.v4.app.Fragment g : c instanceof com.hg.van.lpingpark.fragments.circle.CircleCompany_Fragment ? c.getChildFragmentManager().getFragments() : new ArrayList<android.support.v4.app.Fragment>())
                        if (g.getArguments().getInt("category") == category && g.getView() != null) return g.getView();
            return null;
        };
        // Searches the adapter's data rather than drawn rows, so an item counts as loaded even
        // when it is off screen; returns -1 when the title is absent.
        final java.util.function.BiFunction<Integer, String, Integer> at = (category, theme) -> {
            List<?> rows = ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) ((RecyclerView) find(gridOf.apply(category), RecyclerView.class)).getAdapter()).getAllData();
            for (int i = 0; i < rows.size(); i++)
                if (theme.equals(((com.syrenex.net.bean.response.ComCircleListResultBean.DataBean) rows.get(i)).getTheme())) return i;
            return -1;
        };
        // The newest post present in both the 0 and the 2 grid means both first pages have loaded.
        until("first pages", () -> gridOf.apply(0) != null && at.apply(0, "网格活动25") >= 0 && at.apply(2, "网格活动25") >= 0);
        for (int category : new int[]{0, 2}) {
            final RecyclerView list = (RecyclerView) find(gridOf.apply(category), RecyclerView.class);
            // For category 2 the load-more call fails, so that pass covers the retry path;
            // category 0 covers plain paging.
            server.fail(category == 2);
            loadMore(again, list);
            // Waits for the failed call to end before the server is set back, otherwise the
            // failure could also hit the retry.
            settled();
            server.fail(false);
            // Each round scrolls to the end, idles a second for the delayed load, and taps the
            // parent of the footer text if it shows, which asks again; it ends once the oldest
            // post is in the data.
            until("second page", () -> {
                list.scrollBy(0, 100000);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                View retry = findText(list, "没有更多了");
                if (retry != null) ((View) retry.getParent()).performClick();
                return at.apply(category, "网格活动1") >= 0;
            });
        }
        RecyclerView grid2 = (RecyclerView) find(gridOf.apply(2), RecyclerView.class);
        grid2.scrollToPosition(at.apply(2, "网格活动1"));
        // A 600 px layout after the scroll gives the target row a view holder, so
        // findViewHolderForAdapterPosition does not return null.
        layout(again.getWindow().getDecorView(), 600);
        grid2.findViewHolderForAdapterPosition(at.apply(2, "网格活动1")).itemView.performClick();
        // The started intent must carry the stored id of the tapped post, which shows that a
        // second-page row opens its own data.
        assertEquals(post("网格活动1").get("id").getAsInt(), nextStarted().getIntExtra("comId", 0));
        pages.getTabAt(0).select();
        // Waits until the pager has dropped the company page's grids, so that selecting it again
        // builds them anew.
        until("company circle page let go", () -> gridOf.apply(2) == null);
        // Posted while the grid is gone, so it can appear only if the rebuilt grid loads again.
        send(PHONE, "comActivity", 2, "网格活动新");
        pages.getTabAt(3).select();
        until("grid built again", () -> gridOf.apply(2) != null && find(gridOf.apply(2), "网格活动新") != null);
        row(find(gridOf.apply(2), "网格活动新")).performClick();
        assertEquals(post("网格活动新").get("id").getAsInt(), nextStarted().getIntExtra("comId", 0));

        // With no categories the circle still shows the company circle, with its 全部 tab, and the union events.
        Field field = server.getClass().getDeclaredField("store");
        field.setAccessible(true);
        java.lang.reflect.Method table = field.get(server).getClass().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Object> categories = (List<Object>) table.invoke(field.get(server), "circleCategories");
        // A copy kept so that finally can restore the categories; the server is started once and
        // shared by later tests.
        List<Object> kept = new ArrayList<>(categories);
        categories.clear();
        try {
            final MainActivity bare = open(MainActivity.class);
            tap(bare, R.id.re_circle);
            final TabLayout only = bare.findViewById(R.id.tabLayout_topic);
            // No categories leaves two tabs: the company circle and the union events.
            until("company circle and union events", () -> only.getTabCount() == 2);
            assertEquals("企业圈", only.getTabAt(0).getText().toString());
            until("全部", () -> bare.findViewById(R.id.tabLayout_company) != null
                    && ((TabLayout) bare.findViewById(R.id.tabLayout_company)).getTabCount() == 1);
            assertEquals("全部", ((TabLayout) bare.findViewById(R.id.tabLayout_company)).getTabAt(0).getText().toString());
        } finally {
            // Refills the same list object the server reads, so later requests see the categories
            // again.
            categories.addAll(kept);
        }
    }

    /** Job 54: an activity with pictures is posted under the chosen category, after the empty-field checks; a refused post is told as such. */
    @Test
    public void postActivityWithPictures() throws Exception {
        loggedIn();
        final PostCircle_Activity post = open(PostCircle_Activity.class);
        final NiceSpinner spinner = post.findViewById(R.id.circle_nicespinner);
        // Once the category request returns, the spinner shows the first category name, which is
        // the signal to go on.
        until("categories", () -> "园区活动".equals(spinner.getText().toString()));
        tap(post, R.id.tv_message_set);
        // With title and content empty, the empty-field toast comes before any picture check.
        assertEquals("都干大事的人,输入框别空着~", toast());
        type(post, R.id.ce_circle, "篮球友谊赛");
        type(post, R.id.mle_circle_content, "周五下午园区球场");
        // The counter shows the content length over 200: the eight characters typed give 8/200.
        assertEquals("8/200", ((TextView) post.findViewById(R.id.tv_circle_number)).getText().toString());
        tap(post, R.id.tv_message_set);
        assertEquals("都干大事的人,图片别空着~", toast());
        // Here item 1 is stored as category 2, and in postTopicWithPicture item 2 as 3, so the
        // category sent is the index plus one.
        choose(spinner, 1);
        // Two pictures; pick also checks that the grid then holds 3 items, the two pictures and
        // the add tile.
        pick(post, R.id.prv_circle, 2);
        // Calls the result handler directly with empty arrays, which must give the permission
        // toast.
        post.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("请打开相机和手机存储的权限", toast());
        // A phone that no test has used, so it is not registered and the server refuses the post.
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(post, "PHONE_NUMBER", freshPhone());
        tap(post, R.id.tv_message_set);
        until("refused", () -> "发布失败!".equals(toast()));
        // After a refusal the progress dialog must be closed as well as the toast shown.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(post("篮球友谊赛"));
        // Back to the seeded phone, so the next send is accepted.
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(post, "PHONE_NUMBER", PHONE);
        tap(post, R.id.tv_message_set);
        until("dialog", () -> find(ShadowDialog.getLatestDialog(), "发布成功,请等待管理员审核!") != null);
        JsonObject stored = post("篮球友谊赛");
        // New activities get negative ids, like the seeded -3.
        assertTrue(stored.get("id").getAsInt() < 0);
        assertEquals(2, stored.get("category").getAsInt());
        // Both picked files reached the server.
        assertEquals(2, stored.getAsJsonArray("pictures").size());
        find(ShadowDialog.getLatestDialog(), "确认").performClick();
        // Confirming the success dialog finishes the screen.
        assertTrue(post.isFinishing());
    }

    /** Job 55: a topic with a picture is posted under the chosen category; a refused post is told as such. */
    @Test
    public void postTopicWithPicture() throws Exception {
        loggedIn();
        final PostTopic_Activity post = open(PostTopic_Activity.class);
        final NiceSpinner spinner = post.findViewById(R.id.topic_nicespinner);
        until("categories", () -> "园区活动".equals(spinner.getText().toString()));
        type(post, R.id.ce_topic, "食堂排队太久");
        type(post, R.id.mle_topic_content, "建议多开一个窗口");
        // Title and content are filled, so the first check to fail is the picture check.
        tap(post, R.id.tv_message_set);
        assertEquals("都干大事的人,图片别空着~", toast());
        choose(spinner, 2);
        pick(post, R.id.prv_topic, 1);
        // An unused phone makes the server refuse the first send.
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(post, "PHONE_NUMBER", freshPhone());
        tap(post, R.id.tv_message_set);
        until("refused", () -> "发布失败!".equals(toast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(post("食堂排队太久"));
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(post, "PHONE_NUMBER", PHONE);
        tap(post, R.id.tv_message_set);
        // The topic screen's success text has its own ending, so each posting test matches its own
        // screen's dialog.
        until("dialog", () -> find(ShadowDialog.getLatestDialog(), "发布成功,请等待管理员审核!!") != null);
        JsonObject stored = post("食堂排队太久");
        // kind tells topics apart from activities in the shared posts table.
        assertEquals("topic", stored.get("kind").getAsString());
        assertEquals(3, stored.get("category").getAsInt());
        assertEquals(1, stored.getAsJsonArray("pictures").size());
    }

    /** Job 56: an idle resource is checked field by field, then posted with the category the spinner shows; a refused post is told as such. */
    @Test
    public void postIdleResource() throws Exception {
        loggedIn();
        final PostSrcSend_Activity post = open(PostSrcSend_Activity.class);
        final NiceSpinner spinner = post.findViewById(R.id.srcsend_nicespinner);
        // The spinner shows the first resource category once the category request returns.
        until("categories", () -> "办公设备".equals(spinner.getText().toString()));
        type(post, R.id.ce_srcsend, "九成新打印机");
        type(post, R.id.mle_srcsend_content, "搬家转让");
        type(post, R.id.ce_address, "三号楼");
        tap(post, R.id.tv_message_set);
        // The contact number is still empty, so the empty-field check fails even with title,
        // content and address typed.
        assertEquals("都干大事的人,输入框别空着~", toast());
        type(post, R.id.ce_number, "12345");
        tap(post, R.id.tv_message_set);
        // Five digits fail the contact number check.
        assertEquals("输入正确的联系方式", toast());
        // An eleven-digit number passes it.
        type(post, R.id.ce_number, "13612345678");
        tap(post, R.id.tv_message_set);
        assertEquals("都干大事的人,图片别空着~", toast());
        choose(spinner, 1);
        pick(post, R.id.prv_srcsend, 1);
        post.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("请打开相机和手机存储的权限", toast());
        // The token is kept so it can be put back after the refused attempt.
        String token = com.hg.van.lpingpark.utils.SharedPreferenceUtils.getString(post, "TOKEN");
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(post, "PHONE_NUMBER", freshPhone());
        // With an unregistered phone and an empty token, the send is refused.
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(post, "TOKEN", "");
        tap(post, R.id.tv_message_set);
        until("refused", () -> "发布失败!".equals(toast()));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertNull(post("九成新打印机"));
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(post, "PHONE_NUMBER", PHONE);
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(post, "TOKEN", token);
        tap(post, R.id.tv_message_set);
        until("dialog", () -> find(ShadowDialog.getLatestDialog(), "发布成功!等待管理员审核!") != null);
        JsonObject stored = post("九成新打印机");
        assertEquals("resource", stored.get("kind").getAsString());
        // categoryName holds the spinner's shown text for item 1, not an index.
        assertEquals("生活用品", stored.get("categoryName").getAsString());
        assertEquals("13612345678", stored.get("linkPhone").getAsString());
    }

    /** Job 57: a complaint is checked, then sent with the shown type and the typed contact number. */
    @Test
    public void fileComplaint() throws Exception {
        loggedIn();
        final PostComplaints_Activity post = open(PostComplaints_Activity.class);
        final NiceSpinner spinner = post.findViewById(R.id.post_complaint_nicespinner);
        // The first type is captured from the spinner instead of being written into the test, and
        // then compared with the stored type.
        until("types", () -> spinner.getText().length() > 0);
        String type = spinner.getText().toString();
        type(post, R.id.ce_complaint, "噪音扰民");
        type(post, R.id.mle_complaint_content, "夜间施工");
        tap(post, R.id.tv_message_set);
        assertEquals("都干大事的人,输入框别空着~", toast());
        type(post, R.id.ce_complaint_name, "李四");
        // Seven digits fail the contact number check.
        type(post, R.id.ce_complaint_number, "1361234");
        tap(post, R.id.tv_message_set);
        assertEquals("输入正确的联系方式", toast());
        type(post, R.id.ce_complaint_number, "13612345678");
        tap(post, R.id.tv_message_set);
        assertEquals("都干大事的人,图片别空着~", toast());
        pick(post, R.id.prv_complaint, 1);
        post.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("请打开相机和手机存储的权限", toast());
        // Phone and token are left as they were, so the complaint is accepted on its first send.
        tap(post, R.id.tv_message_set);
        until("dialog", () -> find(ShadowDialog.getLatestDialog(), "举报成功!") != null);
        JsonObject stored = null;
        // If several rows share the title, the last one wins.
        for (JsonObject c : stored("complaints")) {
            if ("噪音扰民".equals(str(c, "title"))) stored = c;
        }
        assertEquals("13612345678", str(stored, "phone"));
        // The stored type is the text the spinner showed, not an index.
        assertEquals(type, str(stored, "type"));
        assertEquals(1, stored.getAsJsonArray("pictures").size());
    }

    /** Job 89 (its category slip is listed with the circle posts): feedback checks its fields and pictures, then is sent with the category the spinner shows. */
    @Test
    public void feedbackSendsShownCategory() throws Exception {
        loggedIn();
        final Commit_Activity commit = open(Commit_Activity.class);
        final NiceSpinner spinner = commit.findViewById(R.id.commit_nicespinner);
        until("categories", () -> "功能建议".equals(spinner.getText().toString()));
        tap(commit, R.id.tv_message_set);
        assertEquals("都干大事的人,输入框别空着~", toast());
        // The stored category below is the text shown for item 1.
        choose(spinner, 1);
        type(commit, R.id.ce_commit_title, "圈子图片加载慢");
        type(commit, R.id.editContent, "希望优化");
        // The four characters of content give 4/200.
        assertEquals("4/200", ((TextView) commit.findViewById(R.id.tv_circle_number)).getText().toString());
        tap(commit, R.id.tv_message_set);
        assertEquals("都干大事的人,图片别空着~", toast());
        pick(commit, R.id.prv, 1);
        commit.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertEquals("请打开相机和手机存储的权限", toast());
        // A failing server gives the network error toast, which differs from the refusal toast
        // further on.
        server.fail(true);
        tap(commit, R.id.tv_message_set);
        until("failure shown", () -> "网络异常，请稍后重试".equals(toast()));
        server.fail(false);
        String token = com.hg.van.lpingpark.utils.SharedPreferenceUtils.getString(commit, "TOKEN");
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(commit, "PHONE_NUMBER", "13000000009");
        // With another phone and an empty token, the send is refused.
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(commit, "TOKEN", "");
        tap(commit, R.id.tv_message_set);
        until("refusal shown", () -> "发布失败!".equals(toast()));
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(commit, "PHONE_NUMBER", PHONE);
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.putString(commit, "TOKEN", token);
        tap(commit, R.id.tv_message_set);
        until("dialog", () -> find(ShadowDialog.getLatestDialog(), "发布成功!") != null);
        JsonObject stored = null;
        for (JsonObject f : stored("feedbacks")) {
            if ("圈子图片加载慢".equals(str(f, "title"))) stored = f;
        }
        // Checks that the category sent is the one the spinner showed after the choice.
        assertEquals("问题反馈", str(stored, "category"));
        find(ShadowDialog.getLatestDialog(), "确认").performClick();
        assertTrue(commit.isFinishing());
    }

    /** Jobs 58-61: a topic's detail shows its comments (and a short publisher name, also when the reply comes before the first draw); like, comment (a failed one is told) and share work from it. */
    @Test
    public void topicDetailLikeCommentShare() throws Exception {
        loggedIn();
        // A new topic whose publisher is renamed to a two-character name, to check how a short
        // name is masked.
        send(PHONE, "topic", 3, "短名的话题");
        publishedBy("短名的话题", "小王");
        final CircleTopicDetail_Activity shortName = open(CircleTopicDetail_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleTopicDetail_Activity.class).putExtra("comId", post("短名的话题").get("id").getAsInt()));
        settled();
        // The short name must still show, prefixed by two asterisks, whether the reply comes after
        // the first draw or before it.
        assertNotNull(find(shortName, "**小王"));
        assertNotNull(find(shortName, "短名的话题"));

        // openBeforeReply lays the screen out before the detail reply can arrive, which covers a
        // reply that comes after the first draw.
        final CircleTopicDetail_Activity detail = openBeforeReply(CircleTopicDetail_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleTopicDetail_Activity.class).putExtra("comId", 1));
        until("header", () -> find(detail, "园区食堂新菜单大家觉得怎么样") != null);
        final TextView counter = detail.findViewById(R.id.tv_save_number);
        // Reads the current count from text of the form N次点赞, so the test does not rely on the
        // seeded like count.
        final int likes = Integer.parseInt(counter.getText().toString().replace("次点赞", ""));
        tap(detail, R.id.rl_star);
        final TextView likeText = detail.findViewById(R.id.tv_likes);
        // If it read 5次点赞, liking must show 6 and the label must switch to cancel; unliking goes
        // back to 5.
        until("liked", () -> counter.getText().toString().equals((likes + 1) + "次点赞"));
        assertEquals("取消赞", likeText.getText().toString());
        tap(detail, R.id.rl_star);
        until("unliked", () -> counter.getText().toString().equals(likes + "次点赞"));
        assertEquals("赞", likeText.getText().toString());

        tap(detail, R.id.rl_pinglun);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_commit).performClick();
        // An empty comment is turned down with a toast before anything is posted.
        assertEquals("评论不能为空,多少说两句!", toast());
        ((TextView) dialog.findViewById(R.id.edit_input)).setText("支持新菜单");
        dialog.findViewById(R.id.tv_commit).performClick();
        until("comment", () -> find(detail, "支持新菜单") != null);
        // A failing comment call must show the network toast and close the input dialog.
        server.fail(true);
        tap(detail, R.id.rl_pinglun);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.edit_input)).setText("再评一句");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        // Waits until the failed call has been handled before the server is set back and the toast
        // is read.
        settled();
        server.fail(false);
        assertEquals("网络开小差了~", toast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        tap(detail, R.id.rl_zhuanfa);
        dialog = ShadowDialog.getLatestDialog();
        // One share target only answers that it is not open yet.
        dialog.findViewById(R.id.qqzone).performClick();
        assertEquals("暂未开放", toast());
        dialog.findViewById(R.id.wechat).performClick();
        // The other target goes through the share flow, whose completion toast is waited on.
        until("share", () -> "Wechat 转发完成 ".equals(toast()));
        // The started intent is a chooser, and the actual send intent rides in its EXTRA_INTENT.
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("园区食堂新菜单大家觉得怎么样", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text links to the server's page for post 1, built on the root published in
        // the lpingpark.server property.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(server.root() + "/page/posts?id=1"));
    }

    /** Jobs 62-64: an activity's detail shows its enrolments, masked unless one is its publisher; like and enrol (with its checks, a failed call told) work from it. */
    @Test
    public void activityDetailLikeAndEnrol() throws Exception {
        loggedIn();
        // A new activity whose publisher is renamed to a short name, to check the masked form on
        // the activity detail.
        send(PHONE, "comActivity", 3, "短名的活动");
        publishedBy("短名的活动", "小王");
        final CircleCompanyDetail_Activity shortName = open(CircleCompanyDetail_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleCompanyDetail_Activity.class).putExtra("comId", post("短名的活动").get("id").getAsInt()));
        settled();
        assertNotNull(find(shortName, "**小王"));
        assertNotNull(find(shortName, "短名的活动"));
        server.fail(true);
        // A progress dialog is shown first, so the failed postChat must both show the toast and
        // dismiss it.
        com.hg.van.lpingpark.utils.DialogUtils.showProgressDialog(shortName, R.string.loading);
        shortName.postChat("张三", "13812345678", "");
        settled();
        server.fail(false);
        assertEquals("网络开小差了~", toast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        final CircleCompanyDetail_Activity detail = openBeforeReply(CircleCompanyDetail_Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleCompanyDetail_Activity.class).putExtra("comId", -3));
        // The seeded activity starts with 0 enrolments.
        until("header", () -> find(detail, "端午包粽子亲子活动") != null && find(detail, "已经报名:0人") != null);
        tap(detail, R.id.rl_star);
        // Liking changes the star label to the cancel text.
        until("liked", () -> "取消赞".equals(((TextView) detail.findViewById(R.id.tv_star)).getText().toString()));

        tap(detail, R.id.rl_baoming);
        Intent intent = nextStarted();
        // The enrol screen receives the same activity id, -3.
        assertEquals(-3, intent.getIntExtra("comId", 0));
        EnrollActivity enroll = open(EnrollActivity.class, intent);
        tap(enroll, R.id.tv_commit_bm);
        // Empty name and phone are checked before the phone's format.
        assertEquals("姓名和联系电话不能为空", toast());
        type(enroll, R.id.edit_bm_name, "张三");
        // Seven digits fail the format check.
        type(enroll, R.id.edit_bm_tel, "1381234");
        tap(enroll, R.id.tv_commit_bm);
        assertEquals("手机号格式要正确哟!", toast());
        type(enroll, R.id.edit_bm_tel, "13812345678");
        tap(enroll, R.id.tv_commit_bm);
        until("enrolled", () -> "报名成功！".equals(toast()));
        // A successful enrolment finishes the enrol screen.
        assertTrue(enroll.isFinishing());
        // The detail reloads its enrolments after the enrol, and the count goes from 0 to 1.
        until("list reloaded", () -> find(detail, "已经报名:1人") != null);
        // The eleven digits are masked as the first one, six asterisks and the last four:
        // 13812345678 becomes 1******5678.
        assertNotNull(find(detail, "姓名:张三,联系电话: 1******5678, "));
        // With the preferences cleared the viewer is no longer known, so the reload that the
        // enroll event triggers must keep the masked form.
        com.hg.van.lpingpark.utils.SharedPreferenceUtils.clearSp(detail);
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.hg.van.lpingpark.eventbus.MessageEvent("enroll"));
        settled();
        assertNotNull(find(detail, "姓名:张三,联系电话: 1******5678, "));
    }

    /** Job 65: one's own post is deleted from its category tab after the confirmation; it leaves the company grid too, and the next tab keeps its rows. */
    @Test
    public void deleteOwnPostFromCategoryTab() throws Exception {
        loggedIn();
        // A topic in category 2 and the user's own activity in category 3.
        send(PHONE, "topic", 2, "技术帖一");
        send(PHONE, "comActivity", 3, "要删除的活动");
        final MainActivity main = open(MainActivity.class);
        tap(main, R.id.re_circle);
        final TabLayout tabs = main.findViewById(R.id.tabLayout_topic);
        until("categories, company circle and union events", () -> tabs.getTabCount() == 5);
        // With tab 2 selected, the activity's title shows three times: in that tab, in the
        // neighbouring tab the pager keeps, and in the company grid.
        tabs.getTabAt(2).select();
        until("own row, next tab and company grid", () -> find(main, "技术帖一") != null && count(main.getWindow().getDecorView(), "要删除的活动") == 3);
        View delete = row(find(main, "要删除的活动")).findViewById(R.id.iv_delete);
        // Rows of one's own posts show the delete control.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation before any call is made.
        assertNotNull(find(confirm, "删除之后将不再显示,确认删除?"));
        find(confirm, "确认").performClick();
        // Waits for both the toast and the row's removal from every list that showed it.
        until("deleted", () -> "删除成功!".equals(toast()) && find(main, "要删除的活动") == null);
        assertNull(post("要删除的活动"));
        // The topic row in the same tab is untouched.
        assertNotNull(find(main, "技术帖一"));
    }

    /** Jobs 66, 65: the activity list pages, opens a row of the second page, refreshes from the first page and deletes own rows only. */
    @Test
    public void activityListPagesRefreshesAndDeletes() throws Exception {
        // A second registered user posts one activity, so the list holds a row the logged-in user
        // cannot delete.
        String other = freshPhone();
        loggedIn(other);
        send(other, "comActivity", 3, "别人的活动");
        // Logging in again afterwards makes the seeded phone's keys the ones stored.
        loggedIn();
        // Seven own activities plus the other user's make 8 rows: six on the first page and two on
        // the second, as the refresh count and the page-two wait show.
        for (int i = 1; i <= 7; i++) {
            send(PHONE, "comActivity", 3, "活动列表" + i);
        }
        final ActiveList_Activity list = open(ActiveList_Activity.class);
        final RecyclerView recycler = list.findViewById(R.id.recycler_circle_company);
        until("first page", () -> find(list, "活动列表7") != null);
        // The empty-state view stays hidden while rows exist.
        assertEquals(View.GONE, list.findViewById(R.id.tv_no).getVisibility());
        loadMore(list, recycler);
        until("second page", () -> {
            recycler.scrollToPosition(recycler.getAdapter().getItemCount() - 1); // both rows of page 2 in view
            return find(list, "活动列表1") != null && find(list, "别人的活动") != null;
        });
        // Another user's row hides its delete control.
        assertEquals(View.GONE, row(find(list, "别人的活动")).findViewById(R.id.iv_delete).getVisibility());
        row(find(list, "活动列表1")).performClick();
        // A second-page row opens its own post's id.
        assertEquals(post("活动列表1").get("id").getAsInt(), nextStarted().getIntExtra("comId", 0));

        pullToRefresh(recycler);
        // A refresh brings the list back to the first page: 6 rows plus 2 more adapter items, with
        // the newest post shown again.
        until("refreshed", () -> recycler.getAdapter().getItemCount() == 6 + 2 && find(list, "活动列表7") != null);

        // The delete control of one's own row, then the confirmation, removes the post from the
        // list and from the server.
        row(find(list, "活动列表7")).findViewById(R.id.iv_delete).performClick();
        find(ShadowDialog.getLatestDialog(), "确认").performClick();
        until("deleted", () -> find(list, "活动列表7") == null);
        assertNull(post("活动列表7"));
    }

    /** Jobs 85, 58: load-more in my topics' "我发起的" appends the page, so a row of the second page opens its own topic. */
    @Test
    public void myLaunchedTopicsPageAndOpen() throws Exception {
        loggedIn();
        // Seven own topics push the oldest onto the second page of six.
        for (int i = 1; i <= 7; i++) {
            send(PHONE, "topic", 3, "我的话题" + i);
        }
        final MyTopic_Activity my = open(MyTopic_Activity.class);
        ((TabLayout) my.findViewById(R.id.tabLayout_circle)).getTabAt(1).select();
        // Tab 1 lists the user's own topics, and the newest shows on the first page.
        until("first page", () -> find(my, "我的话题7") != null);
        View launched = row(find(my, "我的话题7"));
        // Climbs from the row to the RecyclerView that holds it, so the list is found without a
        // view id.
        while (!(launched instanceof RecyclerView)) {
            launched = (View) launched.getParent();
        }
        loadMore(my, (RecyclerView) launched);
        until("second page", () -> find(my, "我的话题1") != null);
        row(find(my, "我的话题1")).performClick();
        // The click must use the appended item's own data, so the intent carries that post's
        // stored id.
        assertEquals(post("我的话题1").get("id").getAsInt(), nextStarted().getIntExtra("comId", 0));
        final RecyclerView list = (RecyclerView) launched;
        pullToRefresh(list);
        // A refresh brings back one page: six rows plus two more adapter items.
        until("first page again", () -> list.getAdapter().getItemCount() == 6 + 2 && find(my, "我的话题7") != null);
    }

    // ------------------------------------------------------------------ helpers

    private static void layout(View root) {
        // Full-screen height, so every row that fits gets drawn.
        layout(root, 1920);
    }

    private static void layout(View root, int height) {
        // Measures at exactly 1080 px by the given height, then lays out, so views have sizes and
        // RecyclerView binds rows for that area.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** Opens the screen and draws it before the stand-in may answer, as a phone draws its first frame before the reply. */
    private static <T extends Activity> T openBeforeReply(Class<T> cls, Intent intent) throws Exception {
        // Holds the monitor of the server's store object while the screen is built and laid out,
        // so any server code that synchronizes on that object can only answer after the first
        // layout.
        Field store = server.getClass().getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(server)) {
            T activity = open(cls, intent);
            layout(activity.getWindow().getDecorView());
            return activity;
        }
    }

    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(Dialog dialog, String text) {
        // A null dialog gives null, so a wait on a dialog that has not appeared yet keeps waiting.
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
    }

    /** The shown view with exactly this text, after a layout pass. */
    private static View find(View root, String text) {
        // Lays out only a root (no parent, or its own root view); views inside a tree rely on
        // their root's layout.
        if (root.getParent() == null || root.getRootView() == root) {
            layout(root);
        }
        return findText(root, text);
    }

    /**
     * Counts every TextView with exactly this text, hidden ones included, unlike findText, which
     * skips views that are not visible.
     */
    private static int count(View view, String text) {
        int n = view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += count(((ViewGroup) view).getChildAt(i), text);
        }
        return n;
    }

    /** The list row holding the view. */
    private static View row(View view) {
        // Climbs until the parent is a RecyclerView, so the view passed in must sit inside a list.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Scrolls to the end of the list and lets the delayed load-more run. */
    private static void loadMore(Activity activity, RecyclerView recycler) {
        // 600 px tall, so the list is shorter than its content and the scroll can reach its end.
        layout(activity.getWindow().getDecorView(), 600);
        // Scrolls far past the end to trigger the end-of-list load.
        recycler.scrollBy(0, 100000);
        // Advances a second so the delayed load-more runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Drags the list down from its top, as a pull-to-refresh, and lets the delayed reload run. */
    private static void pullToRefresh(RecyclerView recycler) {
        layout(recycler.getRootView());
        // Scrolls back to the top first, since a pull is expected to start at the top.
        recycler.scrollBy(0, -100000);
        long t = System.currentTimeMillis();
        // Down at y 100, moves to 500 and 900, then up: an 800 px downward drag, all under one
        // timestamp.
        recycler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        recycler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500, 0));
        recycler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 900, 0));
        recycler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** Picks the spinner's item as a tap in its drop-down would. */
    private static void choose(NiceSpinner spinner, int position) throws Exception {
        // NiceSpinner's popup is private, so reflection reaches it to click an item as the
        // drop-down would.
        Field popup = NiceSpinner.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        // The click opens the drop-down first, so its list exists when the item is clicked.
        spinner.performClick();
        ((ListPopupWindow) popup.get(spinner)).performItemClick(position);
    }

    /** Taps the picture grid's add tile and answers the picker with new picture files. */
    private static void pick(Activity activity, int grid, int pictures) throws Exception {
        // Grants camera and storage permission first, so tapping the add tile goes straight to the
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView prv = activity.findViewById(grid);
        layout(activity.getWindow().getDecorView());
        // The add tile is the grid's last child.
        prv.getChildAt(prv.getChildCount() - 1).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            File file = File.createTempFile("pick", ".png", activity.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file starts with PNG signature bytes and ends with its index i, so the
                // files differ from one another.
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', (byte) i});
            }
            paths.add(file.getPath());
        }
        // Answers the picker's request with the file paths under Pickture.PARAM_PICKRESULT.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Pickture.PARAM_PICKRESULT, paths));
        // The add tile stays while there are fewer than five pictures: 2 pictures give 3 items,
        // and 5 pictures give 5.
        assertEquals(pictures + (pictures < 5 ? 1 : 0), prv.getAdapter().getItemCount());
    }

    /** The rows of a table of the stand-in's store. */
    private static List<JsonObject> stored(String table) {
        List<JsonObject> rows = new ArrayList<>();
        // Parses the JSON text that server.table returns, so the rows are copies and editing them
        // does not change the server.
        for (JsonElement row : new JsonParser().parse(server.table(table)).getAsJsonArray()) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    /** Renames the publisher of the stored post with this title, in the stand-in's own store. */
    private static void publishedBy(String theme, String publisher) throws Exception {
        Field field = server.getClass().getDeclaredField("store");
        field.setAccessible(true);
        java.lang.reflect.Method table = field.getType().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        // Edits the live JsonObject rows inside the store, unlike stored, which parses copies.
        for (Object p : (List<?>) table.invoke(field.get(server), "posts")) {
            // Every post with that title is renamed, not only the first.
            if (theme.equals(str((JsonObject) p, "theme"))) ((JsonObject) p).addProperty("publisher", publisher);
        }
    }

    /** The stored post with this title, or null. */
    private static JsonObject post(String theme) {
        // First match by title; the null returned when none matches is what the refused-post
        // checks assert.
        for (JsonObject p : stored("posts")) {
            if (theme.equals(str(p, "theme"))) return p;
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        // Gives null for a missing key or a JSON null, so checks written as
        // constant.equals(str(...)) do not throw.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
