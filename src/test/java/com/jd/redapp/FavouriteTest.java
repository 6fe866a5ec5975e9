/*
 * Tests favourites, brand follows, hot topics, sharing and the in-app web screen against the shop
 * server, whose per-account records are looked up with the login token from a2(). setUp logs the
 * session out and registers a receiver for the "local.notify" local broadcast, which records each
 * notice as "key:value" in notices for the share and web-link checks. Screens start with extras
 * given as key-value pairs. shareTo() builds the share screen from the intent the app started
 * last, picks a choice and then winds the screen down. Share results are read as differences in
 * the static shares, sentRequests and posts lists of the SDK classes.
 */
package com.jd.redapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.ui.activity.ActivityActDetail;
import com.jd.redapp.ui.activity.ActivityFav;
import com.jd.redapp.ui.activity.ActivityHot;
import com.jd.redapp.ui.activity.ActivityLogin;
import com.jd.redapp.ui.activity.ActivityProductDetail;
import com.jd.redapp.ui.activity.ActivityWeb;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.wxapi.ShareInfo;
import com.jd.redapp.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Favourite products, follow brands, hot topics, share, in-app web pages. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    private ShopServer server;
    private final List<String> notices = new ArrayList<>();

    @Before
    public void setUp() {
        server = Harness.server();
        Harness.forgetScreens();
        server.forget("testuser");
        AppSession.getInstance().loginState = 0;
        AppSession.getInstance().userInfo = null;
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getExtras().get("value") gives null when there is no value, so such a notice
                // reads like "cart_go_home:null".
                notices.add(intent.getStringExtra("key") + ":" + intent.getExtras().get("value"));
            }
        }, new IntentFilter("local.notify"));
    }

    static Activity start(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        // Extras come in key, value pairs, with keys cast to String and values to Serializable, so
        // 501L is stored as a Long and not an Integer; an odd count throws.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
        }
        return Harness.start(type, intent);
    }

    static String a2() {
        // The login token from LoginUtils; the server's favourite records are keyed by it, so it
        // is read only after logging in.
        return LoginUtils.getInstance().getA2();
    }

    static View bar(Activity a, int index) {
        // On the sale screen child 0 follows the brand and child 1 shares; on a web page opened
        // with SHARE, child 0 shares.
        return ((BaseActivity) a).getNavigationBar().getSecondaryNavigationBarItemGroup().getChildAt(index);
    }

    static Activity sale() {
        // Sale 501 of brand 11, the sale and brand that the favourite, follow and share checks
        // expect.
        return start(ActivityActDetail.class, ActivityActDetail.EXTRA_ACT_ID, 501L, ActivityActDetail.EXTRA_BRAND_ID, 11L);
    }

    /** Picks a share choice (0 Weibo, 1 QQ, 2 WeChat, 3 moments, 4 Qzone, 5 chooser) on the share screen opened last. */
    static void shareTo(int choice) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share screen is built from the intent the app last started instead of being launched
        // by it, so the test can click its choice grid directly.
        ActivityController<WXEntryActivity> share = Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        Harness.pump(1500);
        shadowOf((GridView) Harness.visible(share.get(), "activity_wx_entry_share_mode")).performItemClick(choice);
        // Some choices finish the screen; winding its lifecycle down lets code tied to pause, stop
        // or destroy run.
        if (share.get().isFinishing()) {
            share.pause().stop().destroy(); // as Android does with a finished screen
        }
        Harness.pump(1500);
    }

    // ---- one test a job ----

    @Test
    public void favouriteProductsAndListThemWithPriceAndStock() {
        Harness.logIn(start(ActivityLogin.class));
        Harness.tap(sale(), "item_act_detail_product_fav_img"); // the first row: 碎花连衣裙
        Activity product = start(ActivityProductDetail.class, ActivityProductDetail.PRODUCT_ACTID, 501L, ActivityProductDetail.PRODUCT_SKUID, "10020", ActivityProductDetail.PRODUCT_NAME, "纯棉圆领T恤");
        Harness.tap(product, "product_fav");
        // Both skus are now favourites of this login: one added from the sale's row and one from
        // the product page.
        assertEquals("[10010, 10020]", server.favSkus(a2()).toString());
        assertEquals("已收藏", ((TextView) Harness.visible(product, "product_fav_txt")).getText().toString());
        Activity fav = start(ActivityFav.class, ActivityFav.FAV_TYPE, ActivityFav.TYPE_PRODUCT);
        List<String> shown = Harness.texts(fav);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.trim().startsWith("碎花连衣裙")));
        assertTrue(shown.stream().anyMatch(t -> t.trim().equals("¥199")));
        // The list row carries stock text as well as the name and price.
        assertTrue(shown.stream().anyMatch(t -> t.trim().equals("仅剩5件")));
        // The heart on the list row removes that favourite, leaving only 10020.
        Harness.tap(fav, "item_act_detail_product_fav_img");
        assertEquals("[10020]", server.favSkus(a2()).toString());
    }

    @Test
    public void followBrandsAndListTheirSales() {
        Harness.logIn(start(ActivityLogin.class));
        Harness.tap(bar(sale(), 0));
        assertEquals("[11]", server.favBrands(a2()).toString());
        Activity fav = start(ActivityFav.class, ActivityFav.FAV_TYPE, ActivityFav.TYPE_BRAND);
        List<String> shown = Harness.texts(fav);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.trim().equals("北风春装特卖")));
    }

    @Test
    public void hotTopicsFavouriteViewAndShareCount() {
        Harness.logIn(start(ActivityLogin.class));
        Activity hot = start(ActivityHot.class);
        assertTrue(Harness.texts(hot).stream().anyMatch(t -> t.trim().equals("春季通勤穿搭指南")));
        TextView likes = (TextView) Harness.visible(hot, "item_hot_like_text");
        int before = Integer.parseInt(likes.getText().toString());
        Harness.tap(hot, "item_hot_fav");
        // Favouriting adds one to the like count shown on the row, and the server records topic
        // 301.
        assertEquals(String.valueOf(before + 1), likes.getText().toString());
        assertTrue(server.favTopics(a2()).contains(301L));
        long views = server.topicViews(301), shares = server.topicShares(301);
        // Opening the image counts a view on the server and opens the topic in the web screen.
        Harness.tap(hot, "item_hot_img");
        assertEquals(views + 1, server.topicViews(301));
        assertTrue(Harness.next() instanceof ActivityWeb);
        Harness.tap(hot, "item_hot_share");
        // Choice 1 shares to QQ; the share count goes up on the server and in the row's share
        // text.
        shareTo(1);
        assertEquals(shares + 1, server.topicShares(301));
        assertEquals(String.valueOf(shares + 1), ((TextView) Harness.visible(hot, "item_hot_share")).getText().toString());
    }

    @Test
    public void shareASaleThroughEveryChoice() {
        Activity sale = sale();
        int qq = Tencent.shares.size(), wx = WXAPIFactory.sentRequests.size(), weibo = StatusesAPI.posts.size();
        // Each choice needs its own share screen, so the bar's share button is tapped once for
        // each choice, 0 to 5.
        for (int choice = 0; choice < 6; choice++) {
            Harness.tap(bar(sale, 1));
            shareTo(choice);
        }
        for (int i = 0; i < 100 && WXAPIFactory.sentRequests.size() < wx + 2; i++) {
            Harness.pump(100); // WeChat gets the request once the thumbnail has loaded or failed
        }
        String url = server.url() + "/m/act/501.html";
        assertTrue(StatusesAPI.posts.get(weibo).endsWith(url));
        // QQ and Qzone both go through Tencent.shares, so it grows by 2; WeChat and moments both
        // add to sentRequests.
        assertEquals(qq + 2, Tencent.shares.size());
        assertEquals("闪购", Tencent.shares.get(qq).getString(QQShare.SHARE_TO_QQ_APP_NAME));
        assertEquals(wx + 2, WXAPIFactory.sentRequests.size());
        // Choice 5, started last, is the system chooser, which wraps a text intent ending with the
        // sale's page URL.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
        // Weibo, QQ and Qzone answer success: each sends share_success
        assertEquals(3, notices.stream().filter(n -> n.startsWith("share_success")).count());
    }

    @Test
    public void webPageLoadsWithTheLoginTokenAndShares() {
        Harness.logIn(start(ActivityLogin.class));
        String page = server.url() + "/m/home.html";
        Activity web = start(ActivityWeb.class, ActivityWeb.URL_EXTRA, page, ActivityWeb.WEB_LOGIN, true);
        // With WEB_LOGIN set, the page is not loaded directly but through the login page, with a
        // t= value and the target page after to=.
        String loaded = shadowOf((WebView) Harness.visible(web, "activity_web")).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.url() + "/m/login.html?t=") && loaded.endsWith("&to=" + page));
        web = start(ActivityWeb.class, ActivityWeb.URL_EXTRA, page, ActivityWeb.NAME, "逛逛", ActivityWeb.ID, 7L, ActivityWeb.SHARE, true);
        Harness.tap(bar(web, 0));
        // On a web page opened with SHARE, the share button passes a ShareInfo with the page URL
        // and the ID extra to the share screen.
        ShareInfo info = (ShareInfo) Harness.next().getIntent().getSerializableExtra(ShareInfo.class.getName());
        assertEquals(page, info.mShareUrl);
        assertEquals(7L, info.mId);
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void loggedOutFavouritesAskForALoginThenHappen() {
        Harness.tap(start(ActivityProductDetail.class, ActivityProductDetail.PRODUCT_ACTID, 501L, ActivityProductDetail.PRODUCT_SKUID, "10020", ActivityProductDetail.PRODUCT_NAME, "纯棉圆领T恤"), "product_fav");
        assertTrue(Harness.next() instanceof ActivityLogin);
        Harness.tap(start(ActivityHot.class), "item_hot_fav");
        assertTrue(Harness.next() instanceof ActivityLogin);
        Harness.tap(bar(sale(), 0));
        Harness.logIn(Harness.next());
        // The pump gives the sale screen time to send the follow again after the login returns.
        Harness.pump(800);
        // the sale screen replays the follow once logged in
        assertTrue(server.favBrands(a2()).contains(11L));
    }

    @Test
    public void webLinksOpenNativeScreens() {
        Activity web = start(ActivityWeb.class, ActivityWeb.URL_EXTRA, server.url() + "/m/home.html");
        WebView view = (WebView) Harness.visible(web, "activity_web");
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Each row holds a link, the extra the opened screen must carry, and that extra's expected
        // value; both link hosts and the custom scheme open native screens.
        String[][] links = {
                {"http://red.m.mall.example/product/10010.html", ActivityProductDetail.PRODUCT_SKUID, "10010"},
                {"http://red.m.mall.example/detail/501.html", ActivityActDetail.EXTRA_ACT_ID, "501"},
                {"http://m.red.mall.example/detail/502_12.html", ActivityActDetail.EXTRA_ACT_ID, "502"},
                {"openapp.mallmobile://virtual?params=%7B%22skuId%22%3A%2210020%22%2C%22landPageId%22%3A%22501%22%7D", ActivityProductDetail.PRODUCT_SKUID, "10020"}};
        for (String[] link : links) {
            // A return of true means the WebView does not load the link itself; the app starts a
            // screen, which is read back as the next started activity.
            assertTrue(client.shouldOverrideUrlLoading(view, link[0]));
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(link[0], link[2], String.valueOf(opened.getExtras().get(link[1])));
        }
        // A jumpUrl in the params is loaded in the same WebView instead of opening a new screen.
        client.shouldOverrideUrlLoading(view, "openApp.redMobile://virtual?params=%7B%22jumpUrl%22%3A%22http%3A%2F%2Fm.shop.example%2Fa.html%22%7D");
        assertEquals("http://m.shop.example/a.html", shadowOf(view).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(view, "http://m.mall.example");
        Harness.pump(100);
        assertTrue(notices.contains("cart_go_home:null"));
        // A payOnLine link is not loaded; the app asks the server's getPayUrl2M for the sid,
        // whether sid comes first or last in the query.
        client.shouldOverrideUrlLoading(view, server.url() + "/m/order/payOnLine.html?sid=100077&from=app");
        Harness.pump(500);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/norder/getPayUrl2M.html") && r.contains("sid=100077")));
        assertFalse(shadowOf(view).getLastLoadedUrl().contains("payOnLine"));
        client.shouldOverrideUrlLoading(view, server.url() + "/m/order/payOnLine.html?from=app&sid=100078"); // sid last
        Harness.pump(500);
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("/norder/getPayUrl2M.html") && r.contains("sid=100078")));
        client.shouldOverrideUrlLoading(view, server.url() + "/m/oneorderdetail.html");
        assertTrue(client.shouldOverrideUrlLoading(view, "http://red.m.mall.example/product/10020")); // an order's product, no ".html"
        assertEquals("10020", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(ActivityProductDetail.PRODUCT_SKUID));
    }
}
