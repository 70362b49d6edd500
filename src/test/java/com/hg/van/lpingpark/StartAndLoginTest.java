package com.hg.van.lpingpark;

import com.hg.van.lpingpark.activity.SplashActivity;
import com.hg.van.lpingpark.activity.login_register.Login_Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Area A of the jobs: start, log in, register, reset password, session. */
public class StartAndLoginTest extends AppTestBase {

    /** Job 1: the splash fades in, then opens the login screen and closes, on the first launch too. */
    @Test
    public void splashRunsIntoLogin() {
        SplashActivity splash = open(SplashActivity.class);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(Login_Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
