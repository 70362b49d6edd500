package com.hg.van.lpingpark;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.hg.van.lpingpark.utils.MD5Utils;
import com.hg.van.lpingpark.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import parkserver.ParkServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against the backend stand-in, started once per sandbox on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The person of the stand-in's seed data. */
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";

    protected static ParkServer server;

    /** The app's network calls of this test whose observer has not yet been told the end. */
    private static java.util.concurrent.atomic.AtomicInteger openCalls;

    /** The app's latest call of this test by the class that made it (an observer's outer class). */
    protected static final java.util.Map<String, io.reactivex.disposables.Disposable> calls = new java.util.concurrent.ConcurrentHashMap<>();

    /** Set it, and the app's next reply holds the stand-in's later answers back (server.hold()); it is cleared then. */
    protected static volatile boolean holdNext;

    @Before
    public void startServer() {
        if (server == null) {
            server = ParkServer.start();
            System.setProperty("lpingpark.server", server.root());
        }
        server.release();
        server.fail(false);
        final java.util.concurrent.atomic.AtomicInteger open = openCalls = new java.util.concurrent.atomic.AtomicInteger();
        calls.clear();
        holdNext = false;
        io.reactivex.plugins.RxJavaPlugins.setOnObservableSubscribe(new io.reactivex.functions.BiFunction<io.reactivex.Observable, io.reactivex.Observer, io.reactivex.Observer>() {
            @Override
            public io.reactivex.Observer apply(io.reactivex.Observable observable, io.reactivex.Observer observer) {
                return observer.getClass().getName().startsWith("com.hg.van.lpingpark") ? new Counted(observer, open) : observer;
            }
        });
    }

    /** Waits until every network call the screens made has been answered and handled. */
    protected static void settled() throws Exception {
        until("the app's calls", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return openCalls.get() == 0;
            }
        });
    }

    private static final class Counted<T> implements io.reactivex.Observer<T> {
        private final io.reactivex.Observer<T> observer;
        private final java.util.concurrent.atomic.AtomicInteger calls;

        Counted(io.reactivex.Observer<T> observer, java.util.concurrent.atomic.AtomicInteger calls) {
            this.observer = observer;
            this.calls = calls;
        }

        private final java.util.concurrent.atomic.AtomicBoolean ended = new java.util.concurrent.atomic.AtomicBoolean();

        /** A call ends once: told its end, or disposed by the screen that made it. */
        private void end() {
            if (ended.compareAndSet(false, true)) {
                calls.decrementAndGet();
            }
        }

        @Override
        public void onSubscribe(final io.reactivex.disposables.Disposable d) {
            calls.incrementAndGet();
            AppTestBase.calls.put(observer.getClass().getName().replaceAll("\\$.*", ""), d);
            observer.onSubscribe(new io.reactivex.disposables.Disposable() {
                @Override
                public void dispose() {
                    d.dispose();
                    end();
                }

                @Override
                public boolean isDisposed() {
                    return d.isDisposed();
                }
            });
        }

        @Override
        public void onNext(T t) {
            observer.onNext(t);
            if (holdNext) {
                holdNext = false;
                server.hold();
            }
        }

        @Override
        public void onError(Throwable e) {
            try {
                observer.onError(e);
            } finally {
                end();
            }
        }

        @Override
        public void onComplete() {
            try {
                observer.onComplete();
            } finally {
                end();
            }
        }
    }

    /** Idles the main looper until the condition holds, while the network threads answer. */
    protected static void until(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Stores the account keys as a login does, with the stand-in's token for the phone. */
    protected static void loggedIn() throws Exception {
        com.syrenex.net.bean.request.PersonalLoginRequestBean bean = new com.syrenex.net.bean.request.PersonalLoginRequestBean();
        bean.setPhone(PHONE);
        bean.setPassword(MD5Utils.string2MD5(PASSWORD));
        com.syrenex.net.bean.response.PersonalLoginResultBean result =
                com.syrenex.net.ApiManager.get().getTestNetRepositoryModel().personalLogin(bean).blockingFirst();
        SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "PHONE_NUMBER", PHONE);
        SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "PARS_WORD", MD5Utils.string2MD5(PASSWORD));
        SharedPreferenceUtils.putString(RuntimeEnvironment.getApplication(), "TOKEN", result.getToken());
    }

    /** The texts shown in the latest dialog. */
    protected static String dialogText() {
        StringBuilder sb = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Holds while the latest dialog shows and its texts contain the text. */
    protected static Callable<Boolean> dialogShows(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && dialogText().contains(text);
            }
        };
    }

    /** Taps the shown control of the latest dialog that reads the label. */
    protected static void tapDialog(String label) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View view = findText(dialog.getWindow().getDecorView(), label);
        if (view == null) {
            throw new AssertionError("no " + label + " in the dialog");
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The shown text view under the view that reads the label, or null. */
    protected static View findText(View view, String label) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static long lastPhone;

    /** A phone number no test has used yet in this JVM. */
    protected static synchronized String freshPhone() {
        lastPhone = Math.max(lastPhone + 1, 13600000000L + System.currentTimeMillis() % 100000000L);
        return String.valueOf(lastPhone);
    }

    /** Registers the phone (password 123456) with the stand-in and stores the keys a committee login stores. */
    protected static void loggedIn(String phone) throws Exception {
        com.syrenex.net.TestNetService net = com.syrenex.net.ApiManager.get().getTestNetRepositoryModel();
        com.syrenex.net.bean.request.VeriCodeRequestBean code = new com.syrenex.net.bean.request.VeriCodeRequestBean();
        code.setPhone(phone);
        net.veriCode(code).blockingFirst();
        com.syrenex.net.bean.request.PersonalRegRequestBean reg = new com.syrenex.net.bean.request.PersonalRegRequestBean(true);
        reg.setPhone(phone);
        reg.setVericode(server.lastCode(phone));
        reg.setPassword(MD5Utils.string2MD5(PASSWORD));
        net.personalReg(reg).blockingFirst();
        com.syrenex.net.bean.request.LPLoginRequestBean login = new com.syrenex.net.bean.request.LPLoginRequestBean();
        login.setPhone(phone);
        login.setPassword(MD5Utils.string2MD5(PASSWORD));
        com.syrenex.net.bean.response.LPLoginResultBean result = net.lpCommitteeLogin(login).blockingFirst();
        android.content.Context context = RuntimeEnvironment.getApplication();
        SharedPreferenceUtils.putString(context, "PHONE_NUMBER", phone);
        SharedPreferenceUtils.putString(context, "PARS_WORD", MD5Utils.string2MD5(PASSWORD));
        SharedPreferenceUtils.putString(context, "TOKEN", result.getToken());
        SharedPreferenceUtils.putString(context, "ID", result.getId());
        SharedPreferenceUtils.putString(context, "GWHTOKEN", result.getGwhToken());
    }

    /** Lets the screen's delayed steps (1 s refresh, 1.5 s list) run. */
    protected static void later(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The first view of the type in the tree. */
    protected static View find(View view, Class<?> type) {
        if (type.isInstance(view)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Posts straight to the stand-in as the phone, the way the posting screens do, for posts other jobs would have made. */
    protected static void send(String phone, String command, int category, String title) throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone).addFormDataPart("command", command)
                .addFormDataPart("category", "" + category).addFormDataPart("title", title)
                .addFormDataPart("content", title)
                .addFormDataPart("picture", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}))
                .build();
        new OkHttpClient().newCall(new Request.Builder().url(server.root() + "/app/themeContentSend").post(body).build())
                .execute().close();
    }
}
