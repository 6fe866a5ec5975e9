package com.jd.redapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jd.redapp.ui.activity.*;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.UIHelper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Before
    public void setUp() {
        Harness.server();
    }

    static void login() {
        Activity a = Harness.start(ActivityLogin.class, new Intent(RuntimeEnvironment.getApplication(), ActivityLogin.class));
        ((android.widget.EditText) Harness.visible(a, "login_pin")).setText("testuser");
        ((android.widget.EditText) Harness.visible(a, "login_pwd")).setText("test123");
        Harness.visible(a, "login_login_btn").performClick();
        Harness.pump(300);
    }

    public void explore() {
        login();
        Activity pd = Harness.start(ActivityProductDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActivityProductDetail.class)
                .putExtra("actId", 501L).putExtra("skuId", "10010").putExtra("name", "x").putExtra("imgUrl", ""));
        Harness.pump(1500);
        System.out.println("== pd");
        Harness.texts(pd).forEach(System.out::println);
        Harness.visible(pd, "product_fav").performClick();
        Harness.pump(800);
        System.out.println("fav " + Harness.server().favSkus("testuser") + " " + Harness.server().favSkus(LoginUtils.getInstance().getA2()));
        Activity fav = Harness.start(ActivityFav.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFav.class).putExtra("type", 0));
        Harness.pump(1500);
        System.out.println("== fav");
        Harness.texts(fav).forEach(System.out::println);
        Harness.visible(fav, "fav_radio_act").performClick();
        Harness.pump(1500);
        Harness.texts(fav).forEach(System.out::println);
        Activity hot = Harness.start(ActivityHot.class, new Intent(RuntimeEnvironment.getApplication(), ActivityHot.class));
        Harness.pump(1500);
        System.out.println("== hot");
        Harness.texts(hot).forEach(System.out::println);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Harness.pump(300);
    }

    public void explore2() {
        login();
        Activity hot = Harness.start(ActivityHot.class, new Intent(RuntimeEnvironment.getApplication(), ActivityHot.class));
        Harness.visible(hot, "item_hot_fav").performClick();
        Harness.pump(800);
        idle(1000);
        System.out.println("== hot");
        Harness.texts(hot).forEach(System.out::println);
        System.out.println("favTopics " + Harness.server().favTopics(LoginUtils.getInstance().getA2()) + " views " + Harness.server().topicViews(301));
        Harness.visible(hot, "item_hot_img").performClick();
        Harness.pump(500);
        Activity web = Harness.next();
        System.out.println("web " + web + " views " + Harness.server().topicViews(301));
        android.webkit.WebView wv = (android.webkit.WebView) Harness.visible(web, "activity_web");
        System.out.println("web url " + shadowOf(wv).getLastLoadedUrl());
        Harness.texts(web).forEach(System.out::println);
        Harness.visible(hot, "item_hot_share").performClick();
        Activity wx = Harness.next();
        System.out.println("== wx");
        Harness.texts(wx).forEach(System.out::println);
        android.widget.GridView g = (android.widget.GridView) Harness.visible(wx, "activity_wx_entry_share_mode");
        shadowOf(g).performItemClick(2);
        Harness.pump(2000);
        idle(1000);
        System.out.println("sent " + com.tencent.mm.sdk.openapi.WXAPIFactory.sentRequests.size());
        Activity reply = Harness.next();
        System.out.println("reply " + reply + " toast " + ShadowToast.getTextOfLatestToast());
        Harness.pump(800);
        System.out.println("shares " + Harness.server().topicShares(301));
        Harness.texts(hot).forEach(System.out::println);
    }

    public void explore3() {
        login();
        Activity act = Harness.start(ActivityActDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActivityActDetail.class).putExtra("act_id", 501L).putExtra("brand_id", 11L));
        Harness.pump(1000);
        System.out.println("== act");
        Harness.texts(act).forEach(System.out::println);
        ((com.jd.redapp.base.BaseActivity) act).getNavigationBar().getSecondaryNavigationBarItemGroup().getChildAt(0).performClick();
        Harness.pump(800);
        System.out.println("brands " + Harness.server().favBrands(LoginUtils.getInstance().getA2()));
        Harness.visible(act, "item_act_detail_product_fav_img").performClick();
        Harness.pump(800);
        idle(1000);
        System.out.println("skus " + Harness.server().favSkus(LoginUtils.getInstance().getA2()));
        Activity fav = Harness.start(ActivityFav.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFav.class).putExtra("type", 1));
        idle(1000);
        System.out.println("== fav acts");
        Harness.texts(fav).forEach(System.out::println);
        Activity web = Harness.start(ActivityWeb.class, new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("url", Harness.server().url() + "/m/home.html").putExtra("web_login", true));
        android.webkit.WebView wv = (android.webkit.WebView) Harness.visible(web, "activity_web");
        System.out.println("web url " + shadowOf(wv).getLastLoadedUrl());
        android.webkit.WebViewClient c = shadowOf(wv).getWebViewClient();
        System.out.println(c.shouldOverrideUrlLoading(wv, "http://red.m.mall.example/product/10010.html") + " " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        System.out.println(c.shouldOverrideUrlLoading(wv, "http://red.m.mall.example/detail/501.html") + " " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() + " " + shadowOf(wv).getLastLoadedUrl());
        System.out.println(c.shouldOverrideUrlLoading(wv, "http://m.red.mall.example/detail/502_11.html") + " " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        System.out.println(c.shouldOverrideUrlLoading(wv, "openapp.mallmobile://virtual?params=%7B%22skuId%22%3A%2210020%22%2C%22landingPageId%22%3A%22501%22%7D") + " " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        System.out.println(c.shouldOverrideUrlLoading(wv, "openApp.redMobile://virtual?params=%7B%22jumpUrl%22%3A%22http%3A%2F%2Fx.example%2Fa.html%22%7D") + " " + shadowOf(wv).getLastLoadedUrl());
        System.out.println(c.shouldOverrideUrlLoading(wv, Harness.server().url() + "/m/order/payOnLine.html?sid=100001&from=app"));
        Harness.pump(500);
        System.out.println(shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void explore4() {
        final java.util.List<Long> got = new java.util.ArrayList<>();
        android.support.v4.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new android.content.BroadcastReceiver() {
            public void onReceive(android.content.Context c, Intent i) { if ("share_success".equals(i.getStringExtra("key"))) got.add(i.getLongExtra("value", -9)); }
        }, new android.content.IntentFilter("local.notify"));
        Activity act = Harness.start(ActivityActDetail.class, new Intent(RuntimeEnvironment.getApplication(), ActivityActDetail.class).putExtra("act_id", 501L).putExtra("brand_id", 11L));
        for (int mode = 0; mode < 6; mode++) {
            ((com.jd.redapp.base.BaseActivity) act).getNavigationBar().getSecondaryNavigationBarItemGroup().getChildAt(1).performClick();
            Activity wx = Harness.next();
            android.widget.GridView g = (android.widget.GridView) Harness.visible(wx, "activity_wx_entry_share_mode");
            shadowOf(g).performItemClick(mode);
            Harness.pump(1500);
            Activity n;
            String started = "";
            while ((n = Harness.next()) != null) started += " " + n.getClass().getSimpleName() + (n.getIntent().getAction() == null ? "" : n.getIntent().getAction());
            System.out.println("mode " + mode + " finishing " + wx.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast() + " got " + got + started
              + " qq " + com.tencent.tauth.Tencent.shares.size() + " wx " + com.tencent.mm.sdk.openapi.WXAPIFactory.sentRequests.size() + " sina " + com.sina.weibo.sdk.openapi.StatusesAPI.posts);
        }
    }
}
