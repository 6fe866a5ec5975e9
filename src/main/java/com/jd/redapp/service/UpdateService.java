/*
 * Checks the server for a newer app version and, if one exists, takes the user through downloading
 * and installing it from a background service. Each start command sends a version request, and its
 * result comes back to mainHandler as MSG_CHECK_NEW. A newer version opens a system-level dialog;
 * confirming it either hands the URL to another app or starts an UpdateThread that writes to a
 * dot-prefixed file. The thread reports progress through OnDownloadListener, which posts
 * MSG_ONDOWNLOAD to the same handler, and only a finished download is renamed and installed.
 */
package com.jd.redapp.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.bean.RedAppVersion;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.UpdateRequest;
import com.jd.redapp.utils.AppStorageManager;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateService extends Service {

	static final int MSG_CHECK_NEW = 0;
	static final int MSG_ONDOWNLOAD = 1;
	/**
	 * Non-null while a version check or its dialog is pending; checkVersionUpdate will not start
	 * another request until this is cleared.
	 */
	private UpdateRequest updateRequest;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		checkVersionUpdate();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		// Sets the thread's exit flag so the copy loop stops after its current chunk and deletes a
		// partial file; the thread is not joined.
		if (updater != null) {
			updater.exit();
		}
		updateRequest = null;
		super.onDestroy();
	}

	private void checkVersionUpdate() {
		// Repeated start commands are ignored while a check is pending, and no request is made
		// when the network is unavailable.
		if (null == updateRequest && NetUtils.isNetworkAvailable(this)) {
			updateRequest = new UpdateRequest(this);
			RequestRunner.doRequest(updateRequest, mainHandler, MSG_CHECK_NEW);
		}
	}

	/**
	 * Built during field initialisation on the thread that creates the service, so the request
	 * result and the download thread's progress are both handled on that thread's looper, where
	 * toasts, dialogs and installs can run.
	 */
	private Handler mainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CHECK_NEW:
				Request r = (Request) msg.obj;
				RedAppVersion version = (RedAppVersion) r.resultObj;
				// Counts as "nothing new" only when the request failed and also gave no version
				// number; a failed request that still carries a version falls through to the
				// comparison below.
				if (r.code != Request.SUCCESS
						&& (null == version || null == version.getVersionNum())) {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.now_is_the_latest_version),
							Toast.LENGTH_LONG).show();
					UpdateService.this.stopSelf();
					return;
				}

				// A positive compareTo means the server's version orders after the installed one
				// and shows the dialog; an equal or lower value shows the latest-version toast and
				// stops the service.
				if (version != null
						&& version.getVersionNum() != null
						&& version.getVersionNum().compareTo(
								ManifestUtils.getAppVersion(UpdateService.this)) > 0) {
					createUpdateDialog(version);
				} else {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(
									R.string.now_is_the_latest_version),
							Toast.LENGTH_LONG).show();
					UpdateService.this.stopSelf();
				}
				break;
			case MSG_ONDOWNLOAD:
				String path = msg.obj + "";
				// Progress arrives once per 4 KB chunk, and only the message where progress equals
				// a positive total means completion: 1,048,576 of 1,048,576 goes on, while 4,096
				// of 1,048,576 or 0 of 0 is dropped.
				if (msg.arg1 != msg.arg2 || msg.arg1 <= 0) {
					return;
				}
				File file = new File(path);
				String newpath = file.getPath();

				// Removes the dot from every ".RedApp" in the path, so the finished file loses its
				// download-time prefix; install runs only if the rename succeeds, but the service
				// stops either way.
				newpath = newpath.replace(".RedApp", "RedApp");
				if (file.renameTo(new File(newpath))) {
					Utils.install(UpdateService.this.getApplicationContext(),
							newpath);

				}
				UpdateService.this.stopSelf();
				break;
			}
		}

	};

	/**
	 * 下载版本
	 * 
	 * @param updateUrl
	 */
	private void downloadBySystem(String updateUrl) {

		// Used when there is no external storage: opens the download URL in whatever app handles
		// ACTION_VIEW instead of saving it here.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(updateUrl));
		startActivity(intent);
	}

	/**
	 * 更新提示对话框
	 * 
	 * @param version
	 */
	private void createUpdateDialog(final RedAppVersion version) {
		// 自动更新对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("更新提示");
		builder.setCancelable(false);

		StringBuilder sb = new StringBuilder();
		sb.append("最新版本:").append(version.getVersionNum()).append("\n");
		sb.append("").append(version.getVersionContent()).append("\n");
		sb.append("是否安装新版本");
		builder.setMessage(sb.toString());
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				String url = version.getDownloadAddress();
				if (!AppStorageManager.isExternlStorageExist()) {
					downloadBySystem(url);
				} else {
					// Kept in the field so onDestroy can signal it; the file name includes the
					// version, so version 2.1 gives ".RedApp_2.1.apk" in the update directory.
					updater = new UpdateThread(url, true);
					String dstPath = AppStorageManager.getUpdate()
							+ File.separator + ".RedApp" + "_"
							+ version.getVersionNum() + ".apk";
					updater.setDst(dstPath);
					updater.setDownloadListener(new OnDownloadListener() {
						@Override
						public void onDownload(String tmpPath, int progress,
								int total) {
							Message msg = Message.obtain();
							msg.what = MSG_ONDOWNLOAD;
							msg.arg1 = progress;
							msg.arg2 = total;
							msg.obj = tmpPath;
							mainHandler.sendMessage(msg);
						}
					});
					updater.start();
				}
			}
		});
		builder.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clearing this lets a later start command run a new check, whichever button
				// closed the dialog.
				updateRequest = null;
			}
		});

		// A service has no activity window, so the dialog needs a system-alert window type before
		// it can be shown.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

	/**
	 * Called on the download thread; tmpPath is the destination file, progress is the bytes
	 * written so far, and total is the server's content length.
	 */
	interface OnDownloadListener {
		void onDownload(String tmpPath, int progress, int total);
	}

	private class UpdateThread extends Thread {
		private String url;
		private String dst;
		private OnDownloadListener mListener;
		private boolean exit = false;
		private boolean shortUrl;

		public UpdateThread(String url) {
			super();
			this.url = url;
		}

		public UpdateThread(String url, boolean shortUrl) {
			this(url);
			this.shortUrl = shortUrl;
		}

		public void setDst(String dst) {
			this.dst = dst;
		}

		public String getDst() {
			return this.dst;
		}

		public void setDownloadListener(OnDownloadListener l) {
			mListener = l;
		}

		public void exit() {
			exit = true;
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream input = null;
			FileOutputStream out = null;
			try {
				URL uri = new URL(url);
				conn = (HttpURLConnection) uri.openConnection();
				conn.connect();
				input = conn.getInputStream();
				File file = new File(dst);
				// A plain file sitting where the parent directory should be is deleted so mkdirs
				// can create the directory.
				if (file.getParentFile().exists()
						&& file.getParentFile().isFile()) {
					file.getParentFile().delete();
				}
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				out = new FileOutputStream(file);
				int ret = 0;
				int cur = 0;
				// This is -1 when the server sends no length; the loop still reports progress, but
				// completion is signalled separately after the loop.
				int total = conn.getContentLength();
				byte[] bytes = new byte[1024 * 4];
				while (!exit && (ret = input.read(bytes)) > 0) {
					out.write(bytes, 0, ret);
					cur += ret;
					if (null != mListener) {
						mListener.onDownload(dst, cur, total);
					}
				}
				out.flush();
				// Without a known length the handler would never see progress equal total, so one
				// last call reports cur as both, for example 3,000,000 of 3,000,000.
				if (!exit && total <= 0 && null != mListener) {
					mListener.onDownload(dst, cur, cur);
				}
				if (exit) {
					// A stop during the download leaves a partial file, which is deleted; a stop
					// that lands exactly at the end keeps the file.
					if (cur != total) {
						new File(dst).delete();
					}
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// Any failure deletes what was written, so a truncated APK is not left for
				// installation.
				new File(dst).delete();
			} catch (IOException e) {
				e.printStackTrace();
				new File(dst).delete();
			} finally {
				if (null != conn) {
					conn.disconnect();
				}
				if (null != input) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (null != out) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private UpdateThread updater;

}
