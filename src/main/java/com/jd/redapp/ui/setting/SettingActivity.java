/*
 * Settings screen that binds three switches to stored preferences, opens the about and feedback
 * screens, starts the update service, and clears the image cache after confirmation. onCreate
 * restores switch states with init before attaching onCheckedChangeListener, so loading saved
 * values writes nothing. After that each toggle commits its preference, and the two notification
 * switches also start SystemNotificationService. Turning on favorite notifications while logged
 * out sends the user to login with request code 100, and onActivityResult completes the switch-on
 * when login returns OK.
 */
package com.jd.redapp.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.config.Config;
import com.jd.redapp.service.SystemNotificationService;
import com.jd.redapp.service.UpdateService;
import com.jd.redapp.ui.BaseActivity;
import com.jd.redapp.ui.SaleAlertDialog;
import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.utils.ImageLoader;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.utils.Utils;

/**
 * 系统设置界面
 */
public class SettingActivity extends BaseActivity {
	private AlertDialog alertDialog;
	private ProgressDialog progress;
	private static final int DELETE = 1;
	private CheckBox mFavorNotify;
	private CheckBox mImageDownload;
	private CheckBox mSystemNotify;

	private SaleAlertDialog saleAlertDialog;
	private ProgressDialog processdialog;

	/** 系统版本信息 */
	private TextView tvSystemVersion;

	/**
	 * Runs when the delayed DELETE message arrives, three seconds after the clear is confirmed; it
	 * cleans the image cache and closes the progress dialog two seconds later, so the dialog stays
	 * up about five seconds in all. The view's postDelayed serves only as a timer on the UI
	 * thread.
	 */
	private Handler sendMessagHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mSystemNotify.postDelayed(new Runnable() {
				@Override
				public void run() {
					processdialog.dismiss();
				}
			}, 2000);
			// 清除图片缓存
			ImageLoader.getInstance().cleanup(SettingActivity.this);
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Activity context = SettingActivity.this;
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.system_about:
				intent.setClassName(context.getPackageName(),
						AboutActivity.class.getName());
				context.startActivity(intent);
				break;
			case R.id.system_version:
				startService(new Intent(SettingActivity.this, UpdateService.class)); // 系统更新
				break;
			case R.id.feedback:
				intent.setClassName(context.getPackageName(),
						FeedBackActivity.class.getName());
				context.startActivity(intent);
				break;
			case R.id.clear_cache:
				alertDialog.show();
			default:
				break;
			}
		}
	};

	/**
	 * On the positive button this shows a fresh progress dialog, dismisses it after two seconds
	 * and cleans the image cache at once; any other button only closes the dialog.
	 */
	DialogInterface.OnClickListener dailogOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:// "Yes"
				progress = new ProgressDialog(SettingActivity.this);
				progress.show();
				progress.setCancelable(false);
				mSystemNotify.postDelayed(new Runnable() {
					@Override
					public void run() {
						progress.dismiss();
					}
				}, 2000);
				// 清除图片缓存
				ImageLoader.getInstance().cleanup(SettingActivity.this);
				break;

			default:
				break;
			}
		}
	};

	private SharedPreferences setting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		setting = getSharedPreferences(Config.SYSTEM, MODE_PRIVATE);

		View tmp = findViewById(R.id.system_about);
		tmp.setOnClickListener(onClickListener);

		tmp = findViewById(R.id.feedback);
		tmp.setOnClickListener(onClickListener);

		tmp = findViewById(R.id.system_version);
		tmp.setOnClickListener(onClickListener);

		tmp = findViewById(R.id.clear_cache);
		tmp.setOnClickListener(onClickListener);

		tvSystemVersion = (TextView) findViewById(R.id.idTVAppVersion);
		tvSystemVersion.setText("v" + ManifestUtils.getAppVersion(this));

		initProgress();
		initQueRenDialog();

		mImageDownload = (CheckBox) findViewById(R.id.ck_imagedownload);
		mFavorNotify = (CheckBox) findViewById(R.id.favor_notify);
		mSystemNotify = (CheckBox) findViewById(R.id.system_notify);

		// Must run before the listeners below are attached; otherwise each setChecked here would
		// commit the value again and start the notification service.
		init();

		mImageDownload.setOnCheckedChangeListener(onCheckedChangeListener);
		mFavorNotify.setOnCheckedChangeListener(onCheckedChangeListener);
		mSystemNotify.setOnCheckedChangeListener(onCheckedChangeListener);

		initCheckBoxWidth();
	}

	private void initCheckBoxWidth() {
		// The casts require each switch's parent to be a RelativeLayout, otherwise a
		// ClassCastException is thrown.
		RelativeLayout.LayoutParams params_download = (RelativeLayout.LayoutParams) mImageDownload
				.getLayoutParams();
		RelativeLayout.LayoutParams params_fav = (RelativeLayout.LayoutParams) mFavorNotify
				.getLayoutParams();
		RelativeLayout.LayoutParams params_system = (RelativeLayout.LayoutParams) mSystemNotify
				.getLayoutParams();

		// 开关宽度设为开关图片的宽度
		Drawable drawable = getResources().getDrawable(R.drawable.ic_switch_on);
		// Using the on-state image's intrinsic width for all three switches keeps them the same
		// size as their artwork.
		int width = drawable.getIntrinsicWidth();
		params_download.width = width;
		params_fav.width = width;
		params_system.width = width;

		mImageDownload.setLayoutParams(params_download);
		mFavorNotify.setLayoutParams(params_fav);
		mSystemNotify.setLayoutParams(params_system);
	}

	private void init() {
		// Defaults when nothing is stored: image download on, favorite notifications off, message
		// push on.
		boolean check = setting.getBoolean(Config.KEY_IMAGE_DOWNLOAD, true);
		mImageDownload.setChecked(check);
		check = setting.getBoolean(Config.KEY_FAVOR_NOTIFY, false);
		mFavorNotify.setChecked(check);
		check = setting.getBoolean(Config.KEY_MESSAGE_PUSH, true);
		mSystemNotify.setChecked(check);
	}

	private void initProgress() {
		processdialog = new ProgressDialog(this);
		processdialog.setTitle("提示");
		processdialog.setMessage("正在清除，请稍后...");
		processdialog.setCancelable(false);
	}

	private void initQueRenDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认清除图片缓存吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Message msg = Message.obtain();
				msg.what = DELETE;
				processdialog.show();
				// The progress dialog shows immediately, while the cache is only cleaned when this
				// message is handled three seconds later.
				sendMessagHandler.sendMessageDelayed(msg, 3000);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100: // 从登陆返回，已登陆
			if (resultCode == Activity.RESULT_OK) {
				SharedPreferences.Editor editor = systemConfig.edit();
				Intent intent = new Intent();
				editor.putBoolean(Config.KEY_FAVOR_NOTIFY, true).commit();
				// The listener is detached around setChecked so that setting the switch here does
				// not run onCheckedChanged and repeat the commit and service start already done in
				// this branch.
				mFavorNotify.setOnCheckedChangeListener(null);
				mFavorNotify.setChecked(true);
				mFavorNotify.setOnCheckedChangeListener(onCheckedChangeListener);
				intent.setClass(getApplicationContext(),
						SystemNotificationService.class);
				startService(intent);
			}
			break;
		}

	}

	// 开关事件监听
	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton checkbox, boolean check) {
			SharedPreferences.Editor editor = systemConfig.edit();
			Intent intent = new Intent();
			switch (checkbox.getId()) {
			case R.id.ck_imagedownload:
				// Stored through setting and applied at once to ImageLoader, which is allowed to
				// fetch images from the web only while the switch is on.
				setting.edit().putBoolean(Config.KEY_IMAGE_DOWNLOAD, check)
						.commit();
				ImageLoader.getInstance().enableLoadFromWeb(check);

				break;
			case R.id.favor_notify:
				// Turning on while logged out opens login and unchecks the switch; that
				// setChecked(false) re-enters this listener with check false, which skips this
				// block, commits false and starts the service.
				if (!Utils.isLogin(SettingActivity.this) && check) {
					Intent loginIntent = new Intent(SettingActivity.this,
							LoginActivity.class);
					startActivityForResult(loginIntent, 100);
					checkbox.setChecked(false);
					break;
				}
				editor.putBoolean(Config.KEY_FAVOR_NOTIFY, check).commit();
				intent.setClass(SettingActivity.this.getApplicationContext(),
						SystemNotificationService.class);
				startService(intent);
				break;
			case R.id.system_notify:
				// Both on and off commit the value and start SystemNotificationService with an
				// intent carrying no extras.
				editor.putBoolean(Config.KEY_MESSAGE_PUSH, check).commit();
				intent.setClass(SettingActivity.this.getApplicationContext(),
						SystemNotificationService.class);
				startService(intent);
				break;
			default:
				break;
			}
		}
	};
}
