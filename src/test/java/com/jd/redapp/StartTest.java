/*
 * Robolectric tests that drive the app from its launch screens to the home page, its tabs, the
 * version check, the popup ad and the default delivery area, against a local ShopServer. Each test
 * resets the shared AppSession in setUp and opens screens through UIHelper or Harness. It then
 * moves time on with Harness.pump or elapse and checks the shown texts, the intents started on the
 * application and how many requests the server logged for a path. Request counts are compared with
 * a count taken before the test acts, so requests sent by earlier tests don't affect them.
 */
package com.jd.redapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.redapp.ui.activity.*;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.UIHelper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import shopserver.ShopServer;

/** The start, the home page and its tabs, version check, popup ad, default area. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    /**
     * Started activities queue on this application's shadow, and nextIntent reads them from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void setUp() {
        server = Harness.server();
        Harness.forgetScreens();
        // AppSession is a singleton, so a login or category switch left by an earlier test would
        // otherwise carry over; categoryEnabled starts false so a visible classification tab must
        // come from the server.
        AppSession s = AppSession.getInstance();
        s.loginState = 0;
        s.userInfo = null;
        s.categoryEnabled = false;
    }

    /**
     * Removes each pair of spaces, so padded labels still match: "a  b" becomes "ab", while three
     * spaces leave one.
     */
    private static String shown(Activity a) {
        return String.join("\n", Harness.texts(a)).replace("  ", "");
    }

    /**
     * Robolectric removes the intent it returns, so the empty while loops below drain the queue
     * and the next call sees only what the following action starts.
     */
    private Intent nextIntent() {
        return shadowOf(app).getNextStartedActivity();
    }

    private Activity main() {
        UIHelper.showMain(app, ActivityFragmentMain.TAB_HOMEPAGE, -1, "");
        return Harness.next();
    }

    /**
     * A substring match, so any request whose text contains the path counts, whatever its
     * parameters.
     */
    private long count(String path) {
        return server.requests().stream().filter(r -> r.contains(path)).count();
    }

    /**
     * With smoothScroll false the pager jumps without animation, and the pump gives the page time
     * to load.
     */
    private void tab(Activity main, int index) { // a swipe to the tab's page
        ((ViewPager) Harness.visible(main, "home_vp_view")).setCurrentItem(index, false);
        Harness.pump(1500);
    }

    @Test
    public void firstRunShowsGuideThenAdThenMainAndLaterRunsSkipTheGuide() {
        Harness.start(ActivityFlash.class, new Intent(app, ActivityFlash.class));
        Activity guide = Harness.next();
        assertTrue(guide instanceof ActivityFlashViewPager);
        ((ViewPager) Harness.visible(guide, "acty_flash_viewpager")).setCurrentItem(3, false);
        Harness.pump(200);
        Harness.visible(guide, "view_pager_btn").performClick();
        Activity ad = Harness.next();
        assertTrue(ad instanceof ActivityAd);
        assertEquals("跳过 5", shown(ad).trim());
        // Runs out the five-second countdown shown on the ad's skip label.
        Harness.elapse(5000);
        Activity main = Harness.next();
        assertTrue(main instanceof ActivityFragmentMain);
        assertNotNull(Harness.visible(main, "acyt_fragment_main_classification")); // the server's switch is on
        while (nextIntent() != null) {
        }
        Harness.tap(main, "acyt_fragment_main_shopcar"); // the cart tab's bar has no back item
        assertFalse(Harness.texts(main).stream().anyMatch(t -> t.trim().equals("\u2190")));
        // a later run goes straight to the ad; a click on it opens its link (a sale)
        Harness.start(ActivityFlash.class, new Intent(app, ActivityFlash.class));
        ad = Harness.next();
        assertTrue(ad instanceof ActivityAd);
        Harness.visible(ad, "flash_ad_img").performClick();
        // The ad click does not open the sale directly: it starts the main screen with link type
        // 1, and that screen then starts the sale's detail.
        Intent toMain = nextIntent();
        assertEquals(1, toMain.getIntExtra(ActivityFragmentMain.EXTRA_LINK_TYPE, -1));
        Harness.start(ActivityFragmentMain.class, toMain);
        Intent sale = nextIntent();
        assertEquals(ActivityActDetail.class.getName(), sale.getComponent().getClassName());
        assertEquals(501L, sale.getLongExtra(ActivityActDetail.EXTRA_ACT_ID, 0));
    }

    @Test
    public void homePageShowsTheServersFloorsAndPagesItsSales() {
        long before = count("appIndex");
        Activity main = main();
        String s = shown(main);
        for (String t : new String[]{"今日上新", "女装", "最后疯抢", "北风春装满199减50", "春季通勤穿搭指南",
                "行者箱包节", "旅行拉杆箱", "¥399", "南山衬衫专场", "北风春装特卖"}) {
            assertTrue(t, s.contains(t));
        }
        assertEquals(3, ((ViewPager) Harness.visible(main, "new_viewpager")).getAdapter().getCount());
        assertFalse(s.contains("行者收纳专场"));
        // pullFromEnd and pullFromStart return true only if a refresh actually started, so the
        // assertions also check the list allowed each pull.
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) Harness.visible(main, "fragment_new_pull");
        assertTrue(list.pullFromEnd());
        Harness.pump(1500);
        assertTrue(shown(main).contains("行者收纳专场")); // page 2
        assertTrue(list.pullFromStart());
        Harness.pump(1500);
        assertEquals(before + 2, count("appIndex"));
        assertFalse(shown(main).contains("行者收纳专场")); // reloaded from page 1
        assertTrue(shown(main).contains("行者箱包节"));
    }

    @Test
    public void categoryTabShowsItsSalesAndLastChanceTabTheEndingOnes() {
        Activity main = main();
        tab(main, 1); // 女装
        String s = shown(main);
        assertTrue(s.contains("北风春装特卖") && s.contains("碎花连衣裙") && s.contains("¥199"));
        assertFalse(s.contains("行者箱包节") || s.contains("南山衬衫专场"));
        tab(main, 4); // 最后疯抢: sales ending within a day, each once
        s = shown(main);
        // The limit -1 keeps trailing empty strings, so pieces minus one is the number of
        // occurrences even at the end: "aXbX".split("X", -1) gives 3 pieces, hence 2.
        assertEquals(1, s.split("云步跑鞋清仓", -1).length - 1);
        assertFalse(s.contains("北风春装特卖") || s.contains("行者箱包节"));
    }

    @Test
    public void webTabLoadsItsUrlAndAProductLinkOpensTheProduct() throws Exception {
        Activity main = main();
        ViewPager pages = (ViewPager) Harness.visible(main, "home_vp_view");
        // The web tab is the pager's last page.
        tab(main, pages.getAdapter().getCount() - 1);
        WebView web = (WebView) Harness.visible(main, "fragment_home_web");
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.url() + "/m/home.html", url);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Group 1 is the whole product link and group 2 its number: href=".../product/123.html"
        // gives "123".
        Matcher m = Pattern.compile("href=\"([^\"]*/product/(\\d+)\\.html)\"").matcher(page);
        assertTrue(m.find());
        while (nextIntent() != null) {
        }
        // True means the app handled the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)));
        Intent product = nextIntent();
        assertEquals(ActivityProductDetail.class.getName(), product.getComponent().getClassName());
        assertEquals(m.group(2), product.getStringExtra(ActivityProductDetail.PRODUCT_SKUID));
    }

    @Test
    public void newerVersionShowsItsTextOnceADayAndDownloadsForTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // an SD card with 200 MB free
        // 50000 available blocks of Robolectric's default 4096 bytes give 204,800,000 bytes, the
        // 200 MB in the comment above.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 50000, 50000, 50000);
        long before = count("fetchUpdateVersionInfo");
        main();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("1. 新增签到日历\n2. 购物车支持满减分组\n3. 修复已知问题",
                ((TextView) d.findViewById(R.id.dialog_update_content)).getText().toString());
        while (nextIntent() != null) {
        }
        d.findViewById(R.id.dialog_update_ok).performClick();
        Harness.pump(3000);
        Intent install = null;
        // Drains every started intent and keeps the last one with the APK MIME type, skipping any
        // other intents the dialog's click started.
        for (Intent i; (i = nextIntent()) != null; ) {
            if ("application/vnd.android.package-archive".equals(i.getType())) {
                install = i;
            }
        }
        File apk = new File(install.getData().getPath());
        assertTrue(apk.getName().equals("redapp_2.3.0.apk"));
        // The downloaded file must have the server's full length of 2048 bytes.
        assertEquals(2048, apk.length());
        // Reopening the main screen on the same day sends no further version request.
        main();
        assertEquals(before + 1, count("fetchUpdateVersionInfo")); // not again the same day
        // by hand, on ActivityCode
        UIHelper.showCodeActivity(app);
        Activity code = Harness.next();
        Harness.visible(code, "activity_code_update").performClick();
        Harness.pump(1500);
        // The left operand reads the old dialog before the assignment, so this checks that a new
        // dialog came up and that it is showing.
        assertTrue(d != (d = ShadowDialog.getLatestDialog()) && d.isShowing());
        assertTrue(((TextView) d.findViewById(R.id.dialog_update_content)).getText().toString().contains("新增签到日历"));
    }

    @Test
    public void popupAdShowsOnceADayAndOpensItsLink() {
        long before = count("fetchPopUpWindowAd");
        main();
        Intent popup = nextIntent();
        assertEquals(ActivityPopUpAd.class.getName(), popup.getComponent().getClassName());
        Activity ad = Harness.start(ActivityPopUpAd.class, popup);
        assertNotNull(AppSession.getInstance().popUpDrawable);
        Harness.visible(ad, "activity_popup_ad_img").performClick();
        Intent web = nextIntent();
        assertEquals(ActivityWeb.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/m/coupon.html", web.getStringExtra(ActivityWeb.URL_EXTRA));
        // A second opening the same day starts no activity and sends no popup request.
        main();
        assertNull(nextIntent());
        assertEquals(before + 1, count("fetchPopUpWindowAd"));
    }

    @Test
    public void defaultAreaIsTheLastOrdersWhenLoggedInElseTheDefaults() throws Exception {
        SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
        main();
        // With no one logged in, the area is the defaults 1, 72 and 2799.
        assertEquals("1 72 2799", sp.getProvince() + " " + sp.getCity() + " " + sp.getCountry());
        Activity login = Harness.start(ActivityLogin.class, new Intent(app, ActivityLogin.class));
        ((EditText) login.findViewById(R.id.login_pin)).setText("testuser");
        ((EditText) login.findViewById(R.id.login_pwd)).setText("test123");
        login.findViewById(R.id.login_login_btn).performClick();
        // the user ordered earlier to Guangzhou (19_1601_3633)
        String who = "wsKey=" + LoginUtils.getInstance().getA2() + "&userPin=testuser";
        get("/appv2/api/cartAddSuit.html?skus=10010_1&" + who);
        // The leading and trailing .* make the whole response collapse to its "url" value; since .
        // skips line breaks, this needs a response on one line.
        String checkout = get("/appv2/api/genToken.html?area=19_1601_3633_0&" + who).replaceAll(".*\"url\":\"([^\"]*)\".*", "$1");
        get(checkout.replace(server.url(), "").replace("checkout", "submit"));
        main();
        assertEquals("19 1601 3633", sp.getProvince() + " " + sp.getCity() + " " + sp.getCountry());
        // Runs only if the assertion above passes.
        server.forget("testuser");
    }

    /**
     * Fetches a server path directly, outside the app, and returns the body decoded as UTF-8.
     */
    private String get(String path) throws Exception {
        try (InputStream in = new URL(server.url() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
