/*
 * Tests the product page, adding to the cart, the local cart kept in DbHelper and the logged-in
 * account's cart on the shop server, their merge at login, checkout through a web page, and the
 * order screens. Helpers find views by resource name across the window tree, read the totals bar
 * and wait out progress dialogs with settle(), which every text read goes through. add() opens
 * each product page, taps add-to-cart and waits for AppSession.cartCount to change before
 * finishing the page. setUp calls server.forget for the test user and clears the local cart
 * database, so each test begins from the same carts.
 */
package com.jd.redapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.redapp.db.DbHelper;
import com.jd.redapp.ui.activity.*;
import com.jd.redapp.ui.fragment.FragmentHome;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.widget.ProgressDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** A product, add to cart, the cart (local and the account's), the merge, checkout, my orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class CartTest {
    /**
     * The test account's name; server lookups such as cartOf, checkedOf and ordersOf are keyed by
     * it.
     */
    static final String PIN = "testuser";
    ShopServer server;
    Context c;

    @Before
    public void setUp() {
        server = Harness.server();
        server.forget(PIN);
        Harness.forgetScreens();
        c = RuntimeEnvironment.getApplication();
        AppSession.getInstance().loginState = 0;
        AppSession.getInstance().cartCount = 0;
        DbHelper.clear();
    }

    /**
     * Resolves a view id by its resource name in the app package; Resources.getIdentifier returns
     * 0 for an unknown name.
     */
    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.jd.redapp");
    }

    /**
     * A depth-first walk that collects every shown view with the id in layout order, so get(1) is
     * the second match on screen; a view that is not shown is left out.
     */
    static List<View> all(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), id, out);
        return out;
    }

    static List<View> all(Activity a, String name) {
        return all(a.getWindow().getDecorView(), id(name), new ArrayList<View>());
    }

    /** Waits while a progress dialog shows: the loads of the cart (database, shops, prices) and of a product page can outlast a tap on a cold or busy machine. */
    static void settle() {
        // Stops after 100 rounds of pump(100) even if a progress dialog stays up, so a stuck load
        // fails at the next check instead of hanging the test.
        for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()); i++) Harness.pump(100);
    }

    static String text(Activity a, String name) {
        settle();
        return ((TextView) Harness.visible(a, name)).getText().toString();
    }

    static void dialog(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        Harness.tap(d.findViewById(id(name)));
        settle();
    }

    /** The cart line whose name starts with name. */
    static View line(Activity a, String name) {
        for (View v : all(a, "item_cart_sku"))
            if (((TextView) v.findViewById(id("item_sku_name"))).getText().toString().startsWith(name)) return v;
        // Returns null when no shown line's name starts with the given text; the delete checks
        // rely on this.
        return null;
    }

    /** The cart's shop rows and, under each, the first word of its lines' names, in list order. */
    static List<String> rows(View v, List<String> out) {
        if (v.getId() == id("item_suit_title") && v.isShown()) out.add(((TextView) v).getText().toString());
        // Only the first space-separated word is kept, so "碎花连衣裙 红色 S" becomes "碎花连衣裙". Because
        // the walk is depth-first, each shop title comes before its lines.
        if (v.getId() == id("item_sku_name") && v.isShown()) out.add(((TextView) v).getText().toString().split(" ")[0]);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) rows(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static String totals(Activity a) {
        // Joins the real price, total and checkout button texts, each read after settle, e.g.
        // "合计：¥278 总额：¥328 去结算(2)".
        return text(a, "layout_bottom_real_price") + " " + text(a, "layout_bottom_price") + " " + text(a, "layout_bottom_count");
    }

    static String page(Activity a) {
        return shadowOf((WebView) all(a.getWindow().getDecorView(), id("activity_web"), new ArrayList<View>()).get(0)).getLastLoadedUrl();
    }

    Activity product(String sku) {
        UIHelper.showProductDetail(c, -1, sku, "", null, false);
        Activity p = Harness.next();
        settle(); // the page's loads (detail, then stock) can outlast its start on a cold or busy machine
        return p;
    }

    void add(String... skus) {
        for (String sku : skus) {
            Activity p = product(sku);
            int before = AppSession.getInstance().cartCount;
            Harness.tap(p, "product_add_car");
            // the save runs on the page's own thread: the cart opens after it has ended
            for (int i = 0; i < 50 && AppSession.getInstance().cartCount == before; i++) Harness.pump(100);
            Harness.elapse(1000); // the cart animation ends
            p.finish();
        }
    }

    Activity cart() {
        UIHelper.showShoppingCart(c);
        Activity cart = Harness.next();
        settle();
        return cart;
    }

    void logIn() {
        Harness.logIn(Harness.start(ActivityLogin.class, new Intent(c, ActivityLogin.class)));
    }

    @Test
    public void productImagesStockPerAreaAndWebPages() {
        Activity p = product("10010");
        assertEquals("碎花连衣裙 红色 S", text(p, "product_dis1"));
        assertEquals("¥199", text(p, "product_jd_price"));
        assertEquals("北京>朝阳区>三环以内", text(p, "product_address"));
        assertFalse(all(p, "sku").get(3).isEnabled()); // size M is sold out here
        ViewPager images = (ViewPager) Harness.visible(p, "product_viewpager");
        images.setCurrentItem(2, false);
        Harness.pump(200);
        // Clicks the page whose left edge matches the pager's scroll offset, which is the page on
        // screen after moving to item 2; the gallery then opens on that same item.
        for (int i = 0; i < images.getChildCount(); i++)
            if (images.getChildAt(i).getLeft() == images.getScrollX()) images.getChildAt(i).performClick();
        Activity gallery = Harness.next();
        assertEquals(2, ((ViewPager) Harness.visible(gallery, "viewPager")).getCurrentItem());

        Harness.tap(p, "product_sendto_line");
        ListView areas = (ListView) p.findViewById(id("product_address_list"));
        assertEquals("上海", ((TextView) areas.getAdapter().getView(1, null, areas).findViewById(id("item_address_name"))).getText());
        for (int pick : new int[]{1, 0, 0}) { // 上海 > 徐汇区 > 城区
            // Each pick replaces the list with the next level, so positions 1, 0 and 0 walk
            // province, district and zone.
            shadowOf(areas).performItemClick(pick);
            Harness.pump(1500);
        }
        assertEquals("上海>徐汇区>城区", text(p, "product_address"));
        // In the new area the dress costs 209 and red S has no stock, so add-to-cart is disabled.
        assertEquals("¥209", text(p, "product_jd_price"));
        assertEquals("无货", text(p, "product_sendto_time"));
        assertFalse(Harness.visible(p, "product_add_car").isEnabled());
        // Index 1 of the option buttons is 蓝色; switching colour updates the name and finds stock
        // again.
        Harness.tap(all(p, "sku").get(1)); // 蓝色
        assertEquals("碎花连衣裙 蓝色 S", text(p, "product_dis1"));
        assertEquals("有货", text(p, "product_sendto_time"));
        assertTrue(Harness.visible(p, "product_add_car").isEnabled());

        ((TabLayout) Harness.visible(p, "product_tabs")).getTabAt(2).select();
        Harness.pump(300);
        WebView web = (WebView) Harness.visible(p, "fragment_web");
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("commentIndex.html?productId=10010&score=0&page=1"));
    }

    @Test
    public void addToCartLocallyThenToTheAccount() {
        Activity p = product("10020");
        Harness.tap(p, "product_add_car");
        Harness.elapse(1000);
        Harness.tap(p, "product_add_car");
        Harness.elapse(1000);
        // Two taps while logged out make one local line with num 2, and the server cart stays
        // empty.
        assertEquals(2, DbHelper.getCartProducts().get(0).num);
        assertEquals("2", text(p, "count"));
        assertEquals(Map.of(), server.cartOf(PIN));

        Harness.tap(p, "product_fav"); // the login gate
        Harness.logIn(Harness.next());
        Harness.tap(p, "product_add_car");
        // After this login the account holds one 10020, so the two local units were not carried
        // into the account by this login.
        assertEquals(Map.of("10020", 1), server.cartOf(PIN));
        assertEquals("1", text(p, "count")); // the count is the account's now
    }

    @Test
    public void localCartLinesCountCheckAndDelete() {
        add("10010", "10070");
        Activity cart = cart();
        assertNotNull(Harness.visible(cart, "cart_login"));
        // 199 + 129, less 50 off 199 in the sale 北风
        assertEquals("合计：¥278 总额：¥328 去结算(2)", totals(cart));
        // Adding one dress: 199 × 2 + 129 = 527, less 50 = 477.
        Harness.tap(line(cart, "碎花连衣裙").findViewById(id("cart_add")));
        assertEquals("合计：¥477 总额：¥527 去结算(3)", totals(cart));
        // Unchecking the bag: 398 less 50 = 348, with 2 items still counted.
        Harness.tap(line(cart, "双肩背包").findViewById(id("item_sku_check")));
        assertEquals("合计：¥348 总额：¥398 去结算(2)", totals(cart));
        assertTrue(line(cart, "双肩背包").performLongClick()); // consumed: the tap that follows opens no product page
        dialog("cart_dialog_ok");
        assertNull(line(cart, "双肩背包"));
        assertEquals(1, DbHelper.getCartProducts().size());
        // The remaining dress line holds 2 units, so the badge count is 2.
        assertEquals(2, AppSession.getInstance().cartCount);
    }

    @Test
    public void localCartListsLinesUnderTheirShops() {
        Activity empty = cart();
        assertTrue(Harness.texts(empty).stream().anyMatch(t -> t.trim().equals("购物车是空的")));
        empty.finish();
        add("10070", "10010", "10020");
        Activity cart = cart();
        assertEquals(List.of("云步", "双肩背包", "北风", "碎花连衣裙", "纯棉圆领T恤"), rows(cart.getWindow().getDecorView(), new ArrayList<>()));
        // Shop check boxes follow list order, index 0 being 云步 and index 1 北风. Unchecking 北风 drops
        // the dress and the T-shirt and leaves the bag's 129.
        Harness.tap(all(cart, "item_suit_check").get(1)); // uncheck the shop 北风
        assertEquals("合计：¥129 总额：¥129 去结算(1)", totals(cart));
        // The check state is stored on the local lines, so only 10070 keeps checked == 1.
        assertEquals(List.of("10070"), DbHelper.getCartProducts().stream().filter(p -> p.checked == 1).map(p -> p.skuId).collect(java.util.stream.Collectors.toList()));
        Harness.tap(all(cart, "item_suit_check").get(1));
        // Rechecking 北风: 199 + 59 + 129 = 387, less 50 = 337.
        assertEquals("合计：¥337 总额：¥387 去结算(3)", totals(cart));
    }

    @Test
    public void loginFromTheCartMergesTheLocalCart() {
        logIn();
        add("10010");
        UIHelper.showMore(c);
        // The account cart now holds one 10010 from the add above; after this logout the next adds
        // go to the local cart.
        Harness.tap(Harness.next(), "more_logout");
        add("10010", "10070");
        Activity cart = cart();
        Harness.tap(cart, "layout_bottom_count"); // checkout asks for a login first
        Harness.logIn(Harness.next());
        // The merge adds quantities per sku: the account's one 10010 plus the local one gives 2,
        // and the local cart is emptied.
        assertEquals(Map.of("10010", 2, "10070", 1), server.cartOf(PIN));
        assertTrue(DbHelper.getCartProducts().isEmpty());
        // 199 × 2 + 129 = 527, less 50 = 477.
        assertEquals("合计：¥477 总额：¥527 去结算(3)", totals(cart));
    }

    @Test
    public void checkoutOpensTheOrderPageThenPayment() throws Exception {
        logIn();
        add("10070");
        Activity cart = cart();
        Harness.tap(cart, "layout_bottom_count");
        Activity web = Harness.next();
        String checkout = page(web);
        assertTrue(checkout, checkout.startsWith(server.url() + "/m/order/checkout.html?token="));
        // the user submits the order on the page, which then goes to payOnLine
        HttpURLConnection submit = (HttpURLConnection) new URL(checkout.replace("checkout", "submit")).openConnection();
        // Redirects are not followed, so the Location header holds the payOnLine address the
        // server sends the page to. The test then expects the app's WebViewClient to take that
        // link and load pay.html for the new order.
        submit.setInstanceFollowRedirects(false);
        String payOnLine = submit.getHeaderField("Location");
        WebView view = (WebView) Harness.visible(web, "activity_web");
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, payOnLine));
        Harness.pump(1500);
        assertEquals(server.url() + "/m/pay.html?sid=" + server.ordersOf(PIN).get(0), page(web));
    }

    @Test
    public void myOrdersOnTheWebOrTheEmptyScreen() {
        logIn();
        Activity main = Harness.start(ActivityFragmentMain.class, new Intent(c, ActivityFragmentMain.class));
        while (Harness.next() != null) ;
        // The loop above has taken every screen the main screen started at launch, so the next
        // Harness.next() is the order page opened by this tap.
        Harness.tap(main, "acyt_fragment_main_me");
        Harness.tap(main, "order_all");
        Activity web = Harness.next();
        assertTrue(page(web).startsWith(server.url() + "/m/order/list.html?type=all&t="));
        Harness.tap(main, "order_paying"); // no order yet
        Activity none = Harness.next();
        assertTrue(none instanceof ActivityNull);
        Harness.tap(none, "layout_null_go");
        assertTrue(((ActivityFragmentMain) main).getCurrentFragment() instanceof FragmentHome);
    }

    @Test
    public void accountCartSuitsSelectAllCountAndDelete() {
        logIn();
        add("10010", "10020", "10070");
        Activity cart = cart();
        // 北风 (199 + 59, 50 off from 199) and 129 outside any sale suit
        assertEquals("合计：¥337 总额：¥387 去结算(3)", totals(cart));
        assertEquals(1, all(cart, "item_suit_jd").size()); // the label of the lines outside any suit
        Harness.tap(all(cart, "item_suit_check").get(1)); // uncheck the suit 北风
        // Unchecking a suit is sent to the server, so only 10070 stays checked in the account.
        assertEquals(List.of("10070"), new ArrayList<>(server.checkedOf(PIN)));
        assertEquals("合计：¥129 总额：¥129 去结算(1)", totals(cart));
        Harness.tap(line(cart, "纯棉圆领T恤").findViewById(id("item_sku_check"))); // 59 alone misses 199
        assertEquals("合计：¥188 总额：¥188 去结算(2)", totals(cart));
        // The select-all box checks every line again, and then the dress goes up to 2: 199 × 2 +
        // 59 + 129 = 586, less 50 = 536.
        Harness.tap(cart, "layout_bottom_cb"); // all
        Harness.tap(line(cart, "碎花连衣裙").findViewById(id("cart_add")));
        assertEquals("合计：¥536 总额：¥586 去结算(4)", totals(cart));
        line(cart, "双肩背包").performLongClick();
        dialog("cart_dialog_ok");
        // Deleting the bag: 586 less 129 = 457, less 50 = 407. The badge then counts 2 dresses
        // plus 1 T-shirt.
        assertEquals(Map.of("10010", 2, "10020", 1), server.cartOf(PIN));
        assertEquals("合计：¥407 总额：¥457 去结算(3)", totals(cart));
        assertEquals(3, AppSession.getInstance().cartCount);
    }

    @Test
    public void localCartCountStaysBetweenOneAndTwoHundred() {
        add("10070");
        Activity cart = cart();
        View line = line(cart, "双肩背包");
        // With one unit the minus button is disabled, which keeps 1 as the lower bound.
        assertFalse(line.findViewById(id("cart_dev")).isEnabled());
        Harness.tap(line.findViewById(id("cart_count")));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id("cart_dialog_count"))).setText("500");
        dialog("cart_dialog_ok");
        // Typing 500 in the count dialog stores 200, the upper bound, and the plus button is then
        // disabled.
        assertEquals(200, DbHelper.getCartProducts().get(0).num);
        assertFalse(line(cart, "双肩背包").findViewById(id("cart_add")).isEnabled());
        // The checkout button caps its count at 99+, so 200 shows as "去结算(99+)".
        assertEquals("去结算(99+)", text(cart, "layout_bottom_count"));
        Harness.tap(cart, "layout_bottom_cb"); // none
        assertEquals("去结算(0)", text(cart, "layout_bottom_count"));
        assertFalse(Harness.visible(cart, "layout_bottom_count").isEnabled());
    }
}
