/*
 * Drives the browse screens under Robolectric against the shop server from Harness. Each test
 * opens a screen, joins its visible texts with "|", and checks them against the server's data:
 * channel sales with end-paging, today's deals by session and area, rankings by type and category,
 * the category tab with its brand wall and cached brand lists, and daily sign-in. A Harness.pump
 * follows each load so the result arrives before texts are read. The tall screen qualifier lets
 * long lists lay out their rows as children, so text scans and getChildAt reach them.
 */
package com.jd.redapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.redapp.ui.activity.ActivityActDetail;
import com.jd.redapp.ui.activity.ActivityFragmentMain;
import com.jd.redapp.ui.activity.ActivityJDSale;
import com.jd.redapp.ui.activity.ActivityKillTody;
import com.jd.redapp.ui.activity.ActivityLeaderBroad;
import com.jd.redapp.ui.activity.ActivityLogin;
import com.jd.redapp.ui.activity.ActivitySignExplanation;
import com.jd.redapp.ui.activity.ActivitySignIn;
import com.jd.redapp.ui.activity.ActivitySignInHints;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.UIHelper;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** Self-operated sales, today's deals, rankings, categories, daily sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class BrowseTest {
    /**
     * The server the screens talk to; tests read its request log and its per-user sign-in days and
     * bean counts through this field.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = Harness.server();
        Harness.forgetScreens();
        AppSession.getInstance().loginState = 0;
        AppSession.getInstance().userInfo = null;
        AppSession.getInstance().categoryEnabled = true;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Harness.start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The shown texts, one "|" between each. */
    private static String text(Activity a) {
        // Each text is trimmed before joining, so a check like "碎花连衣裙|¥199|¥599" requires the
        // name, sale price and list price to be shown next to each other in that order.
        return Harness.texts(a).stream().map(String::trim).collect(Collectors.joining("|"));
    }

    private long count(String request) {
        // Counts logged requests that contain the fragment as a substring; callers end it with
        // "&", so "typeId=1&" matches typeId=1 but not typeId=10 or typeId=12.
        return server.requests().stream().filter(r -> r.contains(request)).count();
    }

    @Test
    public void selfSalesByChannelPaged() {
        Activity a = open(ActivityJDSale.class);
        String s = text(a);
        assertTrue(s, s.contains("全部|女装|男装|鞋包") && s.contains("北风春装特卖") && s.contains("碎花连衣裙|¥199|¥599")
                && s.contains("云步跑鞋清仓") && !s.contains("行者箱包节"));
        assertEquals(2, ((ViewPager) Harness.visible(a, "jd_sale_viewpager")).getAdapter().getCount()); // carousel
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) Harness.visible(a, "acty_jd_sale_list");
        // A pull from the list end asks for the next page; without the pump the text below would
        // be read before 行者箱包节 arrives.
        list.pullFromEnd();
        Harness.pump(1500);
        assertTrue(text(a).contains("行者箱包节"));
        // The second pull finds no further page, so the list ends with the "没有更多了" footer instead
        // of another sale.
        list.pullFromEnd();
        Harness.pump(300);
        assertTrue(text(a).endsWith("没有更多了"));
        Harness.tapText(a, "鞋包");
        s = text(a);
        assertTrue(s, s.contains("云步跑鞋清仓") && s.contains("行者箱包节") && !s.contains("北风春装特卖"));
    }

    @Test
    public void todaysDealsPerSessionForTheArea() {
        // The saved province picks the area whose prices and stock the deals show; each deal is
        // the area price times 0.8, e.g. the T-shirt's 59 gives 47.2 and the dress's 209 gives
        // 167.2.
        SharePreferenceUtil.getInstance().saveProvince("2");
        Activity a = open(ActivityKillTody.class);
        String s = text(a);
        // 20% off; the dress costs 209 in Shanghai and is sold out there
        assertTrue(s, s.contains("纯棉圆领T恤|¥47.2|¥129|马上抢") && s.contains("碎花连衣裙|¥167.2|已抢光"));
        Harness.tap(a, "kill_will_sale_line");
        s = text(a);
        assertTrue(s, s.contains("商务衬衫|¥119.2|¥399|即将开抢") && !s.contains("纯棉圆领T恤"));
    }

    @Test
    public void rankingsByTypeAndCategoryPaged() {
        SharePreferenceUtil.getInstance().saveProvince("19");
        Activity a = open(ActivityLeaderBroad.class);
        String s = text(a);
        assertTrue(s, s.contains("3|碎花连衣裙") && !s.contains("商务衬衫"));
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) Harness.visible(a, "activity_leaderbroad_list");
        // Four pulls ask for pages 2 to 5; page 5 is empty, so afterwards the list shows the
        // footer as well as the fourth-ranked shirt.
        for (int page = 2; page <= 5; page++) { // page 5 is past the end
            list.pullFromEnd();
            Harness.pump(1500);
        }
        s = text(a);
        assertTrue(s, s.contains("4|商务衬衫") && s.contains("没有更多了"));
        assertTrue(s, s.contains("云步跑鞋清仓|2|轻跑运动鞋")); // a sale with no offer shows none
        Harness.tap(a, "activity_leaderbroad_tab_right");
        s = text(a);
        assertTrue(s, s.contains("3|商务衬衫") && !s.contains("碎花连衣裙"));
        assertTrue(list.pullFromEnd()); // the other rank list pages again
        Harness.pump(1500);
        assertTrue(text(a).contains("4|碎花连衣裙"));
        Harness.tapText(a, "男装");
        s = text(a);
        // the jacket costs 289 in Guangdong and is sold out there
        assertTrue(s, s.contains("休闲夹克|¥899|¥289") && s.contains("更多精选"));
    }

    private Activity categoryTab() {
        // Opens the main screen on the home tab, then taps the classification tab, so the returned
        // activity shows the first-level category list.
        UIHelper.showMain(RuntimeEnvironment.getApplication(), ActivityFragmentMain.TAB_HOMEPAGE, -1, "");
        Activity main = Harness.next();
        Harness.tap(main, "acyt_fragment_main_classification");
        return main;
    }

    /** Taps the first-level category at this index; returns the brand wall shown. */
    private static GridView category(Activity main, int index) {
        ListView first = (ListView) Harness.visible(main, "fragment_category_first_list");
        // The clicked child, its position and its id are all the same index, so index 2 selects
        // the third first-level row.
        first.performItemClick(first.getChildAt(index), index, index);
        Harness.pump(1500);
        return (GridView) Harness.visible(main, "item_brand_grid");
    }

    @Test
    public void categoriesBrandWallAndBrandList() {
        Activity main = categoryTab();
        assertTrue(text(main).contains("女装|男装|鞋包|品牌"));
        GridView wall = category(main, 2);
        assertEquals(2, wall.getCount()); // 云步, 行者
        wall.performItemClick(wall.getChildAt(1), 1, 1); // 行者 has two sales: the user picks one
        // The brand's sale picker is a dialog; the first ListView under its decor view holds the
        // sale names, and row 1 is the second one.
        ListView picker = (ListView) Harness.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        assertEquals("行者收纳专场", picker.getItemAtPosition(1));
        picker.performItemClick(picker.getChildAt(1), 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityActDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(509, detail.getLongExtra(ActivityActDetail.EXTRA_ACT_ID, 0));
        // Index 3 is 品牌, whose wall groups every brand under its initial letter, with (2) after a
        // brand that has two sales.
        category(main, 3); // every brand on sale, by letter
        String s = text(main);
        assertTrue(s, s.contains("B|北风|N|南山|X|行者|(2)|Y|云步"));
    }

    @Test
    public void categoryBrandsComeFromTheDatabaseForADayThenFromTheServer() {
        Activity main = categoryTab(); // 女装's brands, fetched and kept in the database
        long fetched = count("typeId=1&");
        // Moving to 男装 and back makes the 女装 list load again, and it must come from the database,
        // because the 女装 request count stays at fetched.
        category(main, 1);
        assertEquals(1, category(main, 0).getCount()); // back on 女装: from the database
        assertEquals(fetched, count("typeId=1&"));
        // Backdates 女装's saved fetch time by 25 × 3 600 000 ms, which is 25 hours and past the
        // one-day limit; 鞋包's time is not touched.
        SharePreferenceUtil.getInstance().saveSecondCategoryTime(1,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 25 * 3600_000L)));
        category(main, 2); // 鞋包's brands, fetched and kept now, at their own time
        assertEquals(1, category(main, 0).getCount()); // 女装 a day later: from the server again
        assertEquals(fetched + 1, count("typeId=1&"));
    }

    private void login() {
        Activity login = open(ActivityLogin.class);
        Harness.logIn(login);
        assertTrue(AppSession.getInstance().isLogin());
    }

    @Test
    public void signInCalendarAndRules() {
        server.forget("testuser"); // not signed in today
        login();
        Activity a = open(ActivitySignIn.class);
        // Opening the sign-in screen signs the user in by itself and starts the hints screen,
        // which reports the 2 beans gained.
        Activity hint = Harness.next();
        assertTrue(hint instanceof ActivitySignInHints);
        assertTrue(text(hint).contains("签到成功|获得2京豆"));
        assertTrue(server.signDays("testuser").contains(LocalDate.now().toString()));
        assertTrue(text(a).contains("北风春装特卖"));
        Harness.tap(a, "sign_in_sign");
        Activity calendar = Harness.next(); // today is checked
        GridView grid = (GridView) Harness.visible(calendar, "calendar_grid");
        int day = LocalDate.now().getDayOfMonth();
        // The grid starts its weeks on Sunday: getValue() % 7 turns Monday..Sunday (1..7) into
        // 1..6 and 0. If the month starts on a Wednesday (3) and today is the 10th, the cell is 3
        // + 10 - 1 = 12.
        View cell = grid.getChildAt(LocalDate.now().withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day - 1);
        assertEquals(String.valueOf(day), ((TextView) cell.findViewById(R.id.item_calendar_day)).getText().toString());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.item_calendar_check).getVisibility());
        Harness.tap(a, "sign_in_explanation");
        assertTrue(Harness.next() instanceof ActivitySignExplanation);
    }

    @Test
    public void signInIsRefusedASecondTimeADay() {
        login();
        open(ActivitySignIn.class);
        // Takes the hints screen started by this first sign-in, so the null check below looks only
        // at the second opening.
        Harness.next();
        long beans = server.beans("testuser");
        Activity again = open(ActivitySignIn.class);
        // A second opening on the same day starts no hints screen and leaves the bean count where
        // the first sign-in put it.
        assertNull(Harness.next());
        assertEquals(beans, server.beans("testuser"));
        assertTrue(text(again), text(again).contains("我的京豆：|" + beans));
    }
}
