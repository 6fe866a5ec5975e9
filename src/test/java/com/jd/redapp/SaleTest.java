package com.jd.redapp;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.ui.activity.*;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.util.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class SaleTest {
    static void show(Activity a) { System.out.println("== " + a.getClass().getSimpleName()); Harness.texts(a).forEach(System.out::println); }
    static void tap(Activity a, String id) { View v = Harness.visible(a, id); System.out.println("-- tap " + id + (v == null ? " MISSING" : "")); v.performClick(); Harness.pump(1500); }

    static void clickText(Activity a, String t) { View v = find(a.getWindow().getDecorView(), t); System.out.println("-- click " + t + (v == null ? " MISSING" : "")); v.performClick(); Harness.pump(1500); }
    static View find(View v, String t) {
        if (v instanceof TextView && v.isShown() && t.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { View f = find(((android.view.ViewGroup) v).getChildAt(i), t); if (f != null) return f; }
        return null;
    }
    @Test
    public void explore() {
        Harness.server();
        android.content.Context c = RuntimeEnvironment.getApplication();
        Activity login = Harness.start(ActivityLogin.class, new Intent(c, ActivityLogin.class));
        ((TextView) Harness.visible(login, "login_pin")).setText("testuser");
        ((TextView) Harness.visible(login, "login_pwd")).setText("test123");
        tap(login, "login_login_btn");
        System.out.println("login " + AppSession.getInstance().isLogin() + " " + LoginUtils.getInstance().getA2());
        Activity cd = Harness.start(ActivityComingDeals.class, new Intent(c, ActivityComingDeals.class));
        show(cd);
        tap(cd, "item_coming_fav1");
        System.out.println("fav " + Harness.server().favBrands(LoginUtils.getInstance().getA2()) + Harness.visible(cd, "item_coming_fav1").isSelected());
        tap(cd, "item_coming1");
        Activity ad = Harness.next();
        show(ad);
        tap(ad, "announced_detail_TopReminder");
        show(ad);
        System.out.println("remind " + Harness.server().reminders(LoginUtils.getInstance().getA2()) + ShadowToast.getTextOfLatestToast());
        UIHelper.showActDetail(c, 501, 11);
        Activity act = Harness.next();
        show(act);
        ((PullToRefreshRecyclerView) Harness.visible(act, "activity_act_detail_list")).pullFromEnd(); Harness.pump(1500);
        show(act);
        ((PullToRefreshRecyclerView) Harness.visible(act, "activity_act_detail_list")).pullFromEnd(); Harness.pump(1500);
        show(act);
        tap(act, "item_act_filter_price");
        show(act);
        tap(act, "item_act_coupon1");
        System.out.println("coupon " + Harness.server().couponsOf(LoginUtils.getInstance().getA2()) + ShadowToast.getTextOfLatestToast());
        tap(act, "item_act_filter_filter");
        android.support.v4.widget.DrawerLayout d = (android.support.v4.widget.DrawerLayout) Harness.visible(act, "activity_act_detail_drawer");
        System.out.println("drawer " + d.isDrawerOpen(android.view.Gravity.RIGHT) + d.isDrawerVisible(android.view.Gravity.RIGHT));
        android.graphics.Canvas cv = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 3000, android.graphics.Bitmap.Config.ARGB_8888));
        for (int k = 0; k < 40; k++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); act.getWindow().getDecorView().draw(cv); }
        Harness.pump(100);
        System.out.println("drawer " + d.isDrawerOpen(android.view.Gravity.RIGHT) + d.isDrawerVisible(android.view.Gravity.RIGHT));
        show(act);
        clickText(act, "上衣");
        clickText(act, "白色");
        tap(act, "filter_comfirm");
        show(act);
        UIHelper.showMain(c, 0, -1, "");
        Activity main = Harness.next();
        android.support.design.widget.TabLayout tl = (android.support.design.widget.TabLayout) Harness.visible(main, "home_tabs");
        System.out.println("tabs " + tl);
        for (int k = 0; tl != null && k < tl.getTabCount(); k++) if ("品牌预告".equals(String.valueOf(tl.getTabAt(k).getText()))) tl.getTabAt(k).select();
        Harness.frames(main, 1000);
        show(main);
        tap(main, "item_coming_fav1");
        show(Harness.next());
        UIHelper.showCouponCenter(c);
        Activity cc = Harness.next();
        show(cc);
        System.out.println(Harness.server().requests());
    }
}
