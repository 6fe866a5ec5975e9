package com.jd.redapp.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jd.redapp.App;
import com.jd.redapp.json.JGson;
import com.jd.redapp.net.request.BaseRequest;
import com.jd.redapp.util.NetUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;

/**
 * Sends the net/request requests over HTTP on worker threads, parses each JSON answer with gson
 * into the request's response type (String answers are passed as they come) and calls its
 * listener, or its error listener with the exception, on the main thread. A tag given with a
 * request lets cancel drop the answers of every request still running under it.
 * System property redapp.server (e.g. http://127.0.0.1:8080), when set, replaces the scheme,
 * host and port of every request URL.
 */
public class RequestManager {
	private static RequestManager sInstance;

	/** Daemon workers, so a program ending does not wait for them. */
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "RequestManager");
			t.setDaemon(true);
			return t;
		}
	});
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<RequestBuilder<?>> mRunning = new ArrayList<RequestBuilder<?>>();

	public static synchronized RequestManager getInstance() {
		if (sInstance == null) {
			sInstance = new RequestManager();
		}
		return sInstance;
	}

	/**
	 * The URL with scheme, host and port replaced by system property redapp.server when it is set.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("redapp.server");
		if (TextUtils.isEmpty(server) || url == null) {
			return url;
		}
		return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(server));
	}

	public void add(BaseRequest<?> request) {
		addRequest(request, null);
	}

	public void add(BaseRequest<?> request, String tag) {
		addRequest(request, tag);
	}

	public void addRequest(BaseRequest<?> request) {
		addRequest(request, null);
	}

	public void addRequest(BaseRequest<?> request, String tag) {
		send(request.createRequest(request.method), tag);
	}

	/**
	 * Sends the request with params as its form fields. Answers are never cached, so shouldCache
	 * changes nothing.
	 */
	public void addRequest(BaseRequest<?> request, HashMap<String, String> params, boolean shouldCache, String tag) {
		RequestBuilder<?> r = request.createRequest(request.method);
		r.setParams(params);
		send(r, tag);
	}

	public void cancel(String tag) {
		synchronized (mRunning) {
			for (RequestBuilder<?> r : mRunning) {
				if (tag != null && tag.equals(r.tag)) {
					r.cancelled = true;
				}
			}
		}
	}

	public void cancelAll(String tag) {
		cancel(tag);
	}

	public void cancelRequest(String tag) {
		cancel(tag);
	}

	private <T> void send(final RequestBuilder<T> r, String tag) {
		r.tag = tag;
		synchronized (mRunning) {
			mRunning.add(r);
		}
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = perform(r);
				} catch (Exception e) {
					error = e;
				}
				final T response = result;
				final Exception exception = error;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (mRunning) {
							mRunning.remove(r);
						}
						if (r.cancelled) {
							return;
						}
						if (exception == null) {
							if (r.listener != null) r.listener.onResponse(response);
						} else if (r.errorListener != null) {
							r.errorListener.onErrorResponse(exception);
						}
					}
				});
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T> T perform(RequestBuilder<T> r) throws IOException {
		HttpURLConnection conn = NetUtils.getConncetion(App.getContext(), r.url);
		if (conn == null) {
			throw new IOException("cannot open " + r.url);
		}
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (r.method == 1) {
				StringBuilder body = new StringBuilder();
				if (r.params != null) {
					for (Map.Entry<String, String> e : r.params.entrySet()) {
						if (body.length() > 0) body.append('&');
						body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
								.append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
				}
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.toString().getBytes("UTF-8"));
				os.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code + " " + r.url);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) {
				bos.write(buffer, 0, n);
			}
			is.close();
			String text = bos.toString("UTF-8");
			if (r.responseType == String.class) {
				return (T) text;
			}
			return JGson.instance().gson().fromJson(text, r.responseType);
		} finally {
			conn.disconnect();
		}
	}
}
