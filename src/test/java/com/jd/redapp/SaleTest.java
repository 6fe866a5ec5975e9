package com.jd.redapp;

import android.content.Intent;
import android.app.Activity;

import com.jd.redapp.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaleTest {
    static void show(Activity a) { System.out.println("== " + a.getClass().getSimpleName()); Harness.texts(a).forEach(System.out::println); }

    @Test
    public void explore() {
        Harness.server();
        android.content.Context c = RuntimeEnvironment.getApplication();
        show(Harness.start(ActivityComingDeals.class, new Intent(c, ActivityComingDeals.class)));
        Intent i = new Intent(c, ActivityAnnouncedDetails.class); i.putExtra("announced_id", 505L); i.putExtra("announced_title", "T");
        show(Harness.start(ActivityAnnouncedDetails.class, i));
        i = new Intent(c, ActivityActDetail.class); i.putExtra("act_id", 501L); i.putExtra("brand_id", 11L);
        show(Harness.start(ActivityActDetail.class, i));
        show(Harness.start(ActivityCouponCenter.class, new Intent(c, ActivityCouponCenter.class)));
        System.out.println(Harness.server().requests());
    }
}
