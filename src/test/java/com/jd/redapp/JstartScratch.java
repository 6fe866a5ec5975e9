package com.jd.redapp;

import android.app.Activity;
import android.content.Intent;
import com.jd.redapp.ui.activity.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JstartScratch {
    @Test
    public void run() throws Exception {
        Harness.server();
        AppSession.getInstance().adImage = new android.graphics.drawable.ColorDrawable();
        AppSession.getInstance().adInfo = new AppSession.AdInfo(1, "1");
        Activity a = Harness.start(ActivityAd.class, new Intent(RuntimeEnvironment.getApplication(), ActivityAd.class));
        System.out.println("mode " + org.robolectric.annotation.LooperMode.Mode.class + " " + shadowOf(android.os.Looper.getMainLooper()).getClass());
        System.out.println(Harness.texts(a));
        System.out.println("clock " + android.os.SystemClock.uptimeMillis());
        Harness.elapse(2000);
        System.out.println("clock " + android.os.SystemClock.uptimeMillis());
        System.out.println(Harness.texts(a));
        Harness.elapse(4000);
        System.out.println(Harness.texts(a));
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("next " + i);
    }
}
