/*
 * Checks two background jobs: the message poll the main screen starts, and the crash reporter
 * installed for the app. The first test captures the service start the main screen queues, runs
 * that service itself, then checks the posted notifications, the next poll after thirty minutes of
 * looper time, the launcher intent a notification opens, and the main screen coming back on the
 * home tab. The second test calls the default uncaught-exception handler under a security manager
 * that turns the process exit into an exception, then checks that the server received the report.
 */
package com.jd.redapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;

import com.jd.redapp.service.SystemNotifyService;
import com.jd.redapp.ui.activity.ActivityFlash;
import com.jd.redapp.ui.activity.ActivityFragmentMain;
import com.jd.redapp.ui.fragment.FragmentHome;
import com.jd.redapp.util.AppUncaughtExceptionHandler;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.UIHelper;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/** System messages as notifications, and crash reports. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @org.junit.Before
    public void setUp() {
        Harness.forgetScreens();
        AppSession.getInstance().loginState = 0;
    }

    private static Intent main(Application app) {
        // showMain only queues the start; the intent is taken back from the shadow so it can be
        // passed to buildActivity or newIntent.
        UIHelper.showMain(app, ActivityFragmentMain.TAB_HOMEPAGE, -1, "");
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void mainStartsThePollThatPostsEachMessageAndATapOpensTheApp() {
        ShopServer server = Harness.server();
        ActivityController<ActivityFragmentMain> c = Robolectric.buildActivity(ActivityFragmentMain.class, main(app)).setup();
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(SystemNotifyService.class.getName(), command.getComponent().getClassName());
        // Robolectric does not run queued services, so the service is built from the captured
        // command and its start is driven by hand.
        Robolectric.buildService(SystemNotifyService.class, command).create().startCommand(0, 1);
        Harness.pump(1500);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals("北风春装特卖进行中，满199减50", shadowOf(posted.get(0)).getContentText());
        long polls = server.requests().stream().filter(r -> r.contains("fetchBroadcast")).count();
        // Thirty minutes of looper time must produce exactly one more poll request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        Harness.pump(1000);
        assertEquals(polls + 1, server.requests().stream().filter(r -> r.contains("fetchBroadcast")).count());
        // a tap opens the app from its launcher, which reports it (mid) and goes on
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ActivityFlash.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("mid", 0));
        Harness.start(ActivityFlash.class, tap);
        assertTrue(Harness.next() != null);
        // the main screen, already open on another tab, comes back on the home tab
        c.get().findViewById(R.id.acyt_fragment_main_me).performClick();
        // Redelivering the main intent to the open screen must switch it back to the home tab.
        c.newIntent(main(app));
        Harness.pump(500);
        assertTrue(((CheckedTextView) c.get().findViewById(R.id.acyt_fragment_main_home)).isChecked());
        assertTrue(c.get().getCurrentFragment() instanceof FragmentHome);
    }

    @Test
    public void anUncaughtExceptionIsReportedToTheServer() {
        ShopServer server = Harness.server();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof AppUncaughtExceptionHandler); // set by App
        LogUtils.LOG = false; // a release build reports
        try {
            System.setSecurityManager(new SecurityManager() { // the handler ends the process: keep this one
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit");
                }
            });
        } catch (UnsupportedOperationException e) {
            // Newer JDKs refuse to install a security manager; the test is then skipped rather
            // than failed.
            Assume.assumeNoException(e);
        }
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returned without trying to end the process.
            fail();
        } catch (SecurityException e) {
            // the process would end here
        } finally {
            // Restores the security manager and the log flag so later tests run as before.
            System.setSecurityManager(null);
            LogUtils.LOG = BuildConfig.DEBUG;
        }
        // The report is sent in the background, so the looper and threads run before the server is
        // checked.
        Harness.pump(500);
        assertTrue(server.bugReports().stream().anyMatch(r -> r.get("reason").startsWith("java.lang.IllegalStateException: boom")));
    }
}
