/*
 * Login screen that signs a user in with account name, password and an optional picture check code
 * through the LoginUtils singleton, or with a WeChat authorization code. Text watchers on the name
 * and password fields keep the login button enabled only while both hold text, and the login
 * callbacks re-enable it and can reveal the check-code row with a decoded picture. The WeChat path
 * has two steps: the button sends an auth request through mWxApi, and the resulting code comes
 * back later as a local broadcast handled in onLocalLightweightNotify. Each successful path ends
 * in loginSuccess, which fills the session if it is empty, announces the login and closes the
 * screen.
 */
package com.jd.redapp.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.db.dbtable.TbUserInfo;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.UIHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import jd.wjlogin_sdk.common.listener.OnRefreshCheckCodeCallback;
import jd.wjlogin_sdk.common.listener.WXLoginCallback;
import jd.wjlogin_sdk.model.BindResult;
import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;
import jd.wjlogin_sdk.model.WXTokenInfo;

/**
 * 登录界面
 */
public class ActivityLogin extends BaseActivity implements View.OnClickListener {
    /**
     * 验证码
     */
    private PicDataInfo mPicDataInfo;
    /**
     * 用户名
     */
    private EditText mPinEdt;
    /**
     * 密码
     */
    private EditText mPwdEdt;
    /**
     * 用户名清除
     */
    private ImageView mPinDel;
    /**
     * 密码清除
     */
    private ImageView mPwdDel;
    /**
     * 显示隐藏密码
     */
    private ImageView mPwdShow;
    /**
     * 登录按钮
     */
    private Button mLoginBtn;

    /**
     * 验证码模块
     */
    private View mCodeLine;
    /**
     * Check-code input, its picture and the line under the row; the row stays hidden until a
     * refresh or a failed login supplies picture data.
     */
    private EditText mCodeEdt;
    private ImageView mCodeImg;
    private View mCodeBottomLine;

    /**
     * Scope and state copied into every WeChat auth request sent from the wx_login button.
     */
    private static final String scope = "snsapi_userinfo";
    private static final String state = "sglogin";

    /**
     * Created in InitData, which onCreate runs after InitView; it must already be set when the
     * WeChat button's click handler calls sendReq on it.
     */
    IWXAPI mWxApi = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before InitView looks up views, and InitView must
        // run before InitData, because InitData writes into mPinEdt.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        InitNavegationBar();
        InitView();
        InitData();
    }

    /**
     * 初始化导航栏
     */
    private void InitNavegationBar() {
        // This screen shows no navigation bar at all.
        getNavigationBar().hide();
    }

    private void InitView() {
        mPinEdt = (EditText) findViewById(R.id.login_pin);
        mPwdEdt = (EditText) findViewById(R.id.login_pwd);

        mPinDel = (ImageView) findViewById(R.id.login_pin_del);
        mPwdDel = (ImageView) findViewById(R.id.login_pwd_del);

        // The watchers drive both the clear icons and the login button's enabled state.
        mPinEdt.addTextChangedListener(new PinTextWatch());//用户名文本监听
        mPwdEdt.addTextChangedListener(new PwdTextWatcher());//密码文本监听

        mPinDel.setOnClickListener(this);
        mPwdDel.setOnClickListener(this);

        mLoginBtn = (Button) findViewById(R.id.login_login_btn);
        mLoginBtn.setOnClickListener(this);
        // Starts disabled; only the text watchers turn it on, and only when both the name and
        // password fields have text.
        mLoginBtn.setEnabled(false);

        findViewById(R.id.login_close).setOnClickListener(this);

        mPwdShow = (ImageView) findViewById(R.id.login_pwd_show);
        mPwdShow.setOnClickListener(this);

        findViewById(R.id.login_code_refresh).setOnClickListener(this);
        findViewById(R.id.login_regist).setOnClickListener(this);
        findViewById(R.id.login_forget_pwd).setOnClickListener(this);

        mCodeLine = findViewById(R.id.login_code_line);
        mCodeBottomLine = findViewById(R.id.login_code_bottom_line);
        mCodeEdt = (EditText) findViewById(R.id.login_code);
        mCodeImg = (ImageView) findViewById(R.id.login_code_img);
        // The check-code row is hidden at start, so a login with no check code sends an empty code
        // string.
        mCodeLine.setVisibility(View.GONE);
        mCodeBottomLine.setVisibility(View.GONE);
        findViewById(R.id.wx_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // 检查是否已安装微信，已安装则发起授权
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, so
                    // the catch branch shows the same message as the null branch.
                    PackageInfo info = getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                    if(info == null){
                        showMessage(false, "未安装微信，请先安装");
                    }
                    else {
                        // The request carries the fixed scope and state; the resulting code does
                        // not come back here but arrives through onLocalLightweightNotify.
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = scope;
                        req.state = state;
                        mWxApi.sendReq(req);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    showMessage(false, "未安装微信，请先安装");
                }
            }
        });

    }

    private void InitData() {
        // Pre-fills the name saved by loginSuccess and puts the cursor after it. Setting the text
        // runs PinTextWatch, which shows the clear icon but leaves the button disabled because the
        // password is still empty.
        String pin = SharePreferenceUtil.getInstance().getLastPin();
        if (!TextUtils.isEmpty(pin)) {
            mPinEdt.setText(pin);
            mPinEdt.setSelection(pin.length());
        }

        // The API object is created and then registered with the same app id string before any
        // auth request is sent.
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (mWxApi != null) {
            mWxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    /**
     * 网络状态发生变化(重写BaseActivity方法)
     */
    @Override
    public void onNetworkChanged() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_pin_del:
                mPinEdt.setText("");
                break;
            case R.id.login_pwd_del:
                mPwdEdt.setText("");
                break;
            case R.id.login_pwd_show:
                // Switches the password field between input types 144 and 129 and swaps the icon
                // to match; any type other than 144, such as the one the layout starts with, goes
                // to 144 on the first tap.
                if (144 == mPwdEdt.getInputType()) {
                    mPwdEdt.setInputType(129);
                    mPwdShow.setImageResource(R.drawable.ic_looked);
                } else {
                    mPwdEdt.setInputType(144);
                    mPwdShow.setImageResource(R.drawable.ic_unlook);
                }

                // Puts the cursor back after the last character once the input type has changed;
                // skipped when the field is empty.
                if (!TextUtils.isEmpty(mPwdEdt.getText())) {
                    mPwdEdt.setSelection(mPwdEdt.getText().length());
                }
                break;
            case R.id.login_code_refresh:
                // Asks for a new check-code picture; MyRefreshListener shows the row and the
                // decoded image when one arrives.
                LoginUtils.getInstance().refreshCode(new MyRefreshListener());
                break;
            case R.id.login_forget_pwd:
                UIHelper.showForgetPwd(this);
                break;
            case R.id.login_login_btn:
                Login();
                break;
            case R.id.login_regist:
                UIHelper.showRegist(this, 1);
                break;
            case R.id.login_close:
                finish();
                break;
        }
    }

    private void Login() {
        // Disabled so the request cannot be sent twice while it runs; every failure callback in
        // MyLoginLoginUtilListener re-enables it, and onSuccess closes the screen instead.
        mLoginBtn.setEnabled(false);
        showProgressDialog(true);
        // Only the password is trimmed; the name and check code are passed exactly as typed.
        LoginUtils.getInstance().Login(mPinEdt.getText().toString(), mPwdEdt.getText().toString().trim(), mCodeEdt.getText().toString(), new MyLoginLoginUtilListener());
    }

    @Override
    public void onLocalLightweightNotify(Intent intent) {
        super.onLocalLightweightNotify(intent);
        // Reacts only to broadcasts whose "key" extra equals "wx_login_success"; the "value"
        // bundle carries the WeChat "code". The progress dialog shown here is dismissed by the
        // wxlogin callbacks.
        if("wx_login_success".equals(intent.getStringExtra("key"))){
            Bundle bundle = intent.getBundleExtra("value");
            if(bundle != null){
                showProgressDialog(true);
                wxlogin(bundle.getString("code"));
            }
        }
    }


    private void wxlogin(String code){
        try {
            //用微信授权码登录
            WXTokenInfo wxTokenInfo = new WXTokenInfo();
            wxTokenInfo.setCode(code);
            // Exchanges the WeChat code for a login; both success and failure dismiss the progress
            // dialog first.
            LoginUtils.getInstance().wxLogin(wxTokenInfo, new WXLoginCallback() {
                @Override
                public void onSuccess() {
                    dismissProgressDialog();
                    loginSuccess();
                }

                //登录失败
                @Override
                public void onFail(FailResult failResult, BindResult bindResult) {
                    dismissProgressDialog();
                    String message = failResult.getMessage();
                    //账号绑定流程
                    LogUtils.e("TK", "---------------onFail-----code---" + failResult.getReplyCode());
                    LogUtils.e("TK", "---------------onFail-----message---" + message);
                    // Only reply codes 35 or 37 that come with bind data open the bind page with
                    // the returned url and token; any other failure just logs and shows no
                    // message.
                    if ((failResult.getReplyCode() ==  35 ||  failResult.getReplyCode() ==  37) && bindResult != null){
                        LogUtils.e("TK", "---------------onFail-----绑定-");
                        String url = bindResult.getUrl();
                        String token = bindResult.getToken();
                        UIHelper.showWxLogin(ActivityLogin.this,url,token);
                    }
                }

                @Override
                public void onError(String errMsg) {
                    dismissProgressDialog();
                    showMessage(false, errMsg);
                }
            });
        }catch (Exception e){
            // Exceptions raised while building or starting the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 刷新监听
     */
    private class MyRefreshListener implements OnRefreshCheckCodeCallback {

        @Override
        public void onSuccess(PicDataInfo info) {
            // A null result is ignored and leaves the check-code row as it was.
            if (null != info) {
                mPicDataInfo = info;
                mCodeLine.setVisibility(View.VISIBLE);
                mCodeBottomLine.setVisibility(View.VISIBLE);
                // The whole byte array is decoded as one image and shown in the check-code
                // picture.
                byte[] data = info.getsPicData();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                mCodeImg.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onError(String errorMessage) {
            // Refresh errors and failures are only logged; the row and picture keep their state.
            LogUtils.e("TK", "refresh_err-----" + errorMessage);
        }

        @Override
        public void onFail(FailResult failResult) {
            LogUtils.e("TK", "refresh_err-----" + failResult.getMessage());
        }
    }

    /**
     * 用户名输入框监听
     */
    private class PinTextWatch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Same rule as PwdTextWatcher, seen from the name field: a name "a" with an empty
            // password leaves the button off, and typing "1" into the password then turns it on.
            if (editable.length() > 0) {
                mPinDel.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(mPwdEdt.getText())) {
                    mLoginBtn.setEnabled(false);
                } else {
                    mLoginBtn.setEnabled(true);
                }
            } else {
                // Clearing the name hides its clear icon and always disables login.
                mPinDel.setVisibility(View.GONE);
                mLoginBtn.setEnabled(false);
            }
        }
    }

    /**
     * 密码监听
     */
    private class PwdTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The password-side half of the rule: the button turns on only if the name field also
            // has text.
            if (editable.length() > 0) {
                mPwdDel.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(mPinEdt.getText())) {
                    mLoginBtn.setEnabled(false);
                } else {
                    mLoginBtn.setEnabled(true);
                }
            } else {
                mPwdDel.setVisibility(View.GONE);

                mLoginBtn.setEnabled(false);
            }
        }
    }

    /**
     * 登录监听器
     */
    private class MyLoginLoginUtilListener implements LoginUtils.LoginUtilListener {

        @Override
        public void onError(String errorMessage) {
            dismissProgressDialog();
            mLoginBtn.setEnabled(true);
            showMessage(R.string.login_faild);
        }

        @Override
        public void onFail(FailResult failResult, PicDataInfo picDataInfo) {
            dismissProgressDialog();
            mLoginBtn.setEnabled(true);
            showMessage(failResult.getMessage());
            // A failed login may return a new check code; the row is then shown with the decoded
            // picture, which the user must fill in before retrying.
            if (null != picDataInfo) {
                mPicDataInfo = picDataInfo;
                mCodeLine.setVisibility(View.VISIBLE);
                mCodeBottomLine.setVisibility(View.VISIBLE);
                byte[] data = picDataInfo.getsPicData();
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                mCodeImg.setImageBitmap(bitmap);
            }
        }

        @Override
        public void onFail(FailResult failResult, JumpResult jumpResult, PicDataInfo picDataInfo) {
            dismissProgressDialog();
            mLoginBtn.setEnabled(true);
            // Stores the picture data, even when it is null, without showing or hiding the
            // check-code row.
            mPicDataInfo = picDataInfo;
            showMessage(R.string.login_faild);
        }

        @Override
        public void onSuccess() {
            dismissProgressDialog();
            loginSuccess();
        }
    }

    /**
     * 登录成功
     */
    final void loginSuccess() {
        // The session user is created and the name saved for pre-filling only when no user is
        // present yet; an existing session user is left as it is and no name is saved.
        if (null == AppSession.getInstance().userInfo) {
            AppSession.getInstance().userInfo = new TbUserInfo();
            AppSession.getInstance().userInfo.pin = LoginUtils.getInstance().getPin();
            SharePreferenceUtil.getInstance().savePin(LoginUtils.getInstance().getPin());
        }
        JDReportUtil.getInstance().sendClickData(0, -1);
        // Reports a click event, then tells other screens about the login through a local
        // broadcast before closing.
        BCLocaLightweight.sendLoginSuccess(this);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including the close button and a successful login, uses the stay and
        // slide-down exit animations.
        overridePendingTransition(R.anim.stay, R.anim.slide_down_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2001 for request code 1001 is treated as a finished login and runs the same
        // success path.
        if (1001 == requestCode && 2001 == resultCode) {
            loginSuccess();
        }
    }
}
