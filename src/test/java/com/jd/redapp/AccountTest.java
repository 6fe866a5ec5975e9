/*
 * Robolectric tests that drive the account screens through Harness: login and logout,
 * registration, password recovery, the account tab, settings, feedback, customer service and the
 * guide. Each test starts screens, types into and taps views named by id strings, follows the
 * screens they open with Harness.next, and checks the texts, toasts and server records that
 * result. setUp resets the server's test user and the shared session, so no login carries over
 * between tests. SMS codes and captchas are read back from the login SDK's log tag.
 */
package com.jd.redapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jd.redapp.ui.activity.ActivityBindWebView;
import com.jd.redapp.ui.activity.ActivityFeedback;
import com.jd.redapp.ui.activity.ActivityFlashViewPager;
import com.jd.redapp.ui.activity.ActivityForgetPwd;
import com.jd.redapp.ui.activity.ActivityFragmentMain;
import com.jd.redapp.ui.activity.ActivityHistory;
import com.jd.redapp.ui.activity.ActivityLogin;
import com.jd.redapp.ui.activity.ActivityMore;
import com.jd.redapp.ui.activity.ActivityProductDetail;
import com.jd.redapp.ui.activity.ActivityRegistAndFind;
import com.jd.redapp.util.LoginUtils;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, recover, log out, my account, settings, feedback, service, guide. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        Harness.server();
        Harness.forgetScreens();
        // Clears what the server holds for testuser, so favourites and history from an earlier
        // test don't leak into this one's assertions.
        Harness.server().forget("testuser");
        // AppSession is a singleton that outlives each test, so it is set back to logged out with
        // no user by hand.
        AppSession.getInstance().loginState = 0;
        AppSession.getInstance().userInfo = null;
    }

    static Activity start(Class<? extends Activity> type) {
        // A plain explicit intent on the test application. Tests that need extras call
        // Harness.start themselves.
        return Harness.start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static void type(Activity a, String id, String text) {
        ((EditText) Harness.visible(a, id)).setText(text);
    }

    static String text(Activity a, String id) {
        return ((TextView) Harness.visible(a, id)).getText().toString();
    }

    /** The last thing the login SDK stand-in "sent" (an SMS code or a captcha), from its log. */
    static String sdkLog(String prefix) {
        String last = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("wjlogin_sdk")) {
            if (item.msg.startsWith(prefix)) {
                // Keeps the last matching entry, so a code sent again replaces the first one. The
                // result is the message's last space-separated word. A message with no space has
                // lastIndexOf -1, which gives the whole message. With no match the result is null.
                last = item.msg.substring(item.msg.lastIndexOf(' ') + 1);
            }
        }
        return last;
    }

    static Activity mine() {
        Activity main = start(ActivityFragmentMain.class);
        // Drains each screen the main activity opened at start-up, so later Harness.next calls see
        // only what the test's own taps open.
        while (Harness.next() != null) {
            // the start-up screens it opens (update, pop-up ad) are left alone
        }
        // Switches the main screen to its account tab.
        Harness.tap(main, "acyt_fragment_main_me");
        return main;
    }

    static void dialerInstalled() {
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "dialer";
        dialer.activityInfo.name = "Dialer";
        // Registers a handler for exactly this tel: number so an ACTION_DIAL intent resolves under
        // Robolectric. The dial tests below rely on the same number.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")), dialer);
    }

    // ---- one test a job ----

    @Test
    public void myAccountShowsTheUserInfo() throws Exception {
        Harness.logIn(start(ActivityLogin.class), "testuser", "test123");
        // The pin and the ticket LoginUtils holds after login are what the API calls below are
        // made with.
        String q = "?userPin=testuser&wsKey=" + LoginUtils.getInstance().getA2();
        for (String call : new String[]{"doFavSku.html" + q + "&skuId=10010", "doFavBrand.html" + q + "&brandId=11",
                "sign.html" + q, "pushCoupon.html" + q + "&couponId=9001&venderId=11"}) {
            // Made straight against the server's API before the account tab is opened, so the
            // tab's favourite counts and wallet figures asserted below are loaded after these
            // calls.
            new URL(Harness.server().url() + "/appv2/api/" + call).openStream().close();
        }
        Activity main = mine();
        assertEquals("testuser", text(main, "fragment_mine_name"));
        assertEquals("注册会员", text(main, "fragment_mine_level"));
        assertEquals("(1)", text(main, "mine_fav_product_count"));
        assertEquals("(1)", text(main, "mine_fav_act_count"));
        assertEquals("86.50", text(main, "wallet_balance"));
        assertEquals("1", text(main, "wallet_coupon"));
        assertEquals("2", text(main, "wallet_jd_bean"));
        assertEquals("全部订单", text(main, "order_all"));
    }

    @Test
    public void browsingHistoryListsTheProductsLookedAtUntilCleared() {
        Harness.logIn(start(ActivityLogin.class), "testuser", "test123");
        // Opening two product details is what puts them into the browsing history checked below.
        FavouriteTest.start(ActivityProductDetail.class, ActivityProductDetail.PRODUCT_ACTID, 501L, ActivityProductDetail.PRODUCT_SKUID, "10010", ActivityProductDetail.PRODUCT_NAME, "碎花连衣裙");
        FavouriteTest.start(ActivityProductDetail.class, ActivityProductDetail.PRODUCT_ACTID, 501L, ActivityProductDetail.PRODUCT_SKUID, "10020", ActivityProductDetail.PRODUCT_NAME, "纯棉圆领T恤");
        Activity main = mine();
        Harness.tap(main, "fragment_mine_history");
        Activity history = Harness.next();
        assertTrue(history instanceof ActivityHistory);
        String shown = Harness.texts(history).toString();
        assertTrue(shown, shown.contains("浏览记录") && shown.contains("碎花连衣裙 红色 S") && shown.contains("199.00")
                && shown.contains("纯棉圆领T恤 白色 M") && shown.contains("59.00"));
        Harness.tap(FavouriteTest.bar(history, 0)); // 清空
        assertFalse(Harness.texts(history).toString().contains("碎花连衣裙"));
        // Reopening the history shows the clearing was kept, not only taken off the list on
        // screen.
        Harness.tap(main, "fragment_mine_history");
        assertFalse(Harness.texts(Harness.next()).toString().contains("碎花连衣裙"));
    }

    @Test
    public void logInFromMyAccount() {
        Activity main = mine();
        Harness.tap(main, "fragment_mine_login_btn");
        Activity login = Harness.next();
        Harness.logIn(login, "testuser", "test123");
        // Logging in from the tab finishes the login screen, and the tab changes to its logged-in
        // layout without being reopened.
        assertTrue(login.isFinishing());
        assertTrue(AppSession.getInstance().isLogin());
        assertEquals("testuser", AppSession.getInstance().userInfo.pin);
        // login_success reached the tab: the logged-in view, filled from the server
        assertTrue(Harness.visible(main, "fragment_mine_logined_rl") != null);
        assertEquals("testuser", text(main, "fragment_mine_name"));
    }

    @Test
    public void logInWithWeChatBindsANewAccount() {
        Activity login = start(ActivityLogin.class);
        Harness.tap(login, "wx_login");
        // The first tap finds the app package the login checks for missing and only shows a toast.
        // Installing that package lets the second tap go on.
        assertEquals("未安装微信，请先安装", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        Harness.tap(login, "wx_login");
        Harness.next(); // WeChat answers through WXEntryActivity: wx_login_success reaches the login screen
        // The binding screen is started for a result, and its intent carries the token that the
        // page URL and the callback must both match.
        Intent bindIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity bind = Harness.next();
        assertTrue(bind instanceof ActivityBindWebView);
        WebView web = (WebView) Harness.visible(bind, "activity_bind_web");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("token=" + bindIntent.getStringExtra("token")));
        // the binding page calls back into the app when the user has bound the account
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "openapp.jdmobile://communication?params="
                + Uri.encode("{\"status\":\"true\",\"token\":\"" + bindIntent.getStringExtra("token") + "\"}"));
        assertTrue(bind.isFinishing());
        // Robolectric delivers no activity result by itself, so the bind screen's result code is
        // handed to the login screen here. The login then finishes with a new user whose pin
        // starts with wx_.
        shadowOf(login).receiveResult(bindIntent, shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());
        assertTrue(AppSession.getInstance().userInfo.pin.startsWith("wx_"));
    }

    @Test
    public void registerThenLogIn() {
        Activity login = start(ActivityLogin.class);
        Harness.tap(login, "login_regist");
        Activity reg = Harness.next();
        type(reg, "regist_phone_num", "13800000001");
        Harness.tap(reg, "regist_get_code");
        // The code is taken from the SDK's log, where a user would read it from the SMS.
        type(reg, "regist_phone_code", sdkLog("SMS code for 13800000001"));
        Harness.tap(reg, "regist_next");
        type(reg, "regist_pwd_old", "secret9");
        type(reg, "regist_pwd_new", "secret9");
        Harness.tap(reg, "regist_btn");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        // Registration finishes its own screen without logging in, so the new number logs in on
        // the login screen opened first.
        Harness.logIn(login, "13800000001", "secret9");
        assertEquals("13800000001", AppSession.getInstance().userInfo.pin);
    }

    @Test
    public void forgottenPasswordPageLoads() {
        Harness.tap(start(ActivityLogin.class), "login_forget_pwd");
        Activity forget = Harness.next();
        assertTrue(forget instanceof ActivityForgetPwd);
        WebView web = (WebView) Harness.visible(forget, "activity_forget_web");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/mfindpwd?"));
        // a phone number on the page opens the dialer
        dialerInstalled();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000");
        // Only resolves because dialerInstalled registered a handler for this number.
        assertEquals(Intent.ACTION_DIAL, shadowOf(forget).getNextStartedActivity().getAction());
        // the page's return link, once the password is reset, goes back to the login screen
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wjlogina?status=true&action=login");
        // The page's return link closes the screen and leaves the user on login.
        assertTrue(forget.isFinishing());
    }

    @Test
    public void logOutFromSettings() {
        Activity main = mine();
        Harness.tap(main, "fragment_mine_login_btn");
        Harness.logIn(Harness.next(), "testuser", "test123");
        Harness.tap(main, "mine_title_setting");
        Activity more = Harness.next();
        Harness.tap(more, "more_logout");
        assertTrue(more.isFinishing());
        assertFalse(AppSession.getInstance().isLogin());
        // Logout clears the ticket in LoginUtils as well as the session.
        assertNull(LoginUtils.getInstance().getA2());
        assertTrue(Harness.visible(main, "fragment_mine_unlogin_rl") != null);
        // logged out, the settings screen offers no logout
        assertFalse(Harness.visible(start(ActivityMore.class), "more_logout").isEnabled());
    }

    @Test
    public void settingsKeepTheImageSwitchAndClearTheCache() throws Exception {
        Activity more = start(ActivityMore.class);
        // The about row shows the version name read from the package manager.
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(more.getPackageName(), 0).versionName, text(more, "more_about"));
        Harness.tap(more, "more_checkbox");
        Harness.tap(more, "more_clear_cache");
        // Gives the cache clearing time to finish before the size is read.
        Harness.pump(1000);
        assertEquals("0.00KB", text(more, "more_cache"));
        // The flag is set false by hand and onCreate run again, so the asserts prove the switch is
        // restored from storage and not left over in the live session.
        AppSession.getInstance().showOriginal = false;
        ((App) RuntimeEnvironment.getApplication()).onCreate(); // the next start
        assertTrue(AppSession.getInstance().showOriginal);
        assertTrue(((android.widget.CheckBox) Harness.visible(start(ActivityMore.class), "more_checkbox")).isChecked());
    }

    @Test
    public void sendFeedback() {
        Harness.tap(mine(), "fragment_mine_feedback");
        Activity feedback = Harness.next();
        Harness.tap(feedback, "activity_feedback_type");
        // The type picker is a dialog whose list is found by type. Item 1 is chosen, and the type
        // text checked below shows it.
        shadowOf((ListView) Harness.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView)).performItemClick(1);
        type(feedback, "activity_feedback_edt", "页面加载太慢");
        type(feedback, "activity_feedback_email_edt", "me@mail.example");
        Harness.tap(feedback, "feedback_send");
        assertEquals("程序错误", text(feedback, "activity_feedback_type_txt"));
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // The server's records prove the send: the text typed arrives as content and the e-mail
        // field as other.
        assertTrue(Harness.server().feedback().stream().anyMatch(
                f -> "页面加载太慢".equals(f.get("content")) && "me@mail.example".equals(f.get("other"))));
    }

    @Test
    public void callCustomerService() {
        dialerInstalled();
        Harness.tap(mine(), "fragment_mine_service");
        // The intent is read from the application's record of started activities.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void replayTheGuide() {
        Harness.tap(mine(), "fragment_mine_version");
        Activity guide = Harness.next();
        assertTrue(guide instanceof ActivityFlashViewPager);
        ViewPager pager = (ViewPager) Harness.visible(guide, "acty_flash_viewpager");
        // Jumps to the last page without animation, and the pump lets the pager settle before the
        // button there is tapped.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        Harness.pump(200);
        Harness.tap(guide, "view_pager_btn");
        assertTrue(guide.isFinishing());
        // Null means closing the guide opened no new screen.
        assertNull(Harness.next()); // back to the account, not a new main screen
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void loginChecksItsFieldsAndAsksForTheCaptchaAfterAWrongPassword() {
        Activity login = start(ActivityLogin.class);
        type(login, "login_pin", "testuser");
        // With a name but no password, the login button stays disabled.
        assertFalse(Harness.visible(login, "login_login_btn").isEnabled());
        Harness.logIn(login, "testuser", "nope");
        assertEquals("账号或密码不正确", ShadowToast.getTextOfLatestToast());
        // A wrong password brings up the captcha field. Once it is shown, even the right password
        // is refused without a code.
        assertTrue(Harness.visible(login, "login_code") != null);
        Harness.logIn(login, "testuser", "test123");
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(AppSession.getInstance().isLogin());
        // sdkLog gives the last word of the latest captcha message, or the whole message if it has
        // no space.
        type(login, "login_code", sdkLog("captcha:"));
        Harness.logIn(login, "testuser", "test123");
        assertTrue(AppSession.getInstance().isLogin());
    }

    @Test
    public void registrationRefusesAWrongCodeAndUnequalPasswords() {
        Activity reg = Harness.start(ActivityRegistAndFind.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityRegistAndFind.class).putExtra(ActivityRegistAndFind.REGIST_TYPE, ActivityRegistAndFind.TYPE_REGIST));
        type(reg, "regist_phone_num", "13800000002");
        Harness.tap(reg, "regist_get_code");
        // Types a code that surely differs from the one sent: 111111 if the code sent is 000000,
        // else 000000.
        type(reg, "regist_phone_code", "000000".equals(sdkLog("SMS code for 13800000002")) ? "111111" : "000000");
        Harness.tap(reg, "regist_next");
        assertEquals("短信验证码不正确", ShadowToast.getTextOfLatestToast());
        type(reg, "regist_phone_code", sdkLog("SMS code for 13800000002"));
        Harness.tap(reg, "regist_next");
        type(reg, "regist_pwd_old", "abc123");
        type(reg, "regist_pwd_new", "abc124");
        Harness.tap(reg, "regist_btn");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Unequal passwords keep the registration screen open.
        assertFalse(reg.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotSentAndOrdersNeedALogin() {
        Activity feedback = start(ActivityFeedback.class);
        int before = Harness.server().feedback().size();
        Harness.tap(feedback, "feedback_send");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows an empty send never reached the server.
        assertEquals(before, Harness.server().feedback().size());
        Harness.tap(mine(), "order_all");
        // The orders entry sends a logged-out user to the login screen first.
        assertTrue(Harness.next() instanceof ActivityLogin);
    }
}
