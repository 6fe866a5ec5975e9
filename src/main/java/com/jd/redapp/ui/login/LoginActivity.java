/*
 * Runs the login screen: the user enters a name and password, and the login button is enabled only
 * while both trimmed fields are non-empty. Releasing the button sends a LoginRequest through
 * RequestRunner, and the reply comes back to the handler as message 0. If the reply carries a
 * cookie, the handler stores the cookie and pin, opens the class named by the TARGET_CLASS extra
 * if one was given, logs the event, returns RESULT_OK and finishes; otherwise it shows a toast.
 * The register link starts RegistActivity for a result, and a RESULT_OK from it takes the same
 * target-then-finish path as a login.
 */
package com.jd.redapp.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.UserLoginBean;
import com.jd.redapp.common.Base2M;
import com.jd.redapp.config.Config;
import com.jd.redapp.config.WebConfig;
import com.jd.redapp.net.LoginRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.service.SystemNotificationService;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.GoodsDetailActivity;
import com.jd.redapp.ui.WebActivity;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.UserActiveLogUtil;
import com.jd.redapp.utils.Utils;

@SuppressLint("ResourceAsColor")
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the registration screen; onActivityResult never checks it, so any RESULT_OK
	 * result triggers the finish path.
	 */
	private static final int REQUEST_REGISTER = 1;
	/**
	 * Intent extra holding the fully qualified class name to open after login; it is set on the
	 * intent by package name, so it must name an activity in this app.
	 */
	public static final String TARGET_CLASS = "key_target_class";
	private Button mLogin;
	private EditText mName;
	private EditText mPwd;
	/**
	 * Read once in onCreate; when null, a successful login only sets RESULT_OK and finishes.
	 */
	private String target = null;
	/**
	 * The first focus callback on the name field only increments this counter and leaves the hint
	 * alone; every later callback clears or restores the hint.
	 */
	private int count = 0;// 用户名输入框焦点变化次数
	private Handler handler = new MyHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			// Drops the reply once act.get() returns null, so no widget or preference is touched.
			if (act.get() == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				Request r = (Request) msg.obj;
				UserLoginBean bean = (UserLoginBean) r.resultObj;
				if (null != bean) {
					// A bean without a cookie counts as a failed login: a non-null r.msg is
					// toasted; otherwise control falls to the generic failure branch below.
					if (null != bean.getCookie()) {
						SharedPreferences.Editor editor = getSharedPreferences(
								Config.CONFIGURE, MODE_PRIVATE).edit();
						editor.putString(Config.KEY_COOKIE,bean.getCookie());// 每次登录重新刷新cookie
						editor.putString(Config.KEY_PIN,bean.getPin());
						editor.commit();
						if (target != null) {
							Intent intent = new Intent();
							// For GoodsDetailActivity this break skips the login log, setResult
							// and the notification setup, so the caller gets no RESULT_OK.
							if (GoodsDetailActivity.class.getName().equals(target)) {
								finish();
								break;
							}
							// If an instance of the target is already in the task, CLEAR_TOP
							// removes the activities above it instead of stacking a new copy.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClassName(LoginActivity.this
									.getPackageName(), target);
							LoginActivity.this.startActivity(intent);
						}
						// 记录用户登陆的事件
						UserActiveLogUtil.writeLog(
								UserActiveLogUtil.LOG_TYPE_LOGIN,
								"user login", LoginActivity.this,
								bean.getPin());
						LoginActivity.this.setResult(RESULT_OK);
						finish();
						
						// finish() only schedules closing, so this still runs. The contains check
						// means the notification service is started only by the first login that
						// writes the key.
						SharedPreferences setting = getSharedPreferences(Config.SYSTEM,
				                MODE_PRIVATE);
				        if(!setting.contains(Config.KEY_FAVOR_NOTIFY)) {
				            setting.edit().putBoolean(Config.KEY_FAVOR_NOTIFY, true).commit();
				            Intent i = new Intent(LoginActivity.this, SystemNotificationService.class);
				            LoginActivity.this.startService(i);
				        }
				        
						break;
					} else {
						if (null != r.msg) {
							Toast.makeText(LoginActivity.this, r.msg,
									Toast.LENGTH_SHORT).show();
							break;
						}

					}

				}
				// Reached when the bean is null, or has no cookie and no message; a failed request
				// shows its own message, anything else shows the fixed failure text.
				if (r != null && !r.isRequestSuccess()) {
					Toast.makeText(LoginActivity.this, r.msg,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoginActivity.this, "登录失败",
							Toast.LENGTH_SHORT).show();
				}

				break;
			}
		}
	};
	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Trimmed, so a field holding only spaces, e.g. "  ", keeps the button disabled.
			if (mName.getText().toString().trim().length() == 0
					|| mPwd.getText().toString().trim().length() == 0) {
				mLogin.setEnabled(false);
			} else {
				mLogin.setEnabled(true);
			}

		}

	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		mLogin = (Button) findViewById(R.id.btn_login);
		mName = (EditText) findViewById(R.id.tv_name);
		mPwd = (EditText) findViewById(R.id.tv_pwd);
		View tmp = findViewById(R.id.tv_register);
		tmp.setOnClickListener(this);
		View regPwd = findViewById(R.id.tv_forget);
		regPwd.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mName.addTextChangedListener(mTextWatcher);
		mPwd.addTextChangedListener(mTextWatcher);
		mName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mName.setHint("");
			}
		});
		mName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// With count at 0 this is the first callback and is ignored; afterwards the hint
				// is restored on blur only if the trimmed text is empty.
				if(count>0)
				{
					if (hasFocus) {
						mName.setHint("");
					} else {
						String name = mName.getText().toString().trim();
						if (TextUtils.isEmpty(name)) {
							mName.setHint(R.string.username);
						}
					}
				}
				count++;
			}
		});
		mPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mPwd.setHint("");
				} else {
					String pwd = mPwd.getText().toString().trim();
					if (TextUtils.isEmpty(pwd)) {
						mPwd.setHint(R.string.password);
					}
				}
			}
		});
		target = getIntent().getStringExtra(TARGET_CLASS);
		// Starts disabled until the watcher sees both fields filled; a disabled view also gets no
		// touch-listener calls, so no request can be sent.
		mLogin.setEnabled(false);
		// Returning true consumes every touch, so the button's click listener is not reached by
		// touches and the login is sent here on ACTION_UP.
		mLogin.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLogin.setBackgroundColor(getResources().getColor(R.color.login_btn_onclick));
					break;
				case MotionEvent.ACTION_UP:
					mLogin.setBackgroundResource(R.drawable.loginbutton);
					LoginRequest request = new LoginRequest(LoginActivity.this);
					request.setLoginInfo(mName.getText().toString().trim(), mPwd
							.getText().toString().trim(),
							Utils.getDisplayMetrix(LoginActivity.this));
					
					//检测网络
					if (NetUtils.checkNetWork(LoginActivity.this)) {
						RequestRunner.doRequest(request, handler, 0);
					}
					break;
				}
				return true;
			}
		});


	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes only the extras, or null, to the overload below.
		onActivityResult(requestCode, resultCode, data != null ? data.getExtras() : null);
	}

	/**
	 * Any RESULT_OK, from registration or elsewhere, opens the target (except GoodsDetailActivity)
	 * and finishes this screen without setting a result of its own.
	 */
	public void onActivityResult(int requestCode, int resultCode, Bundle data) {
		if (resultCode == RESULT_OK) {
			if (target != null) {
				Intent intent = new Intent();
				if (GoodsDetailActivity.class.getName().equals(target)) {
					finish();
					return;
				}

				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClassName(LoginActivity.this.getPackageName(), target);
				LoginActivity.this.startActivity(intent);
			}
			finish();
		}

	}

	@SuppressLint("ResourceAsColor")
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// Builds the same request as the touch listener; touches on the button are consumed before
		// they reach here.
		case R.id.btn_login:// 登录按钮操作

				LoginRequest request = new LoginRequest(this);
				request.setLoginInfo(mName.getText().toString().trim(), mPwd
						.getText().toString().trim(), Utils
						.getDisplayMetrix(this));
				//检测网络
				if (NetUtils.checkNetWork(LoginActivity.this)) {
					RequestRunner.doRequest(request, handler, 0);
				}
			break;
		case R.id.tv_register:// 注册按钮操作
			intent.setClass(this, RegistActivity.class);
			startActivityForResult(intent, REQUEST_REGISTER);
			break;
		case R.id.tv_forget:
			intent.setClass(this, WebActivity.class);
			intent.putExtra(TITLE, getString(R.string.forgetPassword));
			intent.putExtra(WebActivity.SCROLL_VERTICAL, false);
			// The forgot-password page opens through Base2M.openUrl with a URL from WebConfig, in
			// a WebActivity that has vertical scrolling turned off.
			Base2M.openUrl(this, WebConfig.getURL(WebConfig.FINDLOGINPASSWORD,
					this), intent);
			break;
		default:
			break;
		}
	}

}
