/*
 * Drives the sale and coming-deal screens through Harness against the ShopServer, then checks both
 * what each screen shows and what the server recorded for the logged-in user's token. Every test
 * runs after setUp, which stops earlier screens from hearing local notices, wipes the server's
 * state for testuser and logs the session out, so no test depends on another's follows, reminders
 * or coupons. Screens are opened with UIHelper and picked up with Harness.next(), and taps go
 * through Harness.tap, which pumps the looper so that assertions run after the requests come back.
 * The helpers trim the indented screen texts and pick out the sale's product names in screen
 * order.
 */
package com.jd.redapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.jd.redapp.ui.activity.ActivityActDetail;
import com.jd.redapp.ui.activity.ActivityAnnouncedDetails;
import com.jd.redapp.ui.activity.ActivityFav;
import com.jd.redapp.ui.activity.ActivityLogin;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.wxapi.ShareInfo;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Coming deals, a coming sale's reminder, a sale's products, sort and filter, coupons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SaleTest {
    /**
     * Names of sale 501's products in the order the server serves them; products() keeps only
     * screen texts found here, so page and sort assertions compare against sublists or reorderings
     * of it.
     */
    private static final List<String> SALE_501 = Arrays.asList("碎花连衣裙", "纯棉圆领T恤", "雪纺衬衫", "百褶半身裙");
    private ShopServer server;
    private Context app;

    @Before
    public void setUp() {
        // Must run before anything logs in, or screens left alive by earlier tests would react to
        // this test's login notices.
        Harness.forgetScreens();
        server = Harness.server();
        // Clears testuser's follows, reminders and claimed coupons on the server, which the exact
        // Set.of assertions below rely on.
        server.forget("testuser");
        app = RuntimeEnvironment.getApplication();
        // Resets the session to logged out, so tests that expect a login screen on a follow tap do
        // not inherit an earlier login.
        AppSession.getInstance().loginState = 0;
        AppSession.getInstance().userInfo = null;
    }

    /** Logs in on the login screen as the user does; returns the token the server knows the user by. */
    private String logIn(Activity login) {
        assertTrue(login instanceof ActivityLogin);
        Harness.logIn(login);
        assertTrue(AppSession.getInstance().isLogin());
        // The A2 value is the key the server files this user's data under; tests pass it to
        // favBrands, reminders and couponsOf.
        return LoginUtils.getInstance().getA2();
    }

    private String logIn() {
        return logIn(Harness.start(ActivityLogin.class, new Intent(app, ActivityLogin.class)));
    }

    private static List<String> texts(Activity a) {
        // Trimming strips the depth indentation Harness.texts adds, so plain contains and indexOf
        // checks work.
        return Harness.texts(a).stream().map(String::trim).collect(Collectors.toList());
    }

    /** The sale's products the screen lists, in order. */
    private static List<String> products(Activity a) {
        // Filtering keeps the on-screen order, so the result shows both which products are loaded
        // and how they are sorted.
        return texts(a).stream().filter(SALE_501::contains).collect(Collectors.toList());
    }

    private Activity sale501() {
        // The second argument is the brand the follow test later expects on the server (11).
        UIHelper.showActDetail(app, 501, 11);
        return Harness.next();
    }

    private static long pushes(ShopServer s) {
        // Counts logged requests to the coupon claim endpoint, one per claim attempt, whatever the
        // server answered.
        return s.requests().stream().filter(r -> r.contains("/pushCoupon.html")).count();
    }

    @Test
    public void comingDealsByDayFollowAndMyFollows() {
        String token = logIn();
        UIHelper.showComingDeals(app);
        Activity deals = Harness.next();
        List<String> shown = texts(deals);
        // Tomorrow's date in the list's header format, which must appear above that day's brands.
        String day1 = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM月dd日"));
        assertTrue(shown.indexOf(day1) < shown.indexOf("花语针织上新"));
        assertTrue(shown.indexOf("花语针织上新") < shown.indexOf("南山牛仔季"));

        // The same view is tapped twice: the first tap follows brand 15 and selects it, the second
        // removes the follow on the server and clears the selection.
        View follow = Harness.tap(deals, "item_coming_fav1");
        assertEquals(Set.of(15L), server.favBrands(token));
        assertTrue(follow.isSelected());
        Harness.tap(deals, "item_coming_fav1");
        assertTrue(server.favBrands(token).isEmpty());
        assertFalse(follow.isSelected());

        Harness.tap(deals, "coming_fav");
        Activity favs = Harness.next();
        assertTrue(favs instanceof ActivityFav);
        assertEquals(1, favs.getIntent().getIntExtra(ActivityFav.FAV_TYPE, -1));
    }

    @Test
    public void followingAComingBrandAsksForTheLoginFirst() {
        UIHelper.showComingDeals(app);
        Activity deals = Harness.next();
        Harness.tap(deals, "coming_fav");
        // Logged out, the my-follows button leads to the login screen instead of the follows list.
        assertTrue(Harness.next() instanceof ActivityLogin);
        Harness.tap(deals, "item_coming_fav1");
        // A follow tapped while logged out must not reach the server at all; it opens another
        // login screen, which next() picks up.
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("/doFavBrand.html")));
        String token = logIn(Harness.next());
        Harness.tap(deals, "item_coming_fav1");
        assertEquals(Set.of(15L), server.favBrands(token));
    }

    @Test
    public void comingSaleReminderIsHeldByTheServer() {
        String token = logIn();
        UIHelper.showComingDeals(app);
        Activity deals = Harness.next();
        Harness.tap(deals, "item_coming1");
        Activity sale = Harness.next();
        assertTrue(sale instanceof ActivityAnnouncedDetails);
        assertTrue(texts(sale).containsAll(Arrays.asList("花语针织上新", "针织开衫", "开抢提醒")));
        // The first bar button starts the share screen, whose ShareInfo URL must name this coming
        // sale, actId 505.
        Harness.tap(FavouriteTest.bar(sale, 0));
        ShareInfo shared = (ShareInfo) Harness.next().getIntent().getSerializableExtra(ShareInfo.class.getName());
        assertTrue(shared.mShareUrl, shared.mShareUrl.endsWith("?actId=505"));

        TextView remind = (TextView) Harness.tap(sale, "announced_detail_TopReminder");
        assertEquals(Set.of(505L), server.reminders(token));
        assertEquals("取消提醒", remind.getText().toString());

        // A fresh detail screen opened from the same list must read the reminder from the server,
        // so its button now cancels it.
        Harness.tap(deals, "item_coming1");
        Activity again = Harness.next();
        remind = (TextView) Harness.tap(again, "announced_detail_TopReminder");
        assertTrue(server.reminders(token).isEmpty());
        assertEquals("开抢提醒", remind.getText().toString());
    }

    @Test
    public void saleProductsPageByPageWithPriceAndStockOfTheArea() {
        // The saved area is sent with the product request; the expected 209 price, the sold-out
        // mark and the remaining-stock text all depend on it.
        SharePreferenceUtil.getInstance().saveProvince("2");
        SharePreferenceUtil.getInstance().saveCity("2813");
        SharePreferenceUtil.getInstance().saveCountry("51976");
        Activity sale = sale501();
        List<String> shown = texts(sale);
        // The first page holds three of the four products.
        assertEquals(SALE_501.subList(0, 3), products(sale));
        assertTrue(shown.contains("¥209") && !shown.contains("¥199"));
        assertNotNull(Harness.visible(sale, "item_product_sale_out"));
        assertTrue(shown.contains("仅剩30件"));

        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) Harness.visible(sale, "activity_act_detail_list");
        // Pulling from the end loads page 2 with the fourth product; a second pull must show the
        // end text without asking for page 3, and pulling from the start reloads only the first
        // page.
        list.pullFromEnd();
        Harness.pump(1500);
        assertEquals(SALE_501, products(sale));
        list.pullFromEnd();
        Harness.pump(1500);
        assertTrue(texts(sale).contains("没有更多了"));
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("actDetail.html") && r.contains("page=3")));
        list.pullFromStart();
        Harness.pump(1500);
        assertEquals(SALE_501.subList(0, 3), products(sale));
    }

    @Test
    public void sortAndFilterTheSaleProducts() {
        Activity sale = sale501();
        // Each expected order is what the server returns for that sort on the first page; a second
        // tap on price reverses the price order.
        Harness.tap(sale, "item_act_filter_price");
        assertEquals(Arrays.asList("纯棉圆领T恤", "雪纺衬衫", "百褶半身裙"), products(sale));
        Harness.tap(sale, "item_act_filter_price");
        assertEquals(Arrays.asList("碎花连衣裙", "百褶半身裙", "雪纺衬衫"), products(sale));
        Harness.tap(sale, "item_act_filter_hasproduct");
        assertEquals(Arrays.asList("碎花连衣裙", "雪纺衬衫", "纯棉圆领T恤"), products(sale));
        Harness.tap(sale, "item_act_filter_sales");
        assertEquals(Arrays.asList("纯棉圆领T恤", "碎花连衣裙", "雪纺衬衫"), products(sale));

        Harness.tap(sale, "item_act_filter_filter");
        // The filter panel moves only while drawn, so animation frames are run until it is open
        // and its categories are on screen.
        Harness.frames(sale, 600);
        assertTrue(texts(sale).containsAll(Arrays.asList("全部", "连衣裙", "上衣")));
        Harness.tapText(sale, "上衣");
        assertTrue(texts(sale).containsAll(Arrays.asList("白色", "黑色", "粉色")));
        Harness.tapText(sale, "白色");
        Harness.tap(sale, "filter_comfirm");
        assertEquals(Arrays.asList("纯棉圆领T恤"), products(sale));
    }

    @Test
    public void brandFollowOnASaleWaitsForTheLoginThenHappens() {
        Activity sale = sale501();
        // The follow tapped while logged out finishes by itself once the login succeeds, with no
        // second tap.
        Harness.tap(sale, "item_detail_fav");
        String token = logIn(Harness.next());
        assertEquals(Set.of(11L), server.favBrands(token));
        assertTrue(texts(sale).contains("已收藏"));
    }

    @Test
    public void claimACouponOnASalePageThenTheServerRefusesItAgain() {
        String token = logIn();
        Activity first = sale501();
        // Two screens of the same sale: the second still shows the coupon as unclaimed after the
        // first claims it, so its tap really sends a request.
        Activity second = sale501();
        int left = server.couponsLeft(9001);
        Harness.tap(first, "item_act_coupon1");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Set.of(9001L), server.couponsOf(token));
        assertEquals(left - 1, server.couponsLeft(9001));

        long pushed = pushes(server);
        Harness.tap(second, "item_act_coupon1");
        // The second claim reaches the server, which refuses it; the screen then marks the coupon
        // claimed and the stock stays one lower.
        assertEquals(pushed + 1, pushes(server));
        assertEquals("您已领取过该优惠券", ShadowToast.getTextOfLatestToast());
        assertTrue(Harness.visible(second, "item_act_coupon1").isSelected()); // marked as claimed
        assertEquals(left - 1, server.couponsLeft(9001));
    }

    @Test
    public void couponCentreListsCouponsAndClaimsOne() {
        String token = logIn();
        UIHelper.showCouponCenter(app);
        Activity centre = Harness.next();
        List<String> shown = texts(centre);
        assertTrue(shown.containsAll(Arrays.asList("女装", "北风专场券", "满299元可用", "行者专场券")));
        // Relies on the row's text order: the state label of the named coupon comes five texts
        // after its name.
        assertEquals("已抢光", shown.get(shown.indexOf("南山专场券") + 5));

        View row = Harness.find(centre.getWindow().getDecorView(),
                v -> v.isShown() && v instanceof TextView && "行者专场券".contentEquals(((TextView) v).getText()));
        // Climbs from the name text to the list row itself, so findViewById finds this row's
        // button rather than the first row's.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        TextView button = (TextView) row.findViewById(R.id.item_coupon_btn);
        assertEquals("立即领取", button.getText().toString());
        button.performClick();
        Harness.pump(1500);
        assertEquals(Set.of(9003L), server.couponsOf(token));
        assertEquals("去使用", button.getText().toString());
        // Once claimed, the same button opens the coupon's sale, act 504.
        button.performClick();
        Activity use = Harness.next();
        assertTrue(use instanceof ActivityActDetail);
        assertEquals(504, use.getIntent().getLongExtra(ActivityActDetail.EXTRA_ACT_ID, 0));
    }
}
