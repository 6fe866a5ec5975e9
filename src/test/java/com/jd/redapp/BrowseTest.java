package com.jd.redapp;

import android.app.Activity;
import android.content.Intent;

import com.jd.redapp.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    static void dump(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName());
        Harness.texts(a).forEach(System.out::println);
        System.out.println("-- all");
        all(a.getWindow().getDecorView(), 0);
    }
    static void all(android.view.View v, int d) {
        android.graphics.Rect r = new android.graphics.Rect();
        boolean vis = v.getGlobalVisibleRect(r);
        String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof android.widget.TextView || !id.isEmpty())
            System.out.println("  ".repeat(d) + v.getClass().getSimpleName() + " " + id + " shown=" + v.isShown() + " vis=" + vis + " " + r
                + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all(((android.view.ViewGroup) v).getChildAt(i), d + 1);
    }

    @Test
    public void explore() {
        Harness.server();
        String which = System.getProperty("which", "JDSale");
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.jd.redapp.ui.activity.Activity" + which);
            Activity a = Harness.start(c, new Intent(RuntimeEnvironment.getApplication(), c));
            dump(a);
            System.out.println(Harness.server().requests());
        } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }
}
