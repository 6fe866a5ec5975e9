package com.jd.redapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jd.redapp.ui.activity.ActivityAd;
import com.jd.redapp.ui.activity.ActivityFlash;
import com.jd.redapp.ui.activity.ActivityFlashViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start: the stand-in server, then the launcher ActivityFlash under Robolectric,
 * following each activity a screen starts and printing what each screen shows.
 * Run: mvn -q test -Dtest=Start   (add -Dclicks=id1,id2 to tap views by id name on the last screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen, so more of each page prints
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text sizes, so rows lay out as on a device
public class Start {

    @Test
    public void run() {
        Harness.server();
        Activity screen = Harness.start(ActivityFlash.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityFlash.class));
        show(screen);
        java.util.List<Activity> opened = new java.util.ArrayList<>(); // the screens below, oldest first
        for (int hops = 0; hops < 10; hops++) {
            if (screen instanceof ActivityFlashViewPager) {
                // the user pages to the guide's last page and taps its button
                ViewPager pager = (ViewPager) Harness.visible(screen, "acty_flash_viewpager");
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                Harness.pump(200);
                View button = Harness.visible(screen, "view_pager_btn");
                if (button != null) {
                    button.performClick();
                }
            }
            if (screen instanceof ActivityAd) {
                Harness.elapse(5000); // the ad counts down to the main screen
            }
            Activity next = Harness.next();
            if (next == null) {
                break;
            }
            if (!screen.isFinishing()) {
                opened.add(screen);
            }
            screen = next;
            show(screen);
        }
        String clicks = System.getProperty("clicks", "");
        for (String id : clicks.split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            View v = Harness.visible(screen, id);
            System.out.println("== tap " + id + (v == null ? " (not on screen)" : ""));
            if (v != null) {
                v.performClick();
                Harness.pump(1500);
                Activity next = Harness.next();
                if (next != null) {
                    opened.add(screen);
                    screen = next;
                }
                while (screen.isFinishing() && !opened.isEmpty()) { // closed: back to the screen below
                    screen = opened.remove(opened.size() - 1);
                }
                show(screen);
            }
        }
    }

    private static android.app.Dialog shownDialog;

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        Harness.texts(screen).forEach(System.out::println);
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d != shownDialog) {
            shownDialog = d;
            System.out.println("== dialog");
            Harness.texts(d.getWindow().getDecorView()).forEach(System.out::println);
        }
    }
}
