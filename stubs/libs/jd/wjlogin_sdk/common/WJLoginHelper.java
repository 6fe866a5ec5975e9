// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls; a plain stand-in, not
// the real service. Accounts live in memory (one preset: testuser / test123; registering adds one).
// SMS codes and captchas are printed to the log instead of being sent or drawn for a person. The
// session (pin and A2 token "<pin>:<32 hex digits>") is kept in the app's preferences.
package jd.wjlogin_sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessageCodeCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessagePwdExpireTimeCallback;
import jd.wjlogin_sdk.common.listener.OnLoginCallback;
import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.common.listener.WXLoginCallback;
import jd.wjlogin_sdk.model.BindResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.model.WXTokenInfo;

public class WJLoginHelper {

    private static final String TAG = "wjlogin_sdk";
    private static final int FAIL_PASSWORD = 6;
    private static final int FAIL_CHECK_CODE = 7;
    private static final int FAIL_PHONE = 8;
    private static final int FAIL_MESSAGE_CODE = 9;
    private static final int FAIL_TOKEN = 10;
    /** A WeChat user bound to no account yet. */
    private static final int FAIL_WX_UNBOUND = 35;
    private static final int MESSAGE_CODE_INTERVAL = 60;
    private static final String BIND_URL = "https://passport.example/wxbind";
    private static final String CHECK_CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    /** pin -> password */
    private static final Map<String, String> accounts = new HashMap<String, String>();
    /** WeChat code -> pin */
    private static final Map<String, String> wxAccounts = new HashMap<String, String>();

    static {
        accounts.put("testuser", "test123");
    }

    private final SharedPreferences prefs;
    private final Random random = new SecureRandom();
    /** The captcha the next login must carry; null while none is asked for. */
    private String checkCode;
    private final Map<String, String> messageCodes = new HashMap<String, String>();
    private final Set<String> checkedPhones = new HashSet<String>();
    /** bind token -> WeChat code */
    private final Map<String, String> bindTokens = new HashMap<String, String>();

    public WJLoginHelper(Context context) {
        prefs = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    /** Called after every login (password, WeChat, binding), before the caller's callback. */
    protected void onLogin(String pin) {
    }

    public String getPin() {
        return prefs.getString("pin", null);
    }

    public String getA2() {
        return prefs.getString("a2", null);
    }

    public void exitLogin() {
        log("logged out " + getPin());
        prefs.edit().clear().commit();
    }

    /** After a wrong password every login must carry the captcha, until one succeeds. */
    public void login(String account, String password, String code, OnLoginCallback callback) {
        if (checkCode != null && !checkCode.equalsIgnoreCase(code)) {
            callback.onFail(new FailResult(FAIL_CHECK_CODE, "验证码不正确"), newCheckCode());
        } else if (password == null || !password.equals(accounts.get(account))) {
            callback.onFail(new FailResult(FAIL_PASSWORD, "账号或密码不正确"), newCheckCode());
        } else {
            checkCode = null;
            startSession(account);
            callback.onSuccess();
        }
    }

    public void refreshCheckCode(OnRefreshCheckCodeCallback callback) {
        callback.onSuccess(newCheckCode());
    }

    /** SMS code to register a new phone number. */
    public void getMessageCode(String phone, OnGetMessageCodeCallback callback) {
        FailResult fail = sendMessageCode(phone, false);
        if (fail == null) {
            callback.onSuccess(MESSAGE_CODE_INTERVAL);
        } else {
            callback.onFail(fail);
        }
    }

    /** SMS code to set the password of a registered phone number again. */
    public void getResetMessageCode(String phone, OnGetMessagePwdExpireTimeCallback callback) {
        FailResult fail = sendMessageCode(phone, true);
        if (fail == null) {
            callback.onSuccess(MESSAGE_CODE_INTERVAL);
        } else {
            callback.onFail(fail);
        }
    }

    public void checkMessageCode(String phone, String code, OnCommonCallback callback) {
        if (code != null && code.equals(messageCodes.get(phone))) {
            messageCodes.remove(phone);
            checkedPhones.add(phone);
            callback.onSuccess();
        } else {
            callback.onFail(new FailResult(FAIL_MESSAGE_CODE, "短信验证码不正确"));
        }
    }

    /** Registers the checked phone number as an account, or sets its password again. */
    public void setPassword(String phone, String password, OnCommonCallback callback) {
        if (!checkedPhones.remove(phone)) {
            callback.onFail(new FailResult(FAIL_MESSAGE_CODE, "请先验证手机号"));
        } else {
            accounts.put(phone, password);
            log("account saved: " + phone);
            callback.onSuccess();
        }
    }

    /** A WeChat code already bound logs in; otherwise the answer tells where to bind it. */
    public void wxLogin(WXTokenInfo info, WXLoginCallback callback) {
        String pin = wxAccounts.get(info.getCode());
        if (pin != null) {
            startSession(pin);
            callback.onSuccess();
        } else {
            String token = hex(16);
            bindTokens.put(token, info.getCode());
            callback.onFail(new FailResult(FAIL_WX_UNBOUND, "该微信号未绑定账号"), new BindResult(BIND_URL, token));
        }
    }

    /** Binds the WeChat user of the token to a new account and logs it in. */
    public void bindAccountLogin(String token, OnCommonCallback callback) {
        String code = bindTokens.remove(token);
        if (code == null) {
            callback.onFail(new FailResult(FAIL_TOKEN, "绑定已失效，请重新登录"));
            return;
        }
        String pin = "wx_" + hex(4);
        accounts.put(pin, hex(8));
        wxAccounts.put(code, pin);
        startSession(pin);
        callback.onSuccess();
    }

    /** Back from the binding page with its token: accepted while the binding is pending. */
    public void h5BackToApp(String token, OnCommonCallback callback) {
        if (bindTokens.containsKey(token)) {
            callback.onSuccess();
        } else {
            callback.onFail(new FailResult(FAIL_TOKEN, "绑定已失效，请重新登录"));
        }
    }

    private void startSession(String pin) {
        prefs.edit().putString("pin", pin).putString("a2", pin + ":" + hex(16)).commit();
        log("logged in " + pin);
        onLogin(pin);
    }

    private FailResult sendMessageCode(String phone, boolean registered) {
        if (accounts.containsKey(phone) != registered) {
            return new FailResult(FAIL_PHONE, registered ? "该手机号未注册" : "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        messageCodes.put(phone, code);
        log("SMS code for " + phone + ": " + code);
        return null;
    }

    private PicDataInfo newCheckCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            code.append(CHECK_CODE_CHARS.charAt(random.nextInt(CHECK_CODE_CHARS.length())));
        }
        checkCode = code.toString();
        log("captcha: " + checkCode);
        Bitmap bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(28);
        canvas.drawText(checkCode, 12, 30, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new PicDataInfo(out.toByteArray());
    }

    private String hex(int bytes) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            s.append(String.format("%02x", random.nextInt(256)));
        }
        return s.toString();
    }

    private static void log(String message) {
        Log.i(TAG, message);
        System.out.println(TAG + ": " + message);
    }
}
