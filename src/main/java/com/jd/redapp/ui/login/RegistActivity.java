/*
 * Registers in two steps. The mobile number is first sent with RegRequest (MSG_GET_PWD) to get a
 * password, then the number and password are sent together with ValidMobileRequest (MSG_REGISTER).
 * Each click disables its inputs before sending, and the shared handler re-enables them according
 * to the reply. A successful registration stores the cookie, pin and registration time, logs the
 * event and finishes with RESULT_OK, which LoginActivity treats like a login. The text watchers
 * enable each button only while the fields it needs hold text.
 */
package com.jd.redapp.ui.login;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.UserLoginBean;
import com.jd.redapp.net.RegRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.ValidMobileRequest;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.utils.UserActiveLogUtil;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to RequestRunner.doRequest and returned as msg.what, so the single handler can tell
     * the two replies apart.
     */
    private static final int MSG_GET_PWD = 5;
    private static final int MSG_REGISTER = 6;
    private View mGetPwd;
    private View mRegister;
    private TextView mName;
    private TextView mPwd;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        mName = (TextView) findViewById(R.id.tv_mobile);
        mPwd = (TextView) findViewById(R.id.tv_pwd);
        mName.addTextChangedListener(mNameTextWatcher);
        mPwd.addTextChangedListener(mPwdTextWatcher);
        mGetPwd = findViewById(R.id.btn_getpwd);
        mRegister = findViewById(R.id.btn_register);
        mGetPwd.setOnClickListener(this);
        mRegister.setOnClickListener(this);
    }

    /**
     * Declared after onCreate, but field initializers run at construction, so the handler and
     * watchers exist before onCreate uses them.
     */
    private Handler handler = new MyHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            if (act.get() == null) {
                return;
            }

            // A failed reply is toasted here for both message kinds, before the switch restores
            // the widgets.
            Request r = (Request) msg.obj;
            boolean success = r.isRequestSuccess();
            if (!success) {
                Toast.makeText(RegistActivity.this, r.msg, Toast.LENGTH_SHORT).show();
            }
            switch (msg.what) {
                case MSG_GET_PWD:
                    // The number field and get-password button come back on any reply, so the user
                    // can retry; the password field opens only on success.
                    mName.setEnabled(true);
                    mGetPwd.setEnabled(true);
                    if (success) {
                        mPwd.setEnabled(true);
                        mPwd.requestFocus();
                        Toast.makeText(RegistActivity.this, R.string.msg_register, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_REGISTER:
                    if (success) {
                        UserLoginBean bean = (UserLoginBean) r.resultObj;
                        SharedPreferences.Editor editor = getSharedPreferences("redapp_configure",
                                MODE_PRIVATE).edit();
                        editor.putString("key_cookie", bean.getCookie());
                        editor.putString("key_pin", bean.getPin());
                        // The registration time is stored in milliseconds from
                        // System.currentTimeMillis alongside the cookie and pin.
                        editor.putLong("key_register_time", System.currentTimeMillis());// 记录下注册时间
                        editor.commit();
                        // 记录用户注册的事件
                        UserActiveLogUtil.writeLog(
                                UserActiveLogUtil.LOG_TYPE_REGISTER,
                                "new user register", RegistActivity.this,
                                bean.getPin());
                        RegistActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        // On failure the password field and register button are restored so the
                        // user can submit again.
                        mPwd.setEnabled(true);
                        mRegister.setEnabled(true);
                    }
                    break;
            }
        }
    };

    private TextWatcher mNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Uses the untrimmed length, so a single space already counts as a number.
            boolean isNameEmpty;
            if (mName.getText().length() == 0)
                isNameEmpty = true;
            else
                isNameEmpty = false;
            // Clearing the number disables both buttons; typing re-enables only the get-password
            // button, and the register button is left to the password watcher.
            if (isNameEmpty) {
                mGetPwd.setEnabled(false);
                mRegister.setEnabled(false);
            } else {
                mGetPwd.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher mPwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            boolean isPwdEmpty;
            // Checks the changed text itself, untrimmed; any character enables registration.
            if (s.length() == 0)
                isPwdEmpty = true;
            else
                isPwdEmpty = false;
            if (isPwdEmpty) {
                mRegister.setEnabled(false);
            } else {
                mRegister.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getpwd:
                // Both controls stay disabled until the handler receives the MSG_GET_PWD reply,
                // which blocks duplicate requests.
                mGetPwd.setEnabled(false);
                mName.setEnabled(false);
                RegRequest request = new RegRequest(this);
                request.setMobile(mName.getText().toString().trim());
                RequestRunner.doRequest(request, handler, MSG_GET_PWD);
                break;
            case R.id.btn_register:
                // Disabled until the MSG_REGISTER reply; they are re-enabled only on failure,
                // because success finishes the screen.
                mPwd.setEnabled(false);
                mRegister.setEnabled(false);
                ValidMobileRequest validRequest = new ValidMobileRequest(this);
                validRequest.setMobileAndPwd(mName.getText().toString().trim(), mPwd
                        .getText().toString().trim());
                RequestRunner.doRequest(validRequest, handler, MSG_REGISTER);
                break;
        }
    }

}
