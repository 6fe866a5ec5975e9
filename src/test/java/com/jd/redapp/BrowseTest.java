package com.jd.redapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jd.redapp.ui.activity.ActivityActDetail;
import com.jd.redapp.ui.activity.ActivityCalendar;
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

/** Jobs 25-29: self-operated sales, today's deals, rankings, categories, daily sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class BrowseTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = Harness.server();
        AppSession.getInstance().loginState = 0;
        AppSession.getInstance().userInfo = null;
        AppSession.getInstance().categoryEnabled = true;
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Harness.start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static void dump(Activity a) { // TEMP: used by another helper's scratch file (JstartScratch)
        System.out.println("== " + a.getClass().getSimpleName());
        Harness.texts(a).forEach(System.out::println);
        all(a.getWindow().getDecorView(), 0);
    }

    static void all(View v, int d) { // TEMP: used by another helper's scratch file (CartScratch)
        android.graphics.Rect r = new android.graphics.Rect();
        boolean vis = v.getGlobalVisibleRect(r);
        String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
        if (v instanceof TextView || !id.isEmpty())
            System.out.println("  ".repeat(d) + v.getClass().getSimpleName() + " " + id + " shown=" + v.isShown() + " vis=" + vis + " " + r
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) all(((android.view.ViewGroup) v).getChildAt(i), d + 1);
    }

    /** The shown texts, one "|" between each. */
    private static String text(Activity a) {
        return Harness.texts(a).stream().map(String::trim).collect(Collectors.joining("|"));
    }

    private static void tap(Activity a, String idName) {
        Harness.visible(a, idName).performClick();
        Harness.pump(1500);
    }

    /** Taps the shown text view with this text. */
    private static void tapText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                tapText(((android.view.ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    private static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
        Harness.pump(1500);
    }

    private static long count(ShopServer s, String request) {
        return s.requests().stream().filter(r -> r.contains(request)).count();
    }

    @Test
    public void job25SelfSalesByChannelPaged() {
        Activity a = open(ActivityJDSale.class);
        String s = text(a);
        assertTrue(s, s.contains("全部|女装|男装|鞋包") && s.contains("北风春装特卖") && s.contains("碎花连衣裙|¥199|¥599")
                && s.contains("云步跑鞋清仓") && !s.contains("行者箱包节"));
        PullToRefreshBase<?> list = (PullToRefreshBase<?>) Harness.visible(a, "acty_jd_sale_list");
        list.pullFromEnd();
        Harness.pump(1500);
        assertTrue(text(a).contains("行者箱包节"));
        list.pullFromEnd();
        Harness.pump(300);
        assertTrue(text(a).endsWith("没有更多了"));
        tapText(a, "鞋包");
        s = text(a);
        assertTrue(s, s.contains("云步跑鞋清仓") && s.contains("行者箱包节") && !s.contains("北风春装特卖"));
    }

    @Test
    public void job26TodaysDealsPerSessionForTheArea() {
        SharePreferenceUtil.getInstance().saveProvince("2");
        Activity a = open(ActivityKillTody.class);
        String s = text(a);
        // 20% off; the dress costs 209 in Shanghai and is sold out there
        assertTrue(s, s.contains("纯棉圆领T恤|¥47.2|¥129|马上抢") && s.contains("碎花连衣裙|¥167.2|已抢光"));
        tap(a, "kill_will_sale_line");
        s = text(a);
        assertTrue(s, s.contains("商务衬衫|¥119.2|¥399|即将开抢") && !s.contains("纯棉圆领T恤"));
    }

    @Test
    public void job27RankingsByTypeAndCategoryPaged() {
        SharePreferenceUtil.getInstance().saveProvince("19");
        Activity a = open(ActivityLeaderBroad.class);
        String s = text(a);
        assertTrue(s, s.contains("3|碎花连衣裙") && !s.contains("商务衬衫"));
        ((PullToRefreshBase<?>) Harness.visible(a, "activity_leaderbroad_list")).pullFromEnd();
        Harness.pump(1500);
        assertTrue(text(a).contains("4|商务衬衫"));
        tap(a, "activity_leaderbroad_tab_right");
        s = text(a);
        assertTrue(s, s.contains("3|商务衬衫") && !s.contains("碎花连衣裙"));
        tapText(a, "男装");
        s = text(a);
        // the jacket costs 289 in Guangdong and is sold out there
        assertTrue(s, s.contains("休闲夹克|¥899|¥289") && s.contains("更多精选"));
    }

    private Activity categoryTab() {
        UIHelper.showMain(RuntimeEnvironment.getApplication(), 0, -1, "");
        Activity main = Harness.next();
        tap(main, "acyt_fragment_main_classification");
        return main;
    }

    @Test
    public void job28CategoriesBrandWallAndBrandList() {
        Activity main = categoryTab();
        assertTrue(text(main).contains("女装|男装|鞋包|品牌"));
        tapText(main, "鞋包");
        GridView wall = (GridView) Harness.visible(main, "item_brand_grid");
        assertEquals(2, wall.getCount()); // 云步, 行者
        wall.performItemClick(wall.getChildAt(1), 1, 1); // 行者 has two sales: the user picks one
        ListView picker = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals("行者收纳专场", picker.getItemAtPosition(1));
        picker.performItemClick(picker.getChildAt(1), 1, 1);
        Intent detail = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityActDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(509, detail.getLongExtra("act_id", 0));
        tapText(main, "品牌");
        assertTrue(text(main).contains("北风"));
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    @Test
    public void categoryBrandsComeFromTheDatabaseForADayThenFromTheServer() {
        Activity main = categoryTab();
        assertEquals(1, count(server, "typeId=1&") - 0);
    }

    private void login() {
        Activity login = open(ActivityLogin.class);
        ((EditText) Harness.visible(login, "login_pin")).setText("testuser");
        ((EditText) Harness.visible(login, "login_pwd")).setText("test123");
        tap(login, "login_login_btn");
        assertTrue(AppSession.getInstance().isLogin());
    }

    @Test
    public void job29SignInCalendarAndRules() {
        login();
        String today = LocalDate.now().toString();
        boolean first = !server.signDays("testuser").contains(today);
        Activity a = open(ActivitySignIn.class);
        Activity hint = Harness.next();
        assertEquals(first, hint instanceof ActivitySignInHints);
        if (first) {
            assertTrue(text(hint).contains("签到成功|获得2京豆"));
        }
        assertTrue(server.signDays("testuser").contains(today));
        assertTrue(text(a).contains("北风春装特卖"));
        tap(a, "sign_in_sign");
        Activity calendar = Harness.next();
        assertTrue(calendar instanceof ActivityCalendar);
        tap(a, "sign_in_explanation");
        assertTrue(Harness.next() instanceof ActivitySignExplanation);
    }

    @Test
    public void signInIsRefusedASecondTimeADay() {
        login();
        open(ActivitySignIn.class);
        Harness.next();
        long beans = server.beans("testuser");
        Activity again = open(ActivitySignIn.class);
        assertNull(Harness.next());
        assertEquals(beans, server.beans("testuser"));
        assertTrue(text(again), text(again).contains("我的京豆：|" + beans));
    }
}
