/*
 * Robolectric tests drive the app's main shell, settings, about page, cache clearing, push routing
 * and the cpay version helper against a local test server. Each test opens screens, acts through
 * taps, broadcasts or direct calls, then polls with until() for results that arrive
 * asynchronously. The server's published version is shared state: any test that publishes a newer
 * one restores version 1 in a finally block through seedVersion, so the next test still sees 1.0.
 * Before every test the FileProvider root cache is emptied, and closeAllButCurrentScreen clears
 * the static ActivityUtils stack that other tests fill.
 */
package com.hg.van.lpingpark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.dralero.cpay.appcloud.remote.VersionInfo;
import com.dralero.cpay.version.CpayConstants;
import com.dralero.cpay.version.CpayVersionHelper;
import com.dralero.cpay.version.ICpayVersionHelper;
import com.dralero.cpay.version.callback.ICallBack;
import com.dralero.cpay.version.callback.IDownloadCallBack;
import com.dralero.cpay.version.utils.FileMD5;
import com.hg.van.lpingpark.activity.About_Activity;
import com.hg.van.lpingpark.activity.AgentWeb_Activity;
import com.hg.van.lpingpark.activity.message.BsMessage_Activity;
import com.hg.van.lpingpark.activity.message.DdMessage_Activity;
import com.hg.van.lpingpark.activity.message.SjMessage_Activity;
import com.hg.van.lpingpark.activity.message.YQMessage_Activity;
import com.hg.van.lpingpark.activity.my.feedback.Commit_Activity;
import com.hg.van.lpingpark.activity.my.set.Set_Activity;
import com.hg.van.lpingpark.utils.ActivityUtils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;
import com.syrenex.net.ApiManager;
import com.syrenex.net.bean.request.NumberMessagesRequestBean;
import com.syrenex.net.bean.request.VersionRequestBean;
import com.syrenex.net.bean.response.NewVersionResultBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import parkserver.AppStoreService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area B of the jobs: the main shell, version, cache, about and settings. */
public class MainShellTest extends AppTestBase {

    /**
     * MIME type that marks an intent as the package installer; awaitInstall uses it to pick the
     * install intent out of everything the app starts.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Asks the test repository for the newest version with command "android", blocking on the
     * first emission, so assertions compare against whatever publishVersion set most recently
     * rather than fixed values.
     */
    private static NewVersionResultBean currentVersion() {
        VersionRequestBean bean = new VersionRequestBean();
        bean.setCommand("android");
        return ApiManager.get().getTestNetRepositoryModel().getNewVersion(bean).blockingFirst();
    }

    /**
     * Restores a non-forced version code 1 named "1.0"; settingsRows expects that version label
     * and the up-to-date toast, which only hold while code 1 is the newest.
     */
    private static void seedVersion() {
        server.publishVersion(1, "1.0", "园区服务首个版本", false);
    }

    /** FileProvider keeps the storage roots of an earlier test's sandbox in a static cache: clear it first. */
    @org.junit.Before
    public void clearFileProviderRoots() throws Exception {
        // The field is read by reflection, so its name must match the support library's; if it
        // differs, getDeclaredField throws and every test in the class fails at setup.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** Waits for the installer the app starts, skipping other screens, and checks the file it hands over. */
    private static Intent awaitInstall() throws Exception {
        // One-element array so the anonymous Callable can store the intent it finds and the method
        // can read it after until returns.
        final Intent[] install = new Intent[1];
        until("the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll consumes one started intent; intents of other screens are discarded,
                // so a settings screen started earlier cannot block the wait.
                Intent next = nextStarted();
                if (next != null && APK_TYPE.equals(next.getType())) {
                    install[0] = next;
                }
                // Once the installer was seen, later polls keep returning true even if the next
                // intent is something else or null.
                return install[0] != null;
            }
        });
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The content URI path begins with the FileProvider root name; removing "/external" leaves
        // a path relative to external storage, e.g. "/external/a/b.apk" becomes "/a/b.apk".
        String path = install[0].getData().getPath().replaceFirst("^/external", "");
        File apk = new File(Environment.getExternalStorageDirectory(), path);
        // Comparing the MD5 of the file on disk with the server's value proves the whole apk
        // arrived, not a truncated one.
        assertEquals(currentVersion().getFileMd5(), FileMD5.getFileMD5String(apk.getPath()));
        return install[0];
    }

    /** Jobs 14 and 16: tabs switch their page and mark the picked label; the push alias is the stored phone. */
    @Test
    public void tabsSwitchAndMarkTheSelectedLabel() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        // Colour a selected tab label must carry; unselected labels are expected in opaque
        // 0xff999999.
        int highlight = main.getResources().getColor(R.color.colorPrimary);
        TextView service = main.findViewById(R.id.re_service).findViewById(R.id.tv_service);
        TextView circle = main.findViewById(R.id.re_circle).findViewById(R.id.tv_circle);
        TextView my = main.findViewById(R.id.re_my).findViewById(R.id.tv_my);
        assertEquals(highlight, service.getCurrentTextColor());
        assertEquals(0xff999999, circle.getCurrentTextColor());

        tap(main, R.id.re_circle);
        assertEquals(highlight, circle.getCurrentTextColor());
        assertEquals(0xff999999, service.getCurrentTextColor());
        assertTrue(main.findViewById(R.id.ib_circle).isSelected());
        assertFalse(main.findViewById(R.id.ib_service).isSelected());
        // Collects the visible fragments in the container; exactly one, the circle fragment, shows
        // that the other pages are hidden and not merely recoloured.
        List<String> shown = new ArrayList<>();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && !f.isHidden()) {
                shown.add(f.getClass().getSimpleName());
            }
        }
        assertEquals(Arrays.asList("CircleTopic_Fragment"), shown);

        tap(main, R.id.re_my);
        assertEquals(highlight, my.getCurrentTextColor());
        assertEquals(0xff999999, circle.getCurrentTextColor());
        // Calls the tab handler directly with the service tab id and 0 instead of a tap; the
        // labels must update the same way.
        main.onTabClickedViewId(R.id.re_service, 0);
        assertEquals(highlight, service.getCurrentTextColor());
        assertEquals(0xff999999, my.getCurrentTextColor());

        // After login the shell stores the phone under "alias" in the "jpush" preferences.
        assertEquals(PHONE, app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
    }

    /** Job 15: the badge shows the unread count for the stored phone; without a phone the screen still opens. */
    @Test
    public void unreadBadge() throws Exception {
        // Opened before loggedIn, so no phone is stored; the assertion only shows onCreate
        // completed and built the badge.
        final MainActivity anonymous = open(MainActivity.class);
        assertNotNull(anonymous.tv_zx_num);

        loggedIn();
        NumberMessagesRequestBean bean = new NumberMessagesRequestBean();
        bean.setPhone(PHONE);
        bean.setCommand("0");
        // The expected count is fetched independently with command "0" through a repository built
        // with an empty argument, so the test follows server data instead of a fixed number.
        final int count = ApiManager.get().getTestNetRepositoryModel("").getNumberMessages(bean).blockingFirst().getCount();
        final MainActivity main = open(MainActivity.class);
        until("the badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Visibility rule: VISIBLE when the count is above zero, GONE at zero; e.g. count
                // 3 gives a visible badge reading "3".
                return main.tv_zx_num.getVisibility() == (count > 0 ? View.VISIBLE : View.GONE);
            }
        });
        if (count > 0) {
            assertEquals(String.valueOf(count), main.tv_zx_num.getText().toString());
        }
    }

    /** Jobs 17 and 18: the shell asks for location, storage and phone permissions, and announces network changes. */
    @Test
    public void permissionsAndNetworkToasts() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class);
        // Only the latest permission request is inspected, so all four permissions must be asked
        // in that same request; containsAll ignores order and extra entries.
        List<String> asked = Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE")));

        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each case pairs the active network info to set with the toast expected; null means no
        // active network at all.
        Object[][] cases = {
                {null, "没有连接网络"},
                {ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED), "移动网络"},
                {ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED), "无线网络"}};
        for (Object[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo((NetworkInfo) c[0]);
            // The broadcast is only delivered to the shell's receiver once the main looper is
            // idled, so the toast is read after that.
            main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertEquals(c[1], toast());
        }
    }

    /** Job 19: a newer version at start asks for the install permission, then downloads the apk and opens the installer; with no storage it stays. */
    @Test
    public void versionCheckAtStartDownloadsAndInstalls() throws Exception {
        loggedIn();
        // Mounted storage lets the download start; disallowing package installs forces the
        // permission branch on the first tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        // Version 2 is not forced, so the dialog keeps its dismiss button, checked two lines
        // later.
        server.publishVersion(2, "1.1", "修复了若干问题", false);
        try {
            MainActivity main = open(MainActivity.class);
            until("the update dialog", dialogShows("升级提醒"));
            assertTrue(dialogText().contains("修复了若干问题"));
            assertTrue(dialogText().contains("暂不更新"));
            tapDialog("立即更新");
            // With installs disallowed the app shows a toast and starts the unknown-sources
            // settings screen for a result instead of downloading.
            assertEquals("请允许安装未知来源的应用程序", toast());
            Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

            // The permission is granted before the result is fed back, and the RESULT_OK reply
            // makes the shell show the update dialog again.
            shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
            shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
            until("the update dialog again", dialogShows("升级提醒"));
            tapDialog("立即更新");
            // Right after the tap the newest dialog is the download progress dialog.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertEquals("正在下载最新版本,请勿退出程序...", shadowOf(progress).getMessage().toString());
            awaitInstall();
            // After a non-forced update starts the installer, the shell stays open.
            assertFalse(main.isFinishing());

            MainActivity again = open(MainActivity.class);
            until("the update dialog once more", dialogShows("升级提醒"));
            // Storage is removed after the dialog appears, so the check happens at tap time; the
            // dialog must close and the screen stay.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
            tapDialog("立即更新");
            assertEquals("SD卡不可用,无法下载", toast());
            assertFalse(again.isFinishing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Version 3 is forced: its dialog lacks the dismiss button, yet a failed download
            // still leaves the screen open.
            server.publishVersion(3, "1.2", "必须升级", true);
            MainActivity forced = open(MainActivity.class);
            until("the forced dialog", dialogShows("必须升级"));
            assertFalse(dialogText().contains("暂不更新"));
            tapDialog("立即更新");
            assertEquals("SD卡不可用,无法下载", toast());
            assertFalse(forced.isFinishing());
        } finally {
            seedVersion();
        }
    }

    /** Jobs 90, 20, 24 and 25: the settings screen shows the version; its rows: version check by hand, about, feedback and notices. */
    @Test
    public void settingsRows() throws Exception {
        loggedIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Set_Activity set = open(Set_Activity.class);
        // Reads 1.0 because seedVersion keeps version code 1 as the current one.
        assertEquals("当前版本号：1.0", ((TextView) set.findViewById(R.id.tv_version)).getText().toString());
        tap(set, R.id.rl_xxtz);
        assertEquals("当前没有新消息", toast());
        tap(set, R.id.rl_gywm);
        assertEquals(About_Activity.class.getName(), nextStarted().getComponent().getClassName());
        tap(set, R.id.rl_yjfk);
        assertEquals(Commit_Activity.class.getName(), nextStarted().getComponent().getClassName());

        // The update row first requests storage permission; the test grants it and replies with
        // request code 1 and result 0, the granted value.
        tap(set, R.id.rl_jcgx);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(set).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        set.onRequestPermissionsResult(1, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0});
        until("the up-to-date toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已经是最新版本！".equals(toast());
            }
        });
        // A forced version 2 is published; once the installer opens, the settings screen must
        // finish.
        server.publishVersion(2, "1.1", "新增消息设置", true);
        try {
            tap(set, R.id.rl_jcgx);
            until("the update dialog", dialogShows("新增消息设置"));
            tapDialog("立即更新");
            awaitInstall();
            until("the settings screen closes", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return set.isFinishing();
                }
            });
        } finally {
            seedVersion();
        }
    }

    /** Job 24: the about page shows the version, and its row opens the feedback screen. */
    @Test
    public void aboutShowsTheVersionAndOpensFeedback() {
        About_Activity about = open(About_Activity.class);
        // The label text is checked exactly, including its prefix.
        assertEquals("智慧隆平V1.1", ((TextView) about.findViewById(R.id.tv_bb_num)).getText().toString());
        tap(about, R.id.my_tsyj);
        assertEquals(Commit_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Job 23: clearing the cache asks first, empties the cache folder and shows the new size. */
    @Test
    public void clearCache() throws Exception {
        File cached = new File(app().getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        // setLength makes a 2048-byte file without writing data; 2048 / 1024 gives the "(2.00KB)"
        // shown in the size label.
        RandomAccessFile file = new RandomAccessFile(cached, "rw");
        file.setLength(2048);
        file.close();
        Set_Activity set = open(Set_Activity.class);
        TextView size = set.findViewById(R.id.cache_number);
        assertEquals("(2.00KB)", size.getText().toString());
        tap(set, R.id.rl_qchc);
        assertTrue(dialogText().contains("谨慎清理|是否删除所有缓存?"));
        // Cancelling the dialog must leave the file in place; only confirming deletes it.
        tapDialog("取消");
        assertTrue(cached.exists());
        tap(set, R.id.rl_qchc);
        tapDialog("确认");
        // The toast reports the freed size, and the label drops to "(0B)" for an empty cache
        // folder.
        assertEquals("成功清理2.00KB缓存", toast());
        assertFalse(cached.exists());
        assertEquals("(0B)", size.getText().toString());
    }

    /** Job 21: the app store reports a newer version, the apk downloads (resuming a partial file) and passes its MD5 check. */
    @Test
    public void appStoreCheckAndResumableDownload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Version 5 is published; the VersionInfo below copies code, URL and MD5 from the server's
        // answer.
        server.publishVersion(5, "1.4", "应用商店版本", false);
        try {
            NewVersionResultBean latest = currentVersion();
            final VersionInfo info = new VersionInfo();
            info.setVersionCode(latest.getVersionNumber());
            info.setDownloadUrl(latest.getUrl());
            info.setAppMd5(latest.getFileMd5());
            // Size comes from the HTTP Content-Length of the apk URL.
            info.setSize(new URL(latest.getUrl()).openConnection().getContentLength());
            AppStoreService store = new AppStoreService();
            // Intent and component the store binding is routed by; once registered below,
            // Robolectric answers bindService with the in-process store.
            Intent bind = new Intent(CpayConstants.AppStoreAction).setPackage(CpayConstants.AppStorePackage);
            ComponentName component = new ComponentName(CpayConstants.AppStorePackage, "AppStoreService");

            ICpayVersionHelper helper = CpayVersionHelper.newInstance();
            // The helper needs the application context from init before checkVersion.
            helper.init(app());
            final String[] result = new String[1];
            // Writes "found <code>" on success or "<code> <message>" on error, so each answer can
            // be compared as one string.
            ICallBack<VersionInfo> check = new ICallBack<VersionInfo>() {
                @Override
                public void onSuccess(VersionInfo found) {
                    result[0] = "found " + found.getVersionCode();
                }

                @Override
                public void onError(int code, String message) {
                    result[0] = code + " " + message;
                }
            };
            helper.checkVersion(check);
            // With no store package installed, binding fails synchronously, so result is set
            // without waiting: code 4.
            assertEquals("4 绑定服务失败", result[0]);

            PackageInfo storeApp = new PackageInfo();
            storeApp.packageName = CpayConstants.AppStorePackage;
            shadowOf(app().getPackageManager()).installPackage(storeApp);
            // From here binding succeeds and answers arrive asynchronously, hence the polling.
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, component, store);
            result[0] = null;
            helper.checkVersion(check);
            until("the store's answer", notNull(result));
            // The store has nothing for this package: code 2.
            assertEquals("2 应用商店没有该应用", result[0]);

            VersionInfo old = new VersionInfo();
            old.setVersionCode(1);
            // A store entry with version code 1 is not reported as newer: code 1.
            store.publish(app().getPackageName(), old);
            result[0] = null;
            helper.checkVersion(check);
            until("the store's answer", notNull(result));
            assertEquals("1 当前版本为最新版", result[0]);

            store.publish(app().getPackageName(), info);
            result[0] = null;
            helper.checkVersion(check);
            until("the store's answer", notNull(result));
            assertEquals("found 5", result[0]);

            // Where the helper saves the default download: apkDri/Payment/<code>_epay.apk on
            // external storage; the test prepares a partial file there.
            File apk = new File(Environment.getExternalStorageDirectory(), "apkDri/Payment/5_epay.apk");
            apk.getParentFile().mkdirs();
            byte[] bytes = new byte[(int) info.getSize()];
            java.io.InputStream in = new URL(info.getDownloadUrl()).openStream();
            // half is what read actually returned, which may be less than requested; that many
            // bytes are written, then the file is padded to full size so its length alone cannot
            // show completion.
            int half = in.read(bytes, 0, bytes.length / 2);
            in.close();
            RandomAccessFile partial = new RandomAccessFile(apk, "rw");
            partial.write(bytes, 0, half);
            partial.setLength(info.getSize());
            partial.close();
            // The .temp file records the offset already downloaded, e.g. "500" for a 1000-byte
            // apk, so the helper resumes there.
            FileWriter mark = new FileWriter(new File(apk.getParentFile(), "5_epay.temp"));
            mark.write(String.valueOf(half));
            mark.close();

            final List<Integer> progress = new ArrayList<>();
            IDownloadCallBack<Integer> download = new IDownloadCallBack<Integer>() {
                @Override
                public void onComplete(String path) {
                    result[0] = path;
                }

                @Override
                public void onNext(Integer value) {
                    progress.add(value);
                }

                @Override
                public void onError(int code, String msg) {
                    result[0] = code + " " + msg;
                }
            };
            result[0] = null;
            helper.downloadApk(info, download);
            until("the download", notNull(result));
            assertEquals(apk.getPath(), result[0]);
            assertEquals(latest.getFileMd5(), FileMD5.getFileMD5String(apk.getPath()));
            // Last progress is 100; a first report of at least 50 shows the download resumed from
            // the mark rather than from 0, and the mark is deleted on completion.
            assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
            assertTrue(progress.get(0) >= 50);
            assertFalse(new File(apk.getParentFile(), "5_epay.temp").exists());

            apk.delete();
            // An MD5 that doesn't match makes the finished download fail with code 3 and the file
            // removed.
            info.setAppMd5("0123456789abcdef0123456789abcdef");
            result[0] = null;
            helper.downloadApk(info, download);
            until("the failed check", notNull(result));
            assertEquals("3 下载失败", result[0]);
            assertFalse(apk.exists());

            // A configured name without "_": a file of an earlier download is dropped and fetched anew.
            com.dralero.cpay.version.CpayVersionConfig named = new com.dralero.cpay.version.CpayVersionConfig();
            named.setPackageName(app().getPackageName());
            named.setApkName(".apk");
            helper.setConfig(named);
            // With apk name ".apk" the file becomes "<code>.apk"; success with the real MD5
            // restored returns this path, not the stale three-byte file.
            File plain = new File(apk.getParentFile(), "5.apk");
            FileWriter stale = new FileWriter(plain);
            stale.write("old");
            stale.close();
            info.setAppMd5(latest.getFileMd5());
            result[0] = null;
            helper.downloadApk(info, download);
            until("the download under the name", notNull(result));
            assertEquals(plain.getPath(), result[0]);

            // A server that ignores Range answers a resumed download with the whole file; a clean early close fails it.
            final byte[] whole = new byte[bytes.length];
            // The whole apk is read into memory so the local server can serve it without Range
            // support.
            new java.io.DataInputStream(new URL(latest.getUrl()).openStream()).readFully(whole);
            // Array so the handler reads the current length on each request; port 0 picks a free
            // port.
            final int[] served = {whole.length};
            com.sun.net.httpserver.HttpServer noRange = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            noRange.createContext("/", ex -> {
                // Always answers 200 with the full Content-Length it sends, whatever Range was
                // asked.
                ex.sendResponseHeaders(200, served[0]);
                ex.getResponseBody().write(whole, 0, served[0]);
                ex.close();
            });
            noRange.start();
            try {
                info.setDownloadUrl("http://127.0.0.1:" + noRange.getAddress().getPort() + "/5.apk");
                // The resume mark is written again at half, so the helper asks for a range this
                // server ignores.
                mark = new FileWriter(new File(apk.getParentFile(), "5_epay.temp"));
                mark.write(String.valueOf(half));
                mark.close();
                result[0] = null;
                helper.downloadApk(info, download);
                until("the resumed download", notNull(result));
                // Despite the ignored range, the download completes under the configured name.
                assertEquals(plain.getPath(), result[0]);
                plain.delete();
                // The server now sends only half with a matching Content-Length, a clean short
                // response the helper must report as code 3.
                served[0] = half;
                result[0] = null;
                helper.downloadApk(info, download);
                until("the short download", notNull(result));
                assertEquals("3 下载失败", result[0]);
            } finally {
                // stop(0) shuts the server down without waiting for exchanges.
                noRange.stop(0);
            }

            // With automatic unbinding off, release unbinds the store's service.
            named.setAutoUnbindService(false);
            result[0] = null;
            helper.checkVersion(check);
            until("the store's answer", notNull(result));
            assertEquals("found 5", result[0]);
            helper.release();
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        } finally {
            seedVersion();
        }
    }

    /**
     * Poll condition for the one-slot result arrays: true once the slot is set.
     */
    private static Callable<Boolean> notNull(final Object[] value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return value[0] != null;
            }
        };
    }

    /** Job 22: an opened push notification opens the message list of its type and its page, titled by type. */
    @Test
    public void pushNotificationRouting() throws Exception {
        // Each case lists the push type, its URL, the list screen expected, the title expected and
        // the expected web URL.
        SharedPreferenceUtils.putString(app(), "GWHTOKEN", "gwhT");
        // Types 1 to 4 take a fixed title and get the stored token appended, "&token=" after an
        // existing query and "?token=" otherwise; type 5 keeps the push's own title and its URL
        // unchanged.
        Object[][] cases = {
                {1, "/page/messages?id=1", BsMessage_Activity.class, "办公消息", "/page/messages?id=1&token=gwhT"},
                {2, "/page/messages", YQMessage_Activity.class, "园区消息", "/page/messages?token=gwhT"},
                {3, "/page/messages", DdMessage_Activity.class, "订单消息", "/page/messages?token=gwhT"},
                {4, "/page/messages", SjMessage_Activity.class, "商家动态", "/page/messages?token=gwhT"},
                {5, "/page/messages?id=5", DdMessage_Activity.class, "发货通知", "/page/messages?id=5"}};
        for (Object[] c : cases) {
            Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
            push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":" + c[0] + ",\"url\":\"" + c[1] + "\",\"title\":\"发货通知\"}");
            app().sendBroadcast(push);
            ShadowLooper.idleMainLooper();
            // Each push starts two screens: the web page is read first, then the message list.
            Intent page = nextStarted();
            assertEquals(AgentWeb_Activity.class.getName(), page.getComponent().getClassName());
            Intent list = nextStarted();
            assertEquals(((Class<?>) c[2]).getName(), list.getComponent().getClassName());
            assertEquals(c[3], page.getStringExtra("webName"));
            assertEquals(c[4], page.getStringExtra("webUrl"));
        }

        // With no token stored, only the list opens; assertNull proves no web page followed.
        SharedPreferenceUtils.clearKey(app(), "GWHTOKEN");
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1,\"url\":\"/page/messages\"}");
        app().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        assertEquals(BsMessage_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());

        // In the background Android refuses to start the push service; the tap still opens its list.
        Context background = new android.content.ContextWrapper(app()) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service " + service + ": app is in background");
            }
        };
        new com.hg.van.lpingpark.receiver.MyReceiver().onReceive(background, push);
        assertEquals(BsMessage_Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Closing all but the current screen finishes every tracked screen below the top, the first one too. */
    @Test
    public void closeAllButCurrentScreen() {
        // The static stack keeps screens from earlier tests, so it is emptied first.
        ActivityUtils.activityStack.clear();
        About_Activity first = open(About_Activity.class);
        Set_Activity second = open(Set_Activity.class);
        About_Activity top = open(About_Activity.class);
        // After the call only the top screen is left in the stack and unfinished.
        ActivityUtils.newInsance().destoryAllActivityOnlyCurrentActivity();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(top.isFinishing());
        assertEquals(Arrays.asList(top), new ArrayList<Activity>(ActivityUtils.activityStack));
    }
}
