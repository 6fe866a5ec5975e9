/*
 * Runs one HTTP GET or POST request on a worker thread and reports the outcome back to the thread
 * that created the runner. execute() either serves a parsed cached response or submits the runner
 * to TaskExecutor; run() then builds the URL from subclass-filled parameters, retries failed
 * attempts, passes the body to a StreamListener, parseCustom or parseResponse, and finally posts a
 * message through RunnerHandler. Subclasses supply behaviour through the empty hooks onPrepare,
 * onBuildParams, onBuildPostParams, parseCustom, onPostProcess, parseResponse, onError and
 * getCacheKey. The header map is static, so every runner sends the headers added by any runner.
 */
package com.jd.redapp.http.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jd.redapp.App;
import com.jd.redapp.cache.StringCacheHelper;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.NetUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 异步的http runner，只能在主线程中创建
 *
 */
public class HttpTaskRunner implements Runnable {

    public static final String TAG = HttpTaskRunner.class.getSimpleName();

    /**
     * CRLF 的字节长度
     */
    public static final int CRLF_LENGTH = "\r\n".getBytes().length;

    /**
     * When true, a successful body goes to parseCustom instead of being read into a string, a
     * text/html Content-Type counts as failure -3, and a general exception ends retrying at once.
     */
    public boolean customParse = false;

    /**
     * Only the exact string "POST" sets the request method and sends a body; any other value
     * leaves the connection's default method in place.
     */
    public String httpMethod = "GET";

    /**
     * Charset for URL-encoding parameters; the encoding field is used instead for the POST body
     * bytes and for decoding the response.
     */
    protected String paramsEncoding = "UTF-8";

    protected String encoding = "UTF-8";

    /**
     * Cleared before each onBuildParams call, so the hook must add every pair again on each URL
     * build.
     */
    protected ArrayList<BasicNameValuePair> params;

    protected ArrayList<BasicNameValuePair> postParams;

    protected String cookie;

    public String url;

    public String protocol;

    public String errorMessage;

    /**
     * When true, run() skips onPrepare before each attempt and refills the three tries after
     * exceptions and failed connections, so those failures repeat until success, cancellation or a
     * breaking error.
     */
    protected boolean unlimitedRetry = false;

    /**
     * Read by execute() and cleared by sendResult, by the cache path, by the stream-listener path
     * and on cancellation, so it must be set again before each execute() that should consult the
     * cache.
     */
    protected boolean useCache = false;

    /**
     * True only when the latest result came from the string cache in execute().
     */
    protected boolean fromCache = false;

    protected int connectTimeout = 0;

    protected int readTimeout = 0;

    protected int maxRetries = 0;

    protected int retryDelay = 0;

    /**
     * Set by execute() before submission and cleared when a result is sent, a stream is finished
     * or the task ends cancelled.
     */
    protected boolean running = false;

    protected String path;

    protected MessageListener messageListener = null;

    protected StreamListener streamListener = null;

    public static interface MessageListener {

        public void onMessage(Message message);
    }

    public static interface StreamListener {

        public void onStream(HttpTaskRunner runner, InputStream stream);

        public void onComplete(HttpTaskRunner runner);
    }

    public class CancelToken {

        /**
         * Volatile because cancel() is called from a different thread than the one executing
         * run().
         */
        public volatile boolean cancelled = false;

        /**
         * Thread.interrupted() also clears the thread's interrupt flag, so an interrupt is
         * reported once, while the cancelled flag stays set until reset().
         */
        public boolean isCancelled() {
            return cancelled || Thread.interrupted();
        }

        public void throwIfCancelled() throws InterruptedException {
            if (isCancelled()) {

                throw new InterruptedException("User was cancelled the thread");
            }
        }

        public void cancel() {
            cancelled = true;
        }

        public void reset() {
            cancelled = false;
        }
    }

    /**
     * Created during field initialisation, so it binds to the looper of the constructing thread;
     * the constructor demands the main thread, so messages are handled there.
     */
    protected Handler handler = new RunnerHandler(this);

    /**
     * Shared by all runners; entries added through any instance persist and go out with every
     * later request.
     */
    protected static Map<String, String> headers;

    protected void onPrepare() {
    }

    protected void onPostProcess() {
    }

    public void onBuildParams() {
    }

    public void clearParams() {
        if (params == null) {
            return;
        }
        params.clear();
    }

    /**
     * 构造 GET 参数串
     */
    public String encodeParams() {
        // Clearing before the hook means params hold only what onBuildParams adds this time, so
        // retries do not duplicate pairs. Any exception during encoding is swallowed and null is
        // returned, which buildUrl treats as no query string.
        clearParams();
        onBuildParams();
        String str = null;
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, paramsEncoding);
            str = readStream(entity.getContent());

        } catch (Exception e) {
            // swallow the exception
        }

        return str;
    }

    public void onBuildPostParams() {
    }

    public void clearPostParams() {
        if (postParams == null) {
            return;
        }
        postParams.clear();
    }

    /**
     * 构造 POST 参数串
     */
    private String encodePostParams() {
        // Same pattern as encodeParams over postParams; a null or empty result means no body bytes
        // and no Content-Length header.
        clearPostParams();
        onBuildPostParams();
        String str = null;
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postParams, paramsEncoding);
            str = readStream(entity.getContent());

        } catch (Exception e) {
            // swallow the exception
        }

        return str;
    }

    /**
     * The map is created on first use and a later call with the same key replaces the earlier
     * value.
     */
    public static void addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
    }

    /**
     * the result code
     */
    protected int resultCode = -1;

    /**
     * the cancel flag of this task.
     */
    private CancelToken cancelToken = new CancelToken();

    /**
     * Posts what 1 with this runner as obj and the result code in arg1, so the listener can read
     * both from the message.
     */
    private void sendResult(int what, int arg1, int arg2) {
        if (handler != null) {
            final Message m = handler.obtainMessage();
            m.what = what;
            m.obj = this;
            m.arg1 = arg1;
            m.arg2 = arg2;
            handler.sendMessage(m);
        }
        running = false;
        useCache = false;
    }

    @Override
    public void run() {
        InputStream is = null;
        HttpURLConnection uc = null;
        String stringContent = null;
        // Clears errorMessage and the cancel flag so a reused runner starts fresh.
        resetCancel();
        resultCode = -1;
        int triesLeft = 3;
        // The post-decrement allows at most three passes unless unlimitedRetry refills the
        // counter; any code other than 0, including a redirect that leaves the code as it was,
        // leads to another pass while tries remain.
        while (resultCode != 0 && triesLeft-- > 0) {
            if (!unlimitedRetry) {
                onPrepare();
            }
            // Rebuilt on every pass so it picks up a url replaced by a redirect and the parameters
            // onBuildParams adds this time.
            String requestUrl = buildUrl();
            LogUtils.d(TAG, "HttpTaskRunner.Task->run->the url is =>" + requestUrl);
            uc = NetUtils.getConncetion(App.getContext(), requestUrl);
            if (uc != null) {
                // The constructor always adds three headers, so the map is non-null here.
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    uc.setRequestProperty(e.getKey(), e.getValue());
                }
                uc.setUseCaches(false);
                uc.setDoInput(true);
                uc.setInstanceFollowRedirects(true);

                if (cookie != null) {
                    uc.setRequestProperty("Cookie", "ceshi3.com=" + cookie);
                }
                LogUtils.i(TAG, "ceshi3.com==" + (TextUtils.isEmpty(cookie) ? cookie : "***"));
                byte[] bPostContent = null;
                if (httpMethod.equals("POST")) {
                    uc.setDoOutput(true);
                    try {
                        // A ProtocolException from setRequestMethod is recorded as -40 and ends
                        // the loop with no retry.
                        uc.setRequestMethod(httpMethod);
                        String postParams = encodePostParams();
                        if (!TextUtils.isEmpty(postParams)) {
                            try {
                                bPostContent = postParams.getBytes(encoding);
                            } catch (UnsupportedEncodingException e) {
                                // Falls back to the platform default charset when encoding is not
                                // supported.
                                bPostContent = postParams.getBytes();
                            }
                            // The length is the byte count in the body charset; for example
                            // "a=1&b=2" gives 7.
                            uc.setRequestProperty("Content-Length", Integer.toString(bPostContent.length));
                        }
                    } catch (ProtocolException e1) {
                        LogUtils.e(TAG, e1);
                        resultCode = -40;
                        break;
                    }

                }

                is = null;
                try {
                    uc.connect();
                    stringContent = null;
                    if (httpMethod.equals("POST")
                            && bPostContent != null) {
                        DataOutputStream out = new DataOutputStream(uc.getOutputStream());
                        out.write(bPostContent);
                        out.flush();
                        out.close();
                    }
                    // Cancellation checks surround the blocking response read; a cancel becomes
                    // InterruptedException and result 2.
                    cancelToken.throwIfCancelled();
                    int responseCode = uc.getResponseCode();
                    LogUtils.d(TAG, "HttpTaskRunner->httpRequest->responseCode is ->" + responseCode);
                    cancelToken.throwIfCancelled();
                    // Any status from 200 to 206 counts as success.
                    if (responseCode >= 200 && responseCode <= 206) {
                        Map<String, List<String>> headerfields = uc.getHeaderFields();
                        if (headerfields != null) {
                            List<String> htmlList = headerfields
                                    .get("Content-Type");
                            if (htmlList != null) {
                                for (String html : htmlList)
                                    if ((html.startsWith("text/html") || html
                                            .endsWith("text/html"))
                                            && customParse)
                                        resultCode = -3;
                            }
                        }
                        is = uc.getInputStream();
                        // -3: 返回了 html 内容或没有输入流
                        if (resultCode == -3 || is == null) {
                            resultCode = -3;
                        } else if (streamListener != null) {
                            // The listener consumes the stream itself; run() then returns at once,
                            // skipping the final parsing, onError and sendResult, so no message is
                            // posted on this path, though the finally block still closes the
                            // stream and disconnects.
                            streamListener.onStream(this, is);
                            try {
                                cancelToken.throwIfCancelled();
                                streamListener.onComplete(this);
                                resultCode = 0;
                            } catch (InterruptedException e) {
                                resultCode = 2;
                            }
                            running = false;
                            useCache = false;
                            return;
                        } else {
                            if (customParse) {
                                // The return value of parseCustom is ignored, so a subclass keeps
                                // what it parses itself; stringContent stays null in this branch.
                                parseCustom(uc, is);
                                onPostProcess();
                            } else {
                                stringContent = readStream(is);
                                onPostProcess();
                            }
                            resultCode = 0;
                        }
                    } else if (302 == responseCode || 301 == responseCode) {
                        // A redirect with a Location header replaces url without changing
                        // resultCode, so the next pass requests the new address while tries
                        // remain.
                        String location = uc.getHeaderField("Location");
                        if (!TextUtils.isEmpty(location)) {
                            url = location;
                            buildUrl();
                        }
                    } else {
                        // Any other HTTP status becomes the result code itself, for example 404,
                        // and is retried while tries remain.
                        resultCode = responseCode;
                    }
                } catch (NullPointerException npe) {
                    LogUtils.w(TAG, "HttpTaskRunner.NullPointerException->", npe);
                    // readStream throws this on a null stream; the code becomes -20 only if no
                    // body was read, and the loop stops without retry.
                    if (TextUtils.isEmpty(stringContent))
                        resultCode = -20;
                    break;
                } catch (InterruptedException ie) {
                    LogUtils.d(TAG, "HttpTaskRunner.InterruptedException->", ie);
                    // 2: 被取消
                    resultCode = 2;
                    break;
                } catch (Exception e) {
                    LogUtils.w(TAG, "Exception->" + e);
                    // Other exceptions such as I/O errors and timeouts give -60; with customParse
                    // the loop stops at once, otherwise it tries again.
                    resultCode = -60;
                    if (customParse)
                        break;
                    // Example: failures on attempts one, two and three leave triesLeft at 0. The
                    // counter is set back to 3 only if unlimitedRetry is true; otherwise the loop
                    // ends.
                    if (triesLeft > 0)
                        continue;
                    // 次数用完时，unlimitedRetry 为 true 则重置次数继续重试
                    if (unlimitedRetry)
                        triesLeft = 3;
                    continue;

                } finally {
                    // Runs on every exit from the try block, including continue, break and the
                    // stream-listener return.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e2) {
                            // swallow the exception
                        }
                    }
                    if (uc != null) {
                        uc.disconnect();
                    }
                }
            } else {
                // -2: 无法建立连接，次数用完时，unlimitedRetry 为 true 则重置次数
                resultCode = -2;
                // Like the exception path, a missing connection refills the counter only if
                // unlimitedRetry is true.
                if (triesLeft > 0) {
                    continue;
                }
                if (unlimitedRetry)
                    triesLeft = 3;
            }
        }
        if (resultCode == 0) {
            // Success with customParse needs no parsing here; without it an empty body keeps
            // resultCode 0 but sets errorMessage for the listener.
            if (customParse || TextUtils.isEmpty(stringContent)) {
                if (!customParse) {
                    errorMessage = "服务端返回异常，请稍候重试";
                    LogUtils.e(TAG, "protocol:" + protocol + ", return CODE_OK, return content is null!!");
                }
            } else {
                LogUtils.d(TAG, stringContent);
                try {
                    // Runs on the worker thread before the message is posted; a JSONException
                    // turns success into -1000.
                    parseResponse(stringContent);
                } catch (JSONException e) {
                    resultCode = -1000;
                    onError(resultCode);
                }
            }
        } else {
            onError(resultCode);
        }
        // A cancelled task posts no message, so its listener hears nothing; only the flags are
        // cleared.
        if (cancelToken.isCancelled()) {
            running = false;
            useCache = false;
        } else {
            sendResult(1, resultCode, 0);
        }
    }

    /**
     * 构造url
     */
    private String buildUrl() {
        StringBuffer sb = new StringBuffer();
        sb.append(url);
        String param = encodeParams();
        if (!TextUtils.isEmpty(param)) {
            if (sb.toString().endsWith("?")) {
                sb.append(param);
            } else {
                sb.append("?").append(param);
            }
        }
        return sb.toString();
    }

    private String readStream(InputStream is) throws IOException, NullPointerException {
        if (is == null) {
            throw new NullPointerException();
        }
        // readLine drops line terminators and the lines are rejoined with "\n" and no trailing
        // newline, so "a\r\nb\n" becomes "a\nb".
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
        StringBuffer sb = new StringBuffer();
        String line = reader.readLine();

        while (line != null) {
            sb.append(line);
            line = reader.readLine();
            if (line != null) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public void onError(int resultCode) {
        // The default sets one generic message whatever the code; subclasses may override it to
        // vary the text by resultCode.
        errorMessage = "网络请求发生异常，请确认网络正常";
    }

    public String parseCustom(HttpURLConnection uc, InputStream is) {
        return null;
    }

    protected String getCacheKey() {
        return null;
    }

    public HttpTaskRunner() {
        // Throws unless called on the main thread, because results are delivered through a handler
        // bound to the constructing thread.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalThreadStateException(
                    "HttpTaskRunner should only be created by the main thread.");
        }
        // Each construction re-adds the same three keys, which only overwrites the shared entries
        // with identical values.
        addHeader("connection", "Keep-Alive");
        addHeader("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
        addHeader("accept", "*/*");
    }

    public void resetCancel() {
        errorMessage = null;
        cancelToken.reset();
    }

    /**
     * 使用缓存时先尝试读取缓存，否则提交到线程池执行
     */
    public void execute() {
        // With useCache and a non-empty key, a non-empty cached string is parsed and its result
        // posted without any network request; without useCache the stored entry for a non-empty
        // key is removed.
        String key = getCacheKey();
        if (useCache) {
            if (!TextUtils.isEmpty(key)) {
                String cache = StringCacheHelper.getString(App.getContext(), key);
                if (!TextUtils.isEmpty(cache)) {
                    fromCache = true;
                    try {
                        // Cleared before parsing, so the flag is off whether or not the cached
                        // string parses.
                        useCache = false;
                        parseResponse(cache);
                        resultCode = 0;
                        sendResult(1, resultCode, 0);
                        return;
                    } catch (JSONException e) {
                        // swallow the exception
                    }
                }
            }
        } else if (!TextUtils.isEmpty(key)) {
            StringCacheHelper.remove(App.getContext(), key);
        }
        running = true;
        fromCache = false;
        // Hands the runner to the shared pool, where run() executes on a pool thread.
        TaskExecutor.getInstance().execute(this);
    }

    /**
     * 解析返回内容，由子类实现
     */
    public void parseResponse(String response) throws JSONException {
    }

    public void cancel() {
        // Only sets the flag; the request notices it at the next check in run(), and a task that
        // ends cancelled posts no result.
        cancelToken.cancel();
    }

}
