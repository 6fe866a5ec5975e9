/*
 * Runs HTTP GET and POST requests and returns the response body as text, either on the caller's
 * thread through executeGet/executePost or in the background through doGetTask/doPostTask. The
 * background runnables go to SingleThreadPoolUtil and report to a Handler with a HTTP_UTIL_IS_OVER
 * message whose bundle holds the body. Both paths call get or post, which build the connection in
 * getConnectionRequestProperty, read the whole body as UTF-8 lines and report failures to
 * ErrorProcessService.heq. A shared InterruptedObj flag lets a caller cancel a queued or running
 * task. The class also builds tracking URLs and adds common client parameters to query strings and
 * POST lists.
 */
package com.jd.redapp.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.jd.redapp.config.Config;
import com.jd.redapp.service.ErrorProcessService;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.TelephoneUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpUtil {

	/**
	 * get and post reject any url shorter than this many characters, so null or a 4-character
	 * string throws before any connection is made.
	 */
	public static final int URL_LIMIT_LENGTH = 5;
	/**
	 * Because the retry loops test "times-- > 0", a value of 1 gives exactly one attempt: 1 > 0
	 * passes and leaves 0, then 0 > 0 fails.
	 */
	public static final int REPLAY_TIMES = 1;
	public static final String TAG = HttpUtil.class.getSimpleName();

	public static String HTTP_UTIL_MSG_KEY = "httpUtil_msg_key";
	/**
	 * One static listener serves every request in the process, so the last call to setHttpListener
	 * wins; its callbacks run on whichever thread performed the request.
	 */
	private static HttpListener httpListener = null;

	/**
	 * HTTP连接超时
	 */
	public static final int CONNECTION_TIME_OUT = 30000;
	public static final int READ_TIME_OUT = 30000;
	/**
	 * 响应码（正常）
	 */
	public static final int RCODE_NORMAL = -1;

	protected int mOpCode = -1;

	/**
	 * Get请求，获取数据的业务逻辑
	 * 
	 * @param uriString
	 * @return
	 */
	public static GetRunnable doGetTask(String uriString, Handler handler,
			String begCookie,Context context) {
		// The runnable is returned so the caller can later call cancelTask on the same object the
		// pool is running.
		GetRunnable getRunnable = new GetRunnable(uriString, handler,
				begCookie,context);
		SingleThreadPoolUtil.execute(getRunnable);
		return getRunnable;
	}


	/**
	 * post请求，获取数据的业务逻辑
	 * 
	 * @param uriString
	 * @return
	 */
	public static PostRunnable doPostTask(String uriString,
			ArrayList<Pair<String, ?>> params, Handler handler, String begCookie,Context context) {
		PostRunnable postRunnable = new PostRunnable(uriString, params,
				handler, begCookie,context);
		SingleThreadPoolUtil.execute(postRunnable);
		return postRunnable;
	}
	

	public static class PostRunnable implements Runnable {
		private String url = null;
		private ArrayList<Pair<String, ?>> params = null;
		private Handler handler = null;
		/**
		 * The flag object is created in the constructor and also passed into post, so cancelTask
		 * on the caller's thread is seen by the worker thread.
		 */
		private volatile InterruptedObj interruptedObj = null;
		private int replayTimes = REPLAY_TIMES;
		private Context context = null;
		private String begCookie;

		public PostRunnable(String url, ArrayList<Pair<String, ?>> params,
				Handler handler, String begCookie,Context context) {
			super();
			this.url = url;
			this.params = params;
			this.handler = handler;
			this.begCookie=begCookie;
			this.context=context;
			interruptedObj = new InterruptedObj();
		}

		@Override
		public void run() {
			String respStr = null;
			// The loop stops once a body arrives, the attempts run out or the task is cancelled;
			// respStr stays null only when post threw, for example on an empty body.
			while (replayTimes-- > 0 && respStr == null
					&& !interruptedObj.interrupteValue) {
				try {
					respStr = post(url, params, interruptedObj,begCookie,context);
				} catch (Exception e) {
					LogUtils.e(TAG, e.getMessage());
				}
			}
			try {
				// A cancelled task sends no message at all; the exception is thrown only to jump
				// past the Handler block and is caught right below.
				if (interruptedObj.interrupteValue) {
					throw new InterruptedException();
				}
				if (handler != null) {
					Message message = Message.obtain();
					Bundle bundle = new Bundle();
					// The body may be null here when the request failed, so receivers of
					// HTTP_UTIL_IS_OVER must check the value under HTTP_UTIL_MSG_KEY before using
					// it.
					bundle.putSerializable(HTTP_UTIL_MSG_KEY, respStr);
					message.what = HTTP_UTIL_IS_OVER;
					message.setData(bundle);
					handler.sendMessage(message);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 中断进程
		 */
		public void cancelTask() {
			interruptedObj.interrupteValue = true;
		}

		public boolean isCancled() {
			return interruptedObj.interrupteValue;
		}
	}

	public static class GetRunnable implements Runnable {
		private String url = null;
		private Handler handler = null;
		private volatile InterruptedObj interruptedObj = null;
		private int replayTimes = REPLAY_TIMES;
		private String begCookie;
		private Context context=null;

		public GetRunnable(String url, Handler handler, String begCookie,Context context) {
			super();
			this.url = url;
			this.handler = handler;
			this.begCookie=begCookie;
			this.context=context;
			interruptedObj = new InterruptedObj();
		}

		@Override
		public void run() {
			String respStr = null;
			// Mirrors PostRunnable.run, but get rarely throws: it catches its own request errors
			// and returns an empty string, so a failed GET usually arrives at the Handler as ""
			// rather than null.
			while (replayTimes-- > 0 && respStr == null
					&& !interruptedObj.interrupteValue) {
				try {
					respStr = get(url, interruptedObj,begCookie,context);
				} catch (Exception e) {
					LogUtils.e(TAG, e.getMessage());
				}
			}
			try {
				if (interruptedObj.interrupteValue) {
					throw new InterruptedException();
				}
				if (handler != null) {
					Message message = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putSerializable(HTTP_UTIL_MSG_KEY, respStr);
					message.what = HTTP_UTIL_IS_OVER;
					message.setData(bundle);
					handler.sendMessage(message);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * 中断进程
		 */
		public void cancelTask() {
			interruptedObj.interrupteValue = true;
		}

		public boolean isCancled() {
			return interruptedObj.interrupteValue;
		}
	}

	/**
	 * GET 请求
	 * @param url
	 * @param interruptedObj
	 * @param begCookie
	 * @return
	 * @throws Exception
	 */
	public static String get(String url, final InterruptedObj interruptedObj,
			String begCookie,Context context) throws Exception {
		if (url == null || url.length() < URL_LIMIT_LENGTH) {
			throw new Exception(TAG + " : url is null");
		}
		// The request goes to the url after Utils.doAppendUrl has rewritten it, and every error
		// report below names this rewritten url.
		String urlStr = Utils.doAppendUrl(url);
		StringBuilder jsonStringBuilder = new StringBuilder();
		BufferedReader bufferedReader = null;
		try {
			HttpURLConnection httpURLConnection = getConnectionRequestProperty(
					urlStr, "GET",begCookie,context);
			// Cancellation is checked only once, after the connection object is built; a cancel
			// during the read does not stop it, and this exception is caught by the general
			// Exception handler below and reported as a client error.
			if (interruptedObj != null && interruptedObj.interrupteValue) {
				throw new InterruptedException();
			}
			int responseCode = httpURLConnection.getResponseCode();
			// Codes from 300 to 598 are reported, split into 3xx and 5xx as server errors and 4xx
			// as client errors; for example 404 goes to EXCEPTION_CLIENT. Codes below 300, 599 and
			// 600 are not reported here, and the body is still read after any report.
			if (responseCode>299&&responseCode!=600) {
				if (responseCode <= 399) {
					ErrorProcessService.heq.push(
							ErrorProcessService.EXCEPTION_SERVER, "code="
									+ responseCode + ";url=" + urlStr);
				} else if (responseCode <= 499) {
					ErrorProcessService.heq.push(
							ErrorProcessService.EXCEPTION_CLIENT, "client error code="
									+ responseCode + ";url=" + urlStr);
				} else if (responseCode < 599) {
					ErrorProcessService.heq.push(
							ErrorProcessService.EXCEPTION_SERVER, "server error code="
									+ responseCode + ";url=" + urlStr);
				}
			}
			// For error codes HttpURLConnection.getInputStream throws an IOException, so a 4xx or
			// 5xx response usually leads to a second report from the IOException handler and an
			// empty result.
			bufferedReader = new BufferedReader(new InputStreamReader(
					httpURLConnection.getInputStream(), "UTF-8"));
			String lineStr = "";
			while ((lineStr = bufferedReader.readLine()) != null) {
				// Each line gets a trailing newline, so a non-empty body always ends with "\n".
				jsonStringBuilder.append(lineStr + "\n");
			}
			if (httpListener != null) {
				httpListener.onSuccess();
			}
		} catch (ConnectTimeoutException e) {
			ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_SERVER,
					"ConnectTimeoutException url=" + urlStr + ";e="
							+ getExceptionInfo(e));
		} catch (ClientProtocolException e) {
			ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_CLIENT,
					"ClientProtocolException url=" + urlStr + ";e="
							+ getExceptionInfo(e));
		} catch (IllegalStateException e) {
			ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_CLIENT,
					"IllegalStateException url=" + urlStr + ";e="
							+ getExceptionInfo(e));
		} catch (InterruptedIOException e) {
			ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_NET,
					"InterruptedIOException url=" + urlStr + ";e="
							+ getExceptionInfo(e));
		}catch (IOException e) {
			ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_NET,
					"IOException url=" + urlStr + ";e="
							+ getExceptionInfo(e));
		} catch (NullPointerException e) {
			ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_CLIENT,
					"NullPointerException url=" + urlStr + ";e="
							+ getExceptionInfo(e));
		} catch (Exception e) {
			ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_CLIENT,
					"Exception url=" + urlStr + ";e="
							+ getExceptionInfo(e));
		} finally {
			try {
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				if (httpListener != null) {
					httpListener.onError(e);
				}
				ErrorProcessService.heq.push(
						ErrorProcessService.EXCEPTION_CLIENT, "IOException url="
								+ urlStr + ";e="
								+ getExceptionInfo(e));
			}
		}
		String reslt = jsonStringBuilder.toString();
		// An empty result is reported as a server error but still returned, so callers receive ""
		// rather than null.
		if (reslt.length() == 0) {

			ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_SERVER,
					"IOException url=" + urlStr + ";e= result is null url");

		}
		return reslt;
	}

	/**
	 * 返回exception 错误信息
	 * 
	 * @param throwable
	 * @return
	 */
	public static String getExceptionInfo(Throwable throwable) {
		Writer writer=new StringWriter();
		PrintWriter printWriter=new PrintWriter(writer);
		// Printing into a StringWriter turns the full stack trace, including causes, into one
		// string for the error reports.
		throwable.printStackTrace(printWriter);
		printWriter.close();
		String exceptionInfo=writer.toString();
		// Keeps the report short: a trace longer than 800 characters is cut to its first 800
		// characters.
		if(exceptionInfo!=null&&exceptionInfo.length()>800){
			exceptionInfo=exceptionInfo.substring(0, 800);
		}
		return exceptionInfo;
	}

	/**
	 * POST 请求
	 * @param url
	 * @param paramsList
	 * @param interruptedObj
	 * @param begCookie
	 * @return
	 * @throws Exception
	 */
	public static String post(String url,
			ArrayList<Pair<String, ?>> paramsList,
			final InterruptedObj interruptedObj, String begCookie,Context context) throws Exception {
		if (url == null || url.length() < URL_LIMIT_LENGTH) {
			throw new Exception(TAG + " : url is null");
		}
		String urlStr = Utils.doAppendUrl(url);
		StringBuilder jsonStringBuilder = new StringBuilder();
		OutputStreamWriter outputStreamWriter = null;
		BufferedReader bufferedReader = null;
		try {
			HttpURLConnection httpURLConnection = getConnectionRequestProperty(
					urlStr, "POST",begCookie,context);
			// Two cancellation checks surround the write of the form body, so a cancel that lands
			// while parameters are being sent stops the request before the response is read.
			if (interruptedObj != null && interruptedObj.interrupteValue) {
				throw new InterruptedException();
			}
			// With a null or empty list nothing is written to the request body.
			if (paramsList != null && paramsList.size() > 0) {
				outputStreamWriter = new OutputStreamWriter(
						httpURLConnection.getOutputStream(), "UTF-8");
				StringBuilder stringBuilder = new StringBuilder();
				// Each pair becomes "name=value&" using the value's toString with no URL encoding;
				// for [("a",1),("b","x")] the builder holds "a=1&b=x&" and the trim below sends
				// "a=1&b=x".
				for (Pair<String, ?> pair : paramsList) {
					stringBuilder.append(pair.first).append("=")
							.append(pair.second).append("&");
				}

				String postParamStr = stringBuilder.toString();

				String postParamString = postParamStr.substring(0,
						postParamStr.length() - 1);// 去掉最后一个“&”

				outputStreamWriter.write(postParamString);
				outputStreamWriter.flush();
			}
			if (interruptedObj != null && interruptedObj.interrupteValue) {
				throw new InterruptedException();
			}
			bufferedReader = new BufferedReader(new InputStreamReader(
					httpURLConnection.getInputStream(), "UTF-8"));
			String lineStr = "";
			while ((lineStr = bufferedReader.readLine()) != null) {
				jsonStringBuilder.append(lineStr + "\n");
			}
			if (httpListener != null) {
				httpListener.onSuccess();
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage());
			if (httpListener != null) {
				httpListener.onError(e);
			}
		} finally {
			try {
				if (outputStreamWriter != null) {
					outputStreamWriter.close();
				}
				if (bufferedReader != null) {
					bufferedReader.close();
				}
			} catch (IOException e) {
				if (httpListener != null) {
					httpListener.onError(e);
				}
				// A failure while closing the writer or reader is passed to the listener and then
				// rethrown, so the caller sees it instead of the result.
				throw e;
			}
		}
		String result = jsonStringBuilder.toString();
		if (result.length() == 0) {
			// Throwing on an empty body is what makes respStr stay null in PostRunnable.run and
			// executePost when a POST fails.
			throw new Exception("httpPost----result == null");
		}
		return result;
	}

	/**
	 * 将请求的配置信息整理一下
	 * 
	 * @param url
	 * @param method
	 * @param begCookie
	 * @return
	 * @throws ProtocolException
	 */
	private static HttpURLConnection getConnectionRequestProperty(String url,
			String method, String begCookie,Context context)
			throws ProtocolException {
		// Both GET and POST share this setup, so the form content type, the UTF-8 Charset header
		// and the 30-second connect and read timeouts apply to every request from get and post.
		HttpURLConnection urlConnection = NetUtils.getConncetion(context,url);
		urlConnection
				.setRequestProperty("user-agent",
						"Mozilla/5.0 (Linux; U; Android 2.1-update1; en-us; sdk Build/ECLAIR) AppleWebKit/530.17 (KHTML, like Gecko) Version/4.0 Mobile Safari/530.17");
		urlConnection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		urlConnection.setRequestProperty("Charset",
				"utf-8");
		// The Cookie header is sent only when begCookie is neither null nor empty.
		if (!TextUtils.isEmpty(begCookie)) {
			urlConnection.setRequestProperty("Cookie", begCookie);
		}
		// 只记录是否带有 Cookie，不输出其内容
		LogUtils.d(TAG, "Cookie set: " + !TextUtils.isEmpty(begCookie));
		// setRequestMethod throws ProtocolException for a method name the connection does not
		// accept; get and post only pass "GET" or "POST".
		urlConnection.setRequestMethod(method);
		urlConnection.setConnectTimeout(CONNECTION_TIME_OUT);
		urlConnection.setUseCaches(false);
		urlConnection.setDoOutput(true);
		urlConnection.setDoInput(true);
		urlConnection.setReadTimeout(READ_TIME_OUT);
		return urlConnection;
	}

	/**
	 * 接口回调
	 * @param httpListener
	 */
	public static void setHttpListener(HttpListener httpListener) {
		HttpUtil.httpListener = httpListener;
	}

	public interface HttpListener {

		public void onSuccess();

		public void onError(Exception e);
	}
   
   /**
    * 中断请求停止进程
    */
	private static class InterruptedObj {
		/**
		 * Written by cancelTask on one thread and read by the worker thread, so it is volatile;
		 * once set it is never cleared, so a cancelled runnable stays cancelled.
		 */
		public volatile boolean interrupteValue = false;
	}
   
    /**
     * 是否取消监听
     */
	public interface CancelTaskListener {
		public void onCancelTask();
	}

	/**** 通知handle执行属性 ****/
	public static final int HTTP_UTIL_IS_OVER = 999; // 更新UI通知
	/**
	 * Handler message codes: HTTP_UTIL_IS_OVER is the value the runnables place in message.what
	 * when a request ends.
	 */
	public static final int InterruptCode = 2; // 被中断

	/**** 通知handle执行属性 ****/

	/**** 数据响应码 ****/
	public static final int RCODE_OK = 0; // 正常

	/**** 数据响应码 ****/

	public static int getRespStatus(String url) {
		// Returns -1 when the HEAD request fails with an IOException, so callers can tell "no
		// answer" from a real status such as 200 or 404.
		int respCode = RCODE_NORMAL;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpHead headRequest = new HttpHead(url);
			HttpResponse response = httpClient.execute(headRequest);
			StatusLine status = response.getStatusLine();
			respCode = status.getStatusCode();
		} catch (IOException e) {
		} finally {
			// The client is built per call, so its connection manager is shut down in finally
			// whether or not the request succeeded.
			httpClient.getConnectionManager().shutdown();
		}
		return respCode;
	}

	/**
	 * Uses DefaultHttpClient with no timeouts or cookie; lines are joined without separators, so
	 * "a\nb" comes back as "ab". The body is decoded with the platform default charset, and any
	 * failure returns "".
	 */
	public static String executeHttpRequest(String url) {
		String DecodeResult = "";
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse responce;
			StringBuilder builder = new StringBuilder();
			responce = client.execute(get);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					responce.getEntity().getContent()));
			String line = reader.readLine();
			while (line != null) {
				builder.append(line);
				line = reader.readLine();
			}
			reader.close();
			DecodeResult = builder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return DecodeResult;
	}

	/**
	 * 同步 POST 请求
	 */
	public static String executePost(String url, String begCookie,
			ArrayList<Pair<String, ?>> params,Context context) {
		// Same single-attempt loop as PostRunnable, run on the caller's thread with a private flag
		// that nothing can set, so it cannot be cancelled; the result is null when post threw.
		String respStr = null;
		int tmpTimes = REPLAY_TIMES;
		InterruptedObj interruptedObj = new InterruptedObj();
		while (tmpTimes-- > 0 && respStr == null
				&& !interruptedObj.interrupteValue) {
			try {
				respStr = post(url, params, interruptedObj,begCookie,context);
			} catch (Exception e) {
				LogUtils.e(TAG, e.getMessage());
			}
		}
		return respStr;
	}
    /**
     * 同步 GET 请求
     * @param url
     * @param begCookie
     * @return
     */
	public static String executeGet(String url, String begCookie,Context context) {
		// Same loop as executePost, calling get on the caller's thread; a failed request usually
		// returns "" here, since get only throws for a too-short url.
		String respStr = null;
		int tmpTimes = REPLAY_TIMES;
		InterruptedObj interruptedObj = new InterruptedObj();
		while (tmpTimes-- > 0 && respStr == null
				&& !interruptedObj.interrupteValue) {
			try {
				respStr = get(url, interruptedObj, begCookie,context);
			} catch (Exception e) {
				LogUtils.e(TAG, e.getMessage());
			}
		}
		return respStr;
	}

	/**
	 * Builds a tracking URL from Config.JA_URL; only utmp changes with the arguments, so two calls
	 * differ in utmn and lunboId.
	 */
	public static String getLunboMaidianUrl(Context context, int lunboId) {
		String url = null;
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(Config.JA_URL);
			// mred 必选字段 机器标识 必须是m 才能看到实时数据 必须大写
			urlBuf.append("?mred=m");
			// utmn 必选 前台生成8-10位随机的数字，区分打开同一个页面 时，用户的不同操作。
			urlBuf.append("&utmn=").append(
					Integer.toString((int) (Math.random() * Integer.MAX_VALUE)));
			// utmr 必选，用户来源页面
			urlBuf.append("&utmr=").append("-");
			// utmp 必选 用户当前页面
			urlBuf.append("&utmp=").append(
					URLEncoder.encode(
							"/lunbotu" + "|" + lunboId + "|"
									+ ManifestUtils.getAppVersion(context)
									+ "|" + "1" + "|"
									+ Utils.getDeviceId(context), "UTF-8"));
			urlBuf.append("&guid=ON");
			// jav 必选 固定值
			urlBuf.append("&jav=touch");
			// pin值 非必选 登录jd用户 传入 登录用户在京东系的pin 值
			urlBuf.append("&pin=");
			// utmac 京东账户id，固定
			urlBuf.append("&utmac=YOUR_UTMAC_ID");

			url = urlBuf.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Builds the same URL as getLunboMaidianUrl except that utmp starts with "/main/actdetailpage"
	 * and carries fid instead of lunboId.
	 */
	public static String getActivityMaitianUrl(Context context, long fid) {
		String url = null;
		try {
			StringBuilder urlBuf = new StringBuilder();
			urlBuf.append(Config.JA_URL);
			// mred 必选字段 机器标识 必须是m 才能看到实时数据 必须大写
			urlBuf.append("?mred=m");
			// utmn 必选 前台生成8-10位随机的数字，区分打开同一个页面时，用户的不同操作。
			urlBuf.append("&utmn=").append(
					Integer.toString((int) (Math.random() * Integer.MAX_VALUE)));
			// utmr 必选，用户来源页面
			urlBuf.append("&utmr=").append("-");
			// utmp 必选 用户当前页面
			urlBuf.append("&utmp=").append(
					URLEncoder.encode(
							"/main/actdetailpage" + "|" + fid + "|"
									+ ManifestUtils.getAppVersion(context)
									+ "|" + "1" + "|"
									+ Utils.getDeviceId(context), "UTF-8"));
			urlBuf.append("&guid=ON");
			// jav 必选 固定值
			urlBuf.append("&jav=touch");
			// pin值 非必选 登录jd用户 传入 登录用户在京东系的pin 值
			urlBuf.append("&pin=");
			// utmac 京东账户id，固定
			urlBuf.append("&utmac=YOUR_UTMAC_ID");
			url = urlBuf.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * GET POST设置通用参数
	 * 
	 * @param context
	 * @param url
	 * @return the url with the common parameters appended
	 */
	public static String SetGetParams(Context context, String url) {
		// Every parameter is appended with a leading "&", so url must already contain a "?" for
		// the result to be a valid query string.
		StringBuffer sb = new StringBuffer(url);
		// Produces "&adid=" with an empty value.
		sb.append("&adid").append("=");
		sb.append("&cartuuid=").append(Utils.getCartUUid(context));
		sb.append("&partner=").append("baidu");
		sb.append("&openudid=").append(Utils.getDeviceId(context));
		// Spaces in the device model become hyphens, so "Nexus 5" is sent as "Nexus-5".
		sb.append("&dmodel=" + Build.MODEL.replace(" ", "-"));
		sb.append("&networkType=").append(
				NetUtils.getNetType(context).networkTypeName);
		sb.append("&dbrand=").append(Build.BRAND);
		sb.append("&client=").append("shangou-android");
		sb.append("&clientVersion=").append(ManifestUtils.getVersionName(context));
		sb.append("&osVersion=").append(TelephoneUtils.getSystemVersion());
		sb.append("&uuid=" + Utils.getCartUUid(context));
		sb.append("&area=" + "1_72_2799_0");
		// The cast requires context to be an Activity; passing an application or service context
		// throws ClassCastException.
		sb.append("&screen=").append(Utils.getDisplayMetrix((Activity) context));
		sb.append("&platformName=").append("shangou-android");
		return sb.toString();
	}

	/**
	 * GET POST设置通用参数
	 * 
	 * @param context
	 * @param postParams
	 */
	public static void setPostParams(Context context,
			ArrayList<Pair<String, ?>> postParams) {
		// Adds the same names as SetGetParams, but cartuuid is empty and dmodel is the fixed
		// string "Android" instead of the device model. The list is appended to, so calling this
		// twice sends each name twice.
		postParams.add(setParam("adid", ""));
		postParams.add(setParam("cartuuid", ""));
		postParams.add(setParam("partner", "baidu"));
		postParams.add(setParam("openudid", Utils.getDeviceId(context)));
		postParams.add(setParam("dmodel", "Android"));
		postParams.add(setParam("networkType",NetUtils.getNetType(context).networkTypeName));
				
		postParams.add(setParam("dbrand", Build.BRAND));
		postParams.add(setParam("client", "shangou-android"));
		postParams.add(setParam("clientVersion", ManifestUtils.getVersionName(context)));
		postParams.add(setParam("osVersion", TelephoneUtils.getSystemVersion()));
		postParams.add(setParam("uuid", Utils.getCartUUid(context)));
		postParams.add(setParam("area", "1_72_2799_0"));
		// The same Activity cast as in SetGetParams applies here, so context must be an Activity.
		postParams.add(setParam("screen",
				Utils.getDisplayMetrix((Activity) context)));
		postParams.add(setParam("platformName", "shangou-android"));
	}

	/**
	 * 设置参数值
	 * 
	 * @param <T>
	 * 
	 */
	private static <T> Pair<String, T> setParam(String name, T value) {
		// Lets setPostParams infer the pair's value type from the argument, so any value type fits
		// the Pair<String, ?> list.
		return new Pair<String, T>(name, value);
	}
	
	
}
