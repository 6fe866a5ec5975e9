/*
 * Holds helpers used from web pages for buying. intercept reports every url as handled. doPay and
 * doPay1 both read a stored login cookie from the "redapp_configure" preferences and open the
 * login screen when it is empty. Otherwise they build a JSON cart-operation body for one sku and
 * quantity, and open the order flow with it through LoginApp2Order. doPay first posts the cookie,
 * sku, number and cart UUID to the server and opens the order flow only when the reply's flag is
 * "true". doPay1 skips that server check.
 */
package com.jd.redapp.interceptor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.Toast;

import com.jd.redapp.order.LoginApp2Order;
import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class URLInterceptor {

    /**
     * Context used by doPay1. It must be set before doPay1 runs, because doPay1 reads preferences
     * through it first.
     */
    static Context context1;

    /**
     * 拦截uri
     */
    public static boolean intercept(WebView view, Context context, String url) {
        // Returns true without reading view, context or url, so every url is reported as
        // intercepted.
        return true;
    }

    public void onLoginFinished(String action) {
        action.equals("myFav");
    }

    @SuppressLint("HandlerLeak")
    private static void doPay(String skuid, String num, final Context context) {
        // A missing key yields the empty default, so a missing cookie and an empty cookie both
        // take the login branch.
        String cookieString = context.getSharedPreferences("redapp_configure",
                Context.MODE_PRIVATE).getString("key_cookie", "");
        // 如果cookie为空
        if (TextUtils.isEmpty(cookieString)) {
            // 启动登录
            Intent target = new Intent(context, LoginActivity.class);
            context.startActivity(target);
            return;
            // 有cookie
        } else {
            final StringBuilder s = new StringBuilder();
            // The body is built by concatenation, and skuid and num go in unquoted, so they must
            // be numeric text for the JSON to parse. For example, skuid 123 and num 2 give
            // "Id":123,"num":2. s is final because the reply handler reads it later.
            s.append("{\"operations\":[{\"carttype\":\"2\",\"TheSkus\":[{\"Id\":").append(skuid)
                    .append(",\"num\":").append(num).append("}]}],\"syntype\":\"1\",\"uuid\":\"")
                    .append(TelephoneUtils.getDeviceId(context)).append("\"}");
            ArrayList<Pair<String, ?>> pairs = new ArrayList<Pair<String, ?>>();
            Pair<String, String> paircookie = new Pair<String, String>("key_cookie",
                    cookieString);
            Pair<String, String> pairskuid = new Pair<String, String>("skuid", skuid);

            Pair<String, String> pairnumb = new Pair<String, String>("number", num);
            // The deviceId pair carries the cart UUID from Utils, while the body's uuid carries
            // the telephone device id, so the two values come from different helpers.
            Pair<String, String> pairdeviceId = new Pair<String, String>("deviceId",
                    Utils.getCartUUid(context));
            pairs.add(paircookie);
            pairs.add(pairskuid);
            pairs.add(pairnumb);
            pairs.add(pairdeviceId);
            // The anonymous Handler is bound to the looper of the thread calling doPay, so
            // handleMessage runs there once the post completes.
            HttpUtil.doPostTask("http://203.0.113.10:1610/doa/doPay.html", pairs, new Handler() {
                public void handleMessage(Message msg) {
                    String result = (String) msg.getData().getSerializable(
                            HttpUtil.HTTP_UTIL_MSG_KEY);
                    // A null result shows the failure toast and opens neither login nor the order
                    // page.
                    if (result == null) {
                        Toast.makeText(context, "服务器返回失败", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            JSONObject object = new JSONObject(result);
                            // flag starts empty, so a missing flag, like any value other than
                            // "true", sends the user to login instead of the order page.
                            String flag = "";
                            try {
                                flag = object.getString("flag");
                            } catch (Exception e) {
                            }
                            if (!flag.equals("true")) {
                                Intent target = new Intent(context, LoginActivity.class);
                                context.startActivity(target);
                                return;
                            }
                        } catch (Exception e) {
                            // A reply that is not valid JSON lands here: the toast is shown and
                            // the order page is skipped.
                            e.printStackTrace();
                            Toast.makeText(context, "服务器返回失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Reached only when flag equals "true". It opens the order flow with the
                        // body built before the request.
                        LoginApp2Order l = new LoginApp2Order();
                        l.openUrl(context, s.toString(), null);
                    }
                    super.handleMessage(msg);
                }
            }, cookieString, context);
        }
    }

    private static void doPay1(String skuid, String num) {
        // Uses the same cookie check as doPay, but through the static context1 and with no server
        // round trip: a present cookie opens the order flow directly.
        String cookieString = context1.getSharedPreferences("redapp_configure",
                Context.MODE_PRIVATE).getString("key_cookie", "");
        // 如果cookie为空
        if (TextUtils.isEmpty(cookieString)) {
            // 启动登录
            Intent target = new Intent(context1, LoginActivity.class);
            context1.startActivity(target);
            return;
            // 有cookie
        } else {
            final StringBuilder s = new StringBuilder();
            // Unlike doPay's body, this one adds a cartuuid field that holds the same telephone
            // device id as uuid.
            s.append("{\"operations\":[{\"carttype\":\"2\",\"TheSkus\":[{\"Id\":").append(skuid)
                    .append(",\"num\":").append(num).append("}]}],\"syntype\":\"1\",\"uuid\":\"")
                    .append(TelephoneUtils.getDeviceId(context1)).append("\"")
                    .append(",\"cartuuid\":\"").append(TelephoneUtils.getDeviceId(context1))
                    .append("\"}");

            LoginApp2Order l = new LoginApp2Order();
            l.openUrl(context1, s.toString(), null);
            new StringBuilder().append("http://203.0.113.20:9900/client.action?functionId=cart&body=").append(s);
        }
    }
}
