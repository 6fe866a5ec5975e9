/*
 * Downloads an update APK to a given path on top of CacheableTask's GET runner. start stores the
 * url, path and listener, sets customParse and executes; readBody is reached through
 * CacheableTask.parseCustom. readBody checks free space against the content length and streams the
 * body into the file in 4096-byte chunks. It sends at most one progress callback per 500 ms and
 * reports the end through the listener. The stopped and cancelled flags, set from outside, end the
 * copy between chunks, and failures also go to BCLocaLightweight with messages built from strings
 * read in the constructor.
 */
package com.jd.redapp.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jd.redapp.R;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * apk下载任务
 */
public class ApkDownloadTask extends CacheableTask {
	/**
	 * Cast from the constructor's Context, so the task must be built with an Activity; it supplies
	 * strings and runOnUiThread.
	 */
	private Activity activity;
	/**
	 * Message pieces read once in the constructor and joined with the path and exception text when
	 * a failure is reported.
	 */
	String readErrorPrefix;
	String writeFilePrefix;
	String writeErrorSuffix;
	String createFilePrefix;
	String createErrorSuffix;
	private String savePath;
	private DownloadListener listener;
	
	/**
	 * Set by callers to abort: stopped ends the copy loop between chunks, and cancelled also
	 * silences the error callback for that stop.
	 */
	public boolean cancelled = false;
	public boolean stopped = true;
	private String downloadErrorMessage;

	/**
	 * Only onFinishDownload is posted to the UI thread; the other callbacks run on the thread that
	 * calls start or readBody. onProgressDownload receives a percent from 0 to 100.
	 */
	public interface DownloadListener {
		void onErrorDownload(String url, Exception e);
		void onFinishDownload(File file);
		void onProgressDownload(int downSize);
		void onStartDownload();
	}	
	
	public ApkDownloadTask(Context ctx) {
		super();
		activity = (Activity) ctx;
		// CacheableTask uses protocol as the cache key name when no path is set.
		protocol = "download_update_apk";
		readErrorPrefix = ctx.getString(R.string.download_app_net_read_excep);
		writeFilePrefix = ctx.getString(R.string.download_app_write_file);
		writeErrorSuffix = ctx.getString(R.string.download_app_write_excep);
		createFilePrefix = ctx.getString(R.string.download_app_create_file);
		createErrorSuffix = ctx.getString(R.string.download_app_create_excep);
	}

	/**
	 * Start downloading downloadUrl into the file at path.
	 */
	public void start(String path, String downloadUrl, DownloadListener listener) {
		this.url = downloadUrl;
		this.savePath = path;
		this.listener = listener;
		this.customParse = true;
		// Both flags are reset before execute, so a reused task does not halt at once because of
		// an earlier stop or cancel.
		this.stopped = false;
		this.cancelled = false;
		execute();
		if (listener != null) {
			listener.onStartDownload();
		}
	}
	
	@Override
	public void onBuildParams() {
		super.onBuildParams();
	}
	
	@Override
	public String readBody(HttpURLConnection conn, InputStream is) {
		// The timer starts when reading begins, so the first progress update comes only after more
		// than 500 ms.
		long lastUpdateTime = System.currentTimeMillis();
		long total = conn.getContentLength();
		// The space check acts only when a listener is set; on failure the task is cancelled and
		// the path is returned with no file written.
		if (!FileUtils.sdcardAvailable(total) && listener != null) {
			stopped = true;
			customParse = false;
			String error = activity.getResources().getString(R.string.download_app_not_space);
			Exception e = new Exception(error);
			listener.onErrorDownload(savePath, e);
			cancel();
			BCLocaLightweight.sendNoMoreSpaceDownloadApk(activity);
			return savePath;
		}
		BufferedInputStream bis = new BufferedInputStream(is);
		// Only a positive content length is downloaded; 0, or -1 when the server sends no length,
		// goes to the error branch.
		if (bis != null && total > 0) {
			File localFile = new File(savePath);
			if (localFile.exists()) {
				localFile.delete();
			}
			
			try {
				// If this throws, the IOException is reported with the create-file message below.
				localFile.createNewFile();
				try {
					FileOutputStream fos = new FileOutputStream(localFile);
					if (fos != null) {
						try {
							byte[] buffer = new byte[4096];
							int len = 0;
							long current = 0;
							while (true) {
								len = bis.read(buffer);
								// read returns -1 at the end of the stream; reaching it while not
								// stopped counts as complete, and the finish callback follows once
								// the file is closed.
								if (len == -1) {
									if (!stopped) {
										customParse = false;
									}
									break;
								}
								
								// Checked after each successful read, so a stop takes effect
								// within one chunk; the partial file stays on disk.
								if (stopped) {
									if (fos != null) {
										fos.flush();
										fos.close();
										fos = null;
										customParse = false;
										if (!cancelled) {
											Exception e = new Exception(
													activity.getResources().getString(
															R.string.dialog_update_tip_msg_error));
											listener.onErrorDownload(savePath, e);
										}
										if (conn != null) {
											conn.disconnect();
										}
									}
									return savePath;
								}
								
								fos.write(buffer, 0, len);
								current += len;
								if (listener != null) {
									long time = System.currentTimeMillis();
									if (time - lastUpdateTime > 500) {
										// Percent of the content length, e.g. 1,048,576 of
										// 4,194,304 bytes gives 25; multiplying before dividing
										// keeps it from rounding down to 0, and the long math
										// holds for large files.
										listener.onProgressDownload((int) (100 * current / total));
										lastUpdateTime = time;
									}
								}
							}
						} catch (IOException e) {
							downloadErrorMessage = readErrorPrefix + e.toString();
							BCLocaLightweight.sendUpdateDownloadApkFail(activity, downloadErrorMessage);
							// With no listener the read error falls through to the normal close,
							// and the finish callback is skipped because it also needs a listener.
							if (listener != null) {
								fos.flush();
								fos.close();
								customParse = false;
								listener.onErrorDownload(savePath, e);
								return savePath;
							}
						}
						fos.flush();
						fos.close();
						
						if (listener != null) {
							// on the UI thread, after the click that started the download has ended
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									listener.onFinishDownload(localFile);
								}
							});
						}
						customParse = false;
					}
				} catch (FileNotFoundException e) {
					downloadErrorMessage = writeFilePrefix + savePath + writeErrorSuffix + e.toString();
					BCLocaLightweight.sendUpdateDownloadApkFail(activity, downloadErrorMessage);
					customParse = false;
					if (listener != null) {
						listener.onErrorDownload(savePath, e);
					}
				}
			} catch (IOException e) {
				// Also reached when a later flush or close throws, since the inner catch only
				// handles FileNotFoundException.
				downloadErrorMessage = createFilePrefix + savePath + createErrorSuffix + e.toString();
				BCLocaLightweight.sendUpdateDownloadApkFail(activity, downloadErrorMessage);
				customParse = false;
				if (listener != null) {
					listener.onErrorDownload(savePath, e);
				}
			}
		} else {
			// No body to save because the length is 0 or unknown; the listener is told first, then
			// the connection and the task are stopped.
			customParse = false;
			String error = activity.getResources().getString(R.string.dialog_update_tip_msg_error);
			Exception e = new Exception(error);
			if (listener != null) {
				listener.onErrorDownload(savePath, e);
			}
			if (conn != null) {
				conn.disconnect();
			}
			cancel();
		}
		return savePath;
	}
	
	@Override
	public void onError(int responseCode) {
		// Only non-200 codes are reported. The generic network-error text is used only when the
		// first message is empty, and listener must be non-null here.
		if (200 != responseCode){
			StringBuilder errMessage = new StringBuilder();
			if (activity != null) {
				errMessage.append(activity.getResources().
						getString(R.string.download_app_network_error_tips_network_exception));
			}
			Exception e = null;
			if (!TextUtils.isEmpty(errMessage)) {
				e = new Exception(errMessage.toString());
			} else if (activity != null){
				e = new Exception(activity.getResources().
						getString(R.string.download_app_network_error_tips_network_error));
			}
			listener.onErrorDownload(savePath, e);
		}
		customParse = false;
	}
}
