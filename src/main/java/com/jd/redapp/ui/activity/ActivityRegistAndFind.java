/*
 * Runs a two-step phone flow on one screen: registration when the REGIST_TYPE extra equals
 * TYPE_REGIST, and the TYPE_FIND path otherwise. The first step collects a phone number and an SMS
 * code. The get-code button asks LoginUtils for a code, and on success mHandler counts down on the
 * button from the interval the callback returns. When the code checks out, mCodeView is hidden and
 * mSetView is shown, where two password fields must match before Regist submits one of them with
 * the phone number. The two TextWatchers keep the next button enabled only while both phone and
 * code fields hold text.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LoginUtils;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessageCodeCallback;
import jd.wjlogin_sdk.common.listener.OnGetMessagePwdExpireTimeCallback;
import jd.wjlogin_sdk.model.FailResult;
import me.tangke.navigationbar.NavigationBar;

public class ActivityRegistAndFind extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key read in onCreate. A missing extra yields 0, and every branch handles 0 like
     * TYPE_FIND, since only TYPE_REGIST is ever tested.
     */
    public static final String REGIST_TYPE = "type";
    public static final int TYPE_REGIST = 1;
    public static final int TYPE_FIND = 2;

    private EditText mPhoneEdt;
    private EditText mCodeEdt;
    private TextView mGetCodeBtn;
    private EditText mNewPwd;
    private EditText mOldPwd;
    private ImageView mPwdSetShow;
    private ImageView mConfirmShow;
    private Button mRegistBtn;

    /**
     * Seconds left before another code may be requested. The code callbacks set it and mHandler
     * decrements it; 0 means the button is idle.
     */
    int mTimeCount;
    int mType;
    /**
     * These are the two step containers. mCodeView is visible first; mSetView starts GONE in
     * initView and replaces it once CheckMsgCode succeeds.
     */
    View mCodeView;
    View mSetView;

    // Counts down the resend interval once per second, then re-enables the button
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With mTimeCount 3, the first three ticks show 2, 1 and 0, and each one re-posts
            // itself. The fourth tick finds 0 and restores the get-code text, so the wait lasts
            // one tick longer than the value.
            if (mTimeCount > 0){
                mTimeCount--;
                mGetCodeBtn.setEnabled(false);
                mGetCodeBtn.setText(String.format(getResources().getString(R.string.regist_code_time),mTimeCount));
                mHandler.sendEmptyMessageDelayed(0,1000);
            }else{
                mTimeCount = 0;
                mGetCodeBtn.setEnabled(true);
                mGetCodeBtn.setText(getResources().getString(R.string.regist_get_code));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        mType = getIntent().getIntExtra(REGIST_TYPE,0);
        initNavegationBar();
        initView();
        InitData();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks before teardown, so no queued message touches mGetCodeBtn
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onNetworkChanged() {

    }

    private void initNavegationBar() {
        NavigationBar navigationBar = getNavigationBar();
        navigationBar.hide();
    }

    private void initView() {
        mCodeView = findViewById(R.id.regist_code_view);
        mPhoneEdt = (EditText) findViewById(R.id.regist_phone_num);
        mCodeEdt = (EditText) findViewById(R.id.regist_phone_code);
        mGetCodeBtn = (TextView) findViewById(R.id.regist_get_code);
        mGetCodeBtn.setOnClickListener(this);
        mPhoneEdt.addTextChangedListener(new PhoneTextWatcher());
        mCodeEdt.addTextChangedListener(new CodeTextWatcher());
        mRegistBtn = (Button) findViewById(R.id.regist_next);
        mRegistBtn.setOnClickListener(this);
        // Stays disabled until the watchers see text in both the phone and code fields.
        mRegistBtn.setEnabled(false);
        findViewById(R.id.login_close).setOnClickListener(this);
        mSetView = findViewById(R.id.regist_set_view);
        mOldPwd = (EditText) findViewById(R.id.regist_pwd_old);
        mNewPwd = (EditText) findViewById(R.id.regist_pwd_new);
        findViewById(R.id.regist_btn).setOnClickListener(this);
        // Only the code step is visible at start; CheckMsgCode switches to the password step.
        mSetView.setVisibility(View.GONE);
        findViewById(R.id.regist_confirm_show).setOnClickListener(this);
        findViewById(R.id.regist_pwd_show).setOnClickListener(this);
    }

    private void InitData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_close:
                finish();
                break;
            case R.id.regist_get_code:
                // Registration requests a message code. Every other type, including an absent
                // extra, requests its code through getUnBindCode.
                if (TYPE_REGIST == mType){
                    GetMessageCode();
                }else {
                    GetUnbindCode();
                }
                break;
            case R.id.regist_next:
                CheckMsgCode();
                break;
            case R.id.regist_confirm_show:
                if (!TextUtils.isEmpty(mNewPwd.getText())){
                    // The toggle compares the whole input type with
                    // TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, the exact value the else branch sets,
                    // so repeated taps alternate between hidden and visible. An empty field is
                    // left unchanged.
                    if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == mNewPwd.getInputType()){
                        mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    }else{
                        mNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    mNewPwd.setSelection(mNewPwd.getText().length());
                }
                break;
            case R.id.regist_pwd_show:
                // Same toggle as above, applied to mOldPwd and driven by the regist_pwd_show
                // button.
                if (!TextUtils.isEmpty(mOldPwd.getText())){
                    if (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD == mOldPwd.getInputType()){
                        mOldPwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    }else{
                        mOldPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                    mOldPwd.setSelection(mOldPwd.getText().length());
                }
                break;
            case R.id.regist_btn:
                Regist();
                break;
        }
    }

    /**
     * Checks that the phone field is non-empty, then requests a code through getUnBindCode while a
     * progress dialog is shown. On success the returned int seeds mTimeCount and the first
     * countdown tick is posted one second later. Errors and failures dismiss the dialog and show
     * the SDK's message.
     */
    private void GetUnbindCode(){
        String phoneStr = mPhoneEdt.getText().toString();
        if (TextUtils.isEmpty(phoneStr)){
            showMessage(R.string.regist_phone_null);
        }else {
            showProgressDialog(true);
            LoginUtils.getInstance().getUnBindCode(phoneStr, new OnGetMessagePwdExpireTimeCallback() {
                @Override
                public void onSuccess(int i) {
                    dismissProgressDialog();
                    mTimeCount = i;
                    mHandler.sendEmptyMessageDelayed(0,1000);
                }

                @Override
                public void onError(String s) {
                    dismissProgressDialog();
                    showMessage(s);
                }

                @Override
                public void onFail(FailResult failResult) {
                    dismissProgressDialog();
                    showMessage(failResult.getMessage());
                }
            });
        }
    }

    /**
     * Same sequence as GetUnbindCode but through getMessageCode, and used only for TYPE_REGIST.
     */
    private void GetMessageCode(){
        if (TextUtils.isEmpty(mPhoneEdt.getText())){
            showMessage(R.string.regist_phone_null);
        }else{
            showProgressDialog(true);
            LoginUtils.getInstance().getMessageCode(mPhoneEdt.getText().toString(), new OnGetMessageCodeCallback() {
                @Override
                public void onSuccess(int i) {
                    dismissProgressDialog();
                    mTimeCount = i;
                    mHandler.sendEmptyMessageDelayed(0,1000);
                }

                @Override
                public void onError(String s) {
                    dismissProgressDialog();
                    showMessage(s);
                }

                @Override
                public void onFail(FailResult failResult) {
                    dismissProgressDialog();
                    showMessage(failResult.getMessage());
                }
            });
        }
    }

    /**
     * Checks both fields locally before asking LoginUtils to verify the code. No progress dialog
     * is shown here. Success only swaps the visible step, and the phone number stays in mPhoneEdt
     * for Regist to read.
     */
    private void CheckMsgCode(){
        if (TextUtils.isEmpty(mPhoneEdt.getText())){
            showMessage(R.string.regist_phone_null);
        }else if (TextUtils.isEmpty(mCodeEdt.getText())){
            showMessage(R.string.regist_code_null);
        }else{
            LoginUtils.getInstance().checkMsgCode(mPhoneEdt.getText().toString(), mCodeEdt.getText().toString(), new OnCommonCallback() {
                @Override
                public void onSuccess() {
                    mCodeView.setVisibility(View.GONE);
                    mSetView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(String s) {
                    showMessage(s);
                }

                @Override
                public void onFail(FailResult failResult) {
                    showMessage(failResult.getMessage());
                }
            });
        }
    }

    /**
     * Both password fields must be non-empty and equal; only then is newPwd sent with the phone
     * number from the first step. The same regist call serves both types. mType decides the
     * success message and the click report, and the activity finishes after success.
     */
    private void Regist(){
        String oldPwd = mOldPwd.getText().toString();
        String newPwd = mNewPwd.getText().toString();
        if (TextUtils.isEmpty(oldPwd)){
            showMessage(R.string.regist_old_null);
        }else if(TextUtils.isEmpty(newPwd)){
            showMessage(R.string.regist_new_null);
        }else if (!newPwd.equals(oldPwd)){
            showMessage(R.string.regist_diff);
        }else {
            showProgressDialog(true);
            LoginUtils.getInstance().regist(mPhoneEdt.getText().toString(), newPwd, new OnCommonCallback() {
                @Override
                public void onSuccess() {
                    dismissProgressDialog();
                    if (TYPE_REGIST == mType){
                        // Only a completed registration sends a click report through JDReportUtil.
                        JDReportUtil.getInstance().sendClickData(1, -1);
                        showMessage(R.string.regist_success);
                    }else {
                        showMessage(R.string.find_result);
                    }
                    finish();
                }

                @Override
                public void onError(String s) {
                    dismissProgressDialog();
                    showMessage(s);
                }

                @Override
                public void onFail(FailResult failResult) {
                    dismissProgressDialog();
                    showMessage(failResult.getMessage());
                }
            });
        }
    }

    /**
     * Enables the next button only when the edited phone text and the current code text are both
     * non-empty. CodeTextWatcher mirrors this check, so whichever field changes last decides the
     * button state.
     */
    public class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(mCodeEdt.getText()) && !TextUtils.isEmpty(s)){
                mRegistBtn.setEnabled(true);
            }else {
                mRegistBtn.setEnabled(false);
            }
        }
    }

    /**
     * Mirror of PhoneTextWatcher: it checks the phone field together with the edited code text.
     */
    public class CodeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(mPhoneEdt.getText()) && !TextUtils.isEmpty(s)){
                mRegistBtn.setEnabled(true);
            }else {
                mRegistBtn.setEnabled(false);
            }
        }
    }
}
