package com.jd.redapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Runs the program under Robolectric against the stand-in server: used by the start and the tests. */
public final class Harness {

    private static ShopServer server;

    private Harness() {
    }

    /** Starts the stand-in server once on a free port and points every request at it. */
    public static ShopServer server() {
        if (server == null) {
            try {
                server = ShopServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("redapp.server", server.url());
        }
        return server;
    }

    /**
     * Stops the screens earlier tests left alive from hearing this test's local notices (login_success,
     * logout, share_success...): LocalBroadcastManager is a process-wide singleton. Call it in @Before.
     */
    public static void forgetScreens() {
        org.robolectric.util.ReflectionHelpers.setStaticField(
                android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
    }

    /** Lets the main looper and the requests' background threads run until the program is quiet. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of the program's clock pass (delayed messages, countdowns), then lets requests come back. */
    public static void elapse(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        pump(300);
    }

    /**
     * Runs millis of animation frames on a screen: advances the clock and draws the window each
     * frame, so drawers, pagers and scrollers that move only while drawn reach their end.
     */
    public static void frames(Activity activity, long millis) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        pump(100);
    }

    /** Builds and shows an activity, then lets its requests come back. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        pump(1500);
        return activity;
    }

    /** The next activity the program started, built and shown as Android would, or null. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a screen shows, one a line, indented by depth. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown in a view tree (a dialog's window, say), one a line, indented by depth. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, 0, out);
        return out;
    }

    private static void collect(View v, int depth, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add("  ".repeat(depth) + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** The shown view with the given id name (R.id.name) on the screen, or null. */
    public static View visible(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : shown(activity.getWindow().getDecorView(), id);
    }

    private static View shown(View v, int id) {
        if (v.getId() == id && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = shown(g.getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps a view as the user does, then lets what it started come back. */
    public static View tap(View v) {
        v.performClick();
        pump(1500);
        return v;
    }

    /** Taps the shown view with the given id name. */
    public static View tap(Activity activity, String idName) {
        return tap(visible(activity, idName));
    }

    /** Taps the shown text. */
    public static void tapText(Activity activity, String text) {
        tap(find(activity.getWindow().getDecorView(),
                v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())));
    }

    /** The first view under v (depth first) that matches, or null. */
    public static View find(View v, java.util.function.Predicate<View> match) {
        if (match.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), match);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Logs in on the login screen as the user does. */
    public static void logIn(Activity login, String pin, String password) {
        ((TextView) visible(login, "login_pin")).setText(pin);
        ((TextView) visible(login, "login_pwd")).setText(password);
        tap(login, "login_login_btn");
    }

    /** Logs in with the login stand-in's preset account. */
    public static void logIn(Activity login) {
        logIn(login, "testuser", "test123");
    }
}
