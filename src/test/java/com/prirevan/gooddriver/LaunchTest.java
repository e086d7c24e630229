package com.prirevan.gooddriver;

import android.app.Activity;
import android.content.Intent;

import com.baidu.mobstat.StatService;
import com.prirevan.gooddriver.ui.activity.main.LauncherActivity;
import com.prirevan.gooddriver.ui.activity.main.WelcomeActivity;
import com.prirevan.gooddriver.ui.activity.user.LoginActivity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: a new user goes from the launcher through the splash and the app guide to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    @Test
    public void newUserReachesLoginThroughSplashAndGuide() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent welcome = Screens.next(launcher);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        Activity splash = Screens.start(welcome);
        Screens.wait(1000);
        assertNull("the splash waits 1200 ms", Screens.next(splash));
        Screens.wait(500);
        Activity guide = Screens.start(Screens.next(splash));
        assertTrue(splash.isFinishing());

        assertTrue("the guide's last page has a button", Screens.goOn(guide));
        Intent login = Screens.next(guide);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(Screens.describe(Screens.start(login)).contains("请阅读并同意用户协议和隐私政策"));
        List<String> stats = StatService.getRecords();
        assertEquals("the shown login screen counts as resumed", "resume:" + LoginActivity.class.getName(), stats.get(stats.size() - 1));
    }
}
