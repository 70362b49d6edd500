/*
 * Robolectric tests for the message screens. Each test seeds messages for a new phone through the
 * shared test server, opens a screen, and reads its rows from the adapter of the RecyclerView
 * found under recycler_bsmessage, an id that all three list screens share. Rows arrive after the
 * screen opens, so checks wait through until with a count condition. Clicks are checked by the
 * Intent they start. Each private helper looks the list up afresh on every call, so it works on
 * whichever screen instance it is given.
 */
package com.hg.van.lpingpark;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hg.van.lpingpark.activity.AgentWeb_Activity;
import com.hg.van.lpingpark.activity.message.BsMessage_Activity;
import com.hg.van.lpingpark.activity.message.DdMessage_Activity;
import com.hg.van.lpingpark.activity.message.MessageSet_Activity;
import com.hg.van.lpingpark.activity.message.SjMessage_Activity;
import com.hg.van.lpingpark.activity.message.YQMessage_Activity;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.syrenex.net.bean.response.MessageResultBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Area E of the jobs: office messages, park notices, order messages, merchant news, notification switches. */
public class MessagesTest extends AppTestBase {

    /** Jobs 68-69: the message tab opens office messages; a row opens its page, a long-press deletes it. */
    @Test
    public void officeMessagesOpenAndDelete() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        server.sendMessage("1", phone, "请查收本月水电账单");
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.re_message);
        tap(main, R.id.rl_bs_message);
        Intent next = nextStarted();
        assertEquals(BsMessage_Activity.class.getName(), next.getComponent().getClassName());
        BsMessage_Activity screen = open(BsMessage_Activity.class, next);
        RecyclerArrayAdapter<MessageResultBean.DataBean> rows = rows(screen);
        // Two rows after one send: the list holds the sent message plus one more that the server
        // has for this type.
        until("office messages", count(rows, 2));
        assertEquals("请查收本月水电账单", rows.getItem(0).getTitle());
        // shownText reads row 0, so this checks that the newest message is listed first.
        assertEquals("请查收本月水电账单", shownText(screen, R.id.tv_message_title));

        // The stored token is blanked before the click, yet the expected URL carries the saved
        // value, so the screen must use a token it held before the click.
        String gwh = SharedPreferenceUtils.getString(screen, "GWHTOKEN");
        SharedPreferenceUtils.putString(screen, "GWHTOKEN", "");
        row(screen, 0).performClick();
        settled();
        Intent web = nextStarted();
        assertEquals(AgentWeb_Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("办公消息", web.getStringExtra("webName"));
        // The row URL already has a query, so the token is joined with "&".
        assertEquals(rows.getItem(0).getUrl() + "&token=" + gwh, web.getStringExtra("webUrl"));

        row(screen, 0).performLongClick();
        assertTrue(dialogText().startsWith("删除|"));
        tapDialog("确认");
        until("delete", count(rows, 1));
        assertEquals("删除成功！", toast());
        assertTrue(!"请查收本月水电账单".equals(rows.getItem(0).getTitle()));
        // A fresh screen instance reloads from the server, so the single row shows the deletion
        // persisted.
        until("deleted for good", count(rows(open(BsMessage_Activity.class)), 1));
    }

    /** Jobs 68, 70, 72: each list opens at page 1, loads page 2 once at the bottom, refreshes back to page 1, and stops after its short last page. */
    @Test
    public void listsPageAndRefresh() throws Exception {
        check(BsMessage_Activity.class, "1");
        check(YQMessage_Activity.class, "2");
        check(DdMessage_Activity.class, "3");
    }

    private void check(Class<? extends Activity> cls, String type) throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        for (int i = 0; i < 25; i++) {
            server.sendMessage(type, phone, "消息" + i);
        }
        Activity screen = open(cls);
        RecyclerArrayAdapter<MessageResultBean.DataBean> rows = rows(screen);
        until("page 1", count(rows, 20));
        // Type "1" has 1 extra server message, "2" has 2 and "3" none. For "2", all = 27: page 1
        // holds 20 and page 2 the other 7.
        int all = 25 + (type.equals("3") ? 0 : type.equals("1") ? 1 : 2);
        RecyclerView list = list(screen);
        list.scrollToPosition(rows.getItemCount() - 1);
        // Measure and layout at 480×800 let the scroll take effect under Robolectric, so the list
        // actually reaches its bottom.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        later(1000);
        until("page 2", count(rows, all));
        // Collecting ids checks that page 2 adds new rows rather than repeating page 1.
        Set<Integer> ids = new HashSet<>();
        for (MessageResultBean.DataBean row : rows.getAllData()) {
            ids.add(row.getId());
        }
        assertEquals(all, ids.size());
        // A second instance of the screen starts again at page 1 rather than sharing the first
        // screen's loaded pages.
        until("another screen at page 1", count(rows(open(cls)), 20));

        pullToRefresh(screen);
        later(1000);
        until("refresh", count(rows, 20));
        // After the refresh, "消息24", the last sent, is the first row.
        assertEquals("消息24", rows.getItem(0).getTitle());

        // The short page 2 was the last: the bottom asks for no page 3, though newer messages shift one there.
        list.scrollToPosition(rows.getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        later(1000);
        until("page 2 again", count(rows, all));
        // The server now holds all + 20 messages. For type "1", that is 46, so a page 3 of 20
        // would hold 6 rows.
        for (int i = 0; i < 20; i++) {
            server.sendMessage(type, phone, "新消息" + i);
        }
        list.scrollToPosition(rows.getItemCount() - 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        later(1000);
        settled();
        // With page 3 non-empty on the server, an unchanged size shows the bottom made no further
        // request.
        assertEquals(all, rows.getAllData().size());
    }

    /** Jobs 70-71: park notices show read labels, open their page with the login token, and delete. */
    @Test
    public void parkNoticesReadOpenAndDelete() throws Exception {
        String phone = freshPhone();
        loggedIn(phone);
        server.sendMessage("2", phone, "停车场本周六检修");
        YQMessage_Activity screen = open(YQMessage_Activity.class);
        RecyclerArrayAdapter<MessageResultBean.DataBean> rows = rows(screen);
        until("park notices", count(rows, 3));
        assertEquals("停车场本周六检修", shownText(screen, R.id.tv_message_title));
        // The label shows the row is unread before its page is opened.
        assertEquals("未读", shownText(screen, R.id.tv_readStatus));

        String gwh = SharedPreferenceUtils.getString(screen, "GWHTOKEN");
        SharedPreferenceUtils.putString(screen, "GWHTOKEN", "");
        row(screen, 0).performClick();
        settled();
        Intent web = nextStarted();
        assertEquals("我的消息", web.getStringExtra("webName"));
        assertEquals(rows.getItem(0).getUrl() + "&token=" + gwh, web.getStringExtra("webUrl"));
        // Fetching the page URL stands in for the web screen loading it. The test then expects the
        // notice to come back read after a refresh.
        InputStream page = new URL(web.getStringExtra("webUrl")).openStream();
        page.close();
        pullToRefresh(screen);
        later(1000);
        until("read label", () -> rows.getAllData().size() == 3 && rows.getItem(0).getIsRead() == 1);
        assertEquals("已读", shownText(screen, R.id.tv_readStatus));

        // This URL has no query, so the expected token is appended with "?" instead of "&".
        rows.getItem(1).setUrl(server.root() + "/page/messages/3");
        gwh = SharedPreferenceUtils.getString(screen, "GWHTOKEN");
        row(screen, 1).performClick();
        settled();
        assertEquals(server.root() + "/page/messages/3?token=" + gwh, nextStarted().getStringExtra("webUrl"));

        row(screen, 0).performLongClick();
        tapDialog("确认");
        until("delete", count(rows, 2));
        assertEquals("删除成功！", toast());
        // After the deletion, the notice is no longer the first row.
        assertFalse("停车场本周六检修".equals(rows.getItem(0).getTitle()));
    }

    /** Jobs 73-74: merchant news shows its title; each notification switch stops and resumes push. */
    @Test
    public void merchantNewsAndSwitches() {
        SjMessage_Activity news = open(SjMessage_Activity.class);
        assertEquals("商家动态", ((TextView) news.findViewById(R.id.tv_title)).getText().toString());
        MessageSet_Activity set = open(MessageSet_Activity.class);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Each switch restores push before the loop moves on, so every switch is tested from the
        // same starting state.
        for (int id : new int[]{R.id.sb_yq, R.id.sb_dd, R.id.sb_pl, R.id.sb_bg}) {
            android.widget.CompoundButton sb = set.findViewById(id);
            sb.setChecked(false);
            assertTrue(JPushInterface.isPushStopped(app));
            sb.setChecked(true);
            assertFalse(JPushInterface.isPushStopped(app));
        }
    }

    @SuppressWarnings("unchecked")
    private static RecyclerArrayAdapter<MessageResultBean.DataBean> rows(Activity screen) {
        // The cast assumes every list screen fills its RecyclerView through a RecyclerArrayAdapter
        // of message rows.
        return (RecyclerArrayAdapter<MessageResultBean.DataBean>) list(screen).getAdapter();
    }

    private static Callable<Boolean> count(final RecyclerArrayAdapter<?> rows, final int n) {
        // The condition reads the current size each time it is called and needs exact equality, so
        // loading too many rows fails as well.
        return () -> rows.getAllData().size() == n;
    }

    private static RecyclerView list(Activity screen) {
        // The id names a container. find looks up the RecyclerView inside it.
        return (RecyclerView) find(screen.findViewById(R.id.recycler_bsmessage), RecyclerView.class);
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = list(screen);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only rows currently bound can be clicked.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String shownText(Activity screen, int id) {
        // The text always comes from row 0, whatever row the caller has in mind.
        return ((TextView) row(screen, 0).findViewById(id)).getText().toString();
    }

    /** The user's pull on the list: SwipeRefreshLayout hands it to its listener. */
    private static void pullToRefresh(Activity screen) throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) find(screen.findViewById(R.id.recycler_bsmessage), SwipeRefreshLayout.class);
        // A disabled layout would ignore a pull, so the test first checks that the screen allows
        // one.
        assertTrue(layout.isEnabled());
        // The listener is held in a private field with no getter, so reflection reads it and
        // onRefresh is called directly, skipping the gesture itself.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
