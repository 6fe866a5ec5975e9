package com.jd.redapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jd.redapp.ui.activity.*;
import com.jd.redapp.util.UIHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        Harness.server();
    }

    static void type(Activity a, String id, String text) {
        ((EditText) Harness.visible(a, id)).setText(text);
    }

    @Test
    public void explore2() {
        Activity fb = Harness.start(ActivityFeedback.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFeedback.class));
        Harness.visible(fb, "feedback_send").performClick();
        Harness.pump(300);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        Harness.visible(fb, "activity_feedback_type").performClick();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView lv = find(d.getWindow().getDecorView(), android.widget.ListView.class);
        System.out.println("types " + lv.getCount());
        shadowOf(lv).performItemClick(1);
        type(fb, "activity_feedback_edt", "hello there");
        type(fb, "activity_feedback_email_edt", "a@b.example");
        Harness.visible(fb, "feedback_send").performClick();
        Harness.pump(1000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        Harness.texts(fb).forEach(System.out::println);
        System.out.println(Harness.server().feedback());

        Activity reg = Harness.start(ActivityRegistAndFind.class, new Intent(RuntimeEnvironment.getApplication(), ActivityRegistAndFind.class).putExtra("type", 1));
        Harness.texts(reg).forEach(System.out::println);
        type(reg, "regist_phone_num", "13800000001");
        Harness.visible(reg, "regist_get_code").performClick();
        Harness.pump(300);
        String code = null;
        for (org.robolectric.shadows.ShadowLog.LogItem li : org.robolectric.shadows.ShadowLog.getLogsForTag("wjlogin_sdk"))
            if (li.msg.startsWith("SMS code for 13800000001")) code = li.msg.substring(li.msg.length() - 6);
        System.out.println("code " + code);
        Harness.pump(2500);
        Harness.texts(reg).forEach(System.out::println);
        type(reg, "regist_phone_code", code);
        Harness.visible(reg, "regist_next").performClick();
        Harness.pump(300);
        type(reg, "regist_pwd_old", "pw1");
        type(reg, "regist_pwd_new", "pw1");
        Harness.visible(reg, "regist_btn").performClick();
        Harness.pump(300);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast() + " fin " + reg.isFinishing());

        Activity fp = Harness.start(ActivityForgetPwd.class, new Intent(RuntimeEnvironment.getApplication(), ActivityForgetPwd.class));
        android.webkit.WebView wv = find(fp.getWindow().getDecorView(), android.webkit.WebView.class);
        System.out.println("forget " + shadowOf(wv).getLastLoadedUrl());
        Harness.texts(fp).forEach(System.out::println);
    }

    static <T> T find(android.view.View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T t = find(((android.view.ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    public void explore() {
        Activity main = Harness.start(ActivityFragmentMain.class, new Intent(RuntimeEnvironment.getApplication(), ActivityFragmentMain.class));
        while (Harness.next() != null) {}
        Harness.visible(main, "acyt_fragment_main_me").performClick();
        Harness.pump(1000);
        System.out.println("== mine");
        Harness.texts(main).forEach(System.out::println);
        Harness.visible(main, "fragment_mine_login_btn").performClick();
        Activity login = Harness.next();
        type(login, "login_pin", "testuser");
        type(login, "login_pwd", "test123");
        Harness.visible(login, "login_login_btn").performClick();
        Harness.pump(1500);
        System.out.println("finished " + login.isFinishing() + " session " + AppSession.getInstance().isLogin() + " " + AppSession.getInstance().userInfo.pin);
        System.out.println("== mine");
        Harness.texts(main).forEach(System.out::println);
        Harness.visible(main, "mine_title_setting").performClick();
        Activity more = Harness.next();
        System.out.println("== more");
        Harness.texts(more).forEach(System.out::println);
        Harness.visible(more, "more_logout").performClick();
        Harness.pump(500);
        System.out.println("finished " + more.isFinishing() + " session " + AppSession.getInstance().isLogin());
        System.out.println("== mine");
        Harness.texts(main).forEach(System.out::println);
        Harness.visible(main, "fragment_mine_feedback").performClick();
        Activity fb = Harness.next();
        System.out.println("== feedback");
        Harness.texts(fb).forEach(System.out::println);
    }
}
