/*
 * Base activity that subclasses build on: it opens two SharedPreferences files, wires an optional
 * back button, throttles activity launches, runs a loading and error overlay with a timeout, keeps
 * a two-second response flag and reports pause and resume to an analytics agent. showLoading,
 * showError and checkResult share loadRoot and isLoadding: showing loading posts a 30-second
 * runnable that switches to the error view if loading is still marked. Tapping the error view
 * calls load(), which subclasses override to retry.
 */
package com.jd.redapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.R;
import com.jd.redapp.net.Request;
import com.jd.redapp.ui.login.LoginActivity;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.widget.OnScrollListener;
import com.jd.redapp.widget.refresh.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 基类
 */
public class BaseActivity extends Activity {

    protected static final int MSG_LOAD_DATA = -110;
    protected static final int MSG_LOAD_MORE = -19;

    public static final String TITLE = "_title";
    public static final String ID = "_id";

    /**
     * Uses the runtime class name, so each subclass gets its own tag.
     */
    protected final String TAG = getClass().getName();
    protected SharedPreferences systemConfig; // 系统 SharedPreferences
    protected SharedPreferences normalConfig; // 普通 SharedPreferences

    protected Timer responseTimer; // 响应 Timer
    protected boolean inResponse; // 是否正在响应
    protected View loadRoot; // 加载 页

    protected View back;
    protected TextView title;
    protected WebView webview;

    protected OnScrollListener mScrollListener;

    protected boolean loadMore = true; // 是否是触底加载动作

    protected PullToRefreshListView mPullView;

    @SuppressLint("SimpleDateFormat")
    protected static final SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is Context.MODE_PRIVATE.
        systemConfig = getSharedPreferences("redapp_settings", 0);
        normalConfig = getSharedPreferences("redapp_configure", 0);
        // Clears the launch guard so a new instance never starts blocked.
        startNewAct = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Looked up in onStart, after a subclass's onCreate has had the chance to set its layout.
        // When the layout has no R.id.ic_back view, back stays null and the lookup repeats on
        // every onStart.
        if (back == null) {
            back = findViewById(R.id.ic_back);
            if (back != null) {
                back.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    private boolean startNewAct; // 是否正在打开新页面

    @Override
    public void startActivity(Intent intent) {
        // Drops, without notice, any launch within 500 ms of the previous one or while
        // NetUtils.checkNetWork reports no network. The one-shot Timer clears the flag from its
        // own thread and then cancels itself so that thread ends.
        if (!startNewAct && NetUtils.checkNetWork(this)) {
            startNewAct = true;
            final Timer controler = new Timer();
            controler.schedule(new TimerTask() {
                @Override
                public void run() {
                    startNewAct = false;
                    controler.cancel();
                }
            }, 500);
            super.startActivity(intent);
        }
    }

    private boolean startNewActForResult;

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same 500 ms throttle as startActivity, but without the network check.
        if (!startNewActForResult) {
            startNewActForResult = true;
            final Timer controler = new Timer();
            controler.schedule(new TimerTask() {
                @Override
                public void run() {
                    startNewActForResult = false;
                    controler.cancel();
                }
            }, 500);
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the pending 30-second timeout so showError cannot run after the activity is
        // gone.
        if (loadRoot != null) {
            loadRoot.removeCallbacks(loadDelayRunnable);
        }
        isLoadding = false;

        // Detaches the client and loads a blank page before clearing history and cache, so the
        // WebView stops its current content.
        if (webview != null) {
            webview.setWebViewClient(null);
            webview.loadUrl("about:blank");
            webview.clearView();
            webview.clearHistory();
            webview.clearCache(false);
            webview.freeMemory();
        }

        super.onDestroy();
    }

    /**
     * Holds the activity through a WeakReference, so messages still queued do not keep a finished
     * activity in memory.
     */
    public static class MyHandler extends Handler {
        protected WeakReference<Activity> act;

        public MyHandler(Activity act) {
            this.act = new WeakReference<Activity>(act);
        }

    }

    /**
     * 启动登录页面
     *
     * @param key 登录成功后或者打开的页面类名
     */
    public final void startLoginAct(Context context, String key) {
        // When context is a BaseActivity, this launch goes through the throttled startActivity
        // above.
        Intent intent = new Intent();
        intent.putExtra(LoginActivity.TARGET_CLASS, key);
        intent.setClassName(context, LoginActivity.class.getName());
        context.startActivity(intent);
    }

    /**
     * 检查请求结果
     *
     * @param result
     * @return 是否执行后续操作  true 执行
     */
    public final boolean checkResult(Request result) {
        // A null result or a code of Integer.MAX_VALUE is treated as failure: the error overlay is
        // shown and false returned; anything else hides the overlay and returns true.
        if (result == null || result.code == Integer.MAX_VALUE) {
            showError(null);
        } else {
            showLoading(false);
            return true;
        }
        return false;
    }

    /**
     * 开始响应
     */
    public final void startResponse() {
        // Marks a two-second response window. Each call cancels the old timer and starts a new
        // one; the task clears the flag only if its timer is still the current one. For example,
        // calls at 0 s and 1.5 s keep inResponse true until about 3.5 s.
        synchronized (this) {
            inResponse = true;
            if (responseTimer != null) {
                responseTimer.cancel();
            }
            final Timer timer = new Timer();
            responseTimer = timer;
            timer.schedule(new TimerTask() {
                public void run() {
                    synchronized (BaseActivity.this) {
                        if (responseTimer == timer) {
                        	responseTimer = null;
                            inResponse = false;
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * 是否响应
     */
    public final boolean isResponse() {
        return inResponse;
    }

    /**
     * The 30 second timeout shows the error only if this is true when it runs. showLoading sets it
     * to whether loading is shown, and showError sets it to false.
     */
    volatile boolean isLoadding;

    /**
     * 显示加载页面
     *
     * @param show true 显示
     */
    protected void showLoading(boolean show) {
        // loadRoot is looked up lazily; without an R.id.root_load view both showLoading and
        // showError do nothing.
        if (loadRoot == null) {
            loadRoot = findViewById(R.id.root_load);
        }
        if (loadRoot != null) {
            isLoadding = show;
            // Drops any earlier timeout before posting a new one, so each showLoading(true)
            // restarts the full 30 seconds and only one timeout is pending.
            loadRoot.removeCallbacks(loadDelayRunnable);
            if (show) {
                loadRoot.postDelayed(loadDelayRunnable, 30000);
                loadRoot.setBackgroundResource(R.drawable.loading);
            }
            loadRoot.setVisibility(show ? View.VISIBLE : View.GONE);

            // The spinner child is made visible even when hiding; the visibility of loadRoot alone
            // decides whether it shows.
            View loading = loadRoot.findViewById(R.id.loading);
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }

            // Hides the error view and removes its retry listener so a tap during loading does
            // nothing.
            View error = loadRoot.findViewById(R.id.error);
            if (error != null) {
                error.setOnClickListener(null);
                error.setVisibility(View.GONE);
            }
        }
    }

    protected Runnable loadDelayRunnable = new Runnable() {

        @Override
        public void run() {
            if (isLoadding) {// 30秒后还在loading，提示出错
                showError(null);
            }
        }
    };

    /**
     * 显示错误页面
     *
     * @param msg 提示消息
     */
    protected void showError(String msg) {
        // Cancels the pending timeout and switches the overlay to the error background; a null msg
        // falls back to R.string.error_network. Tapping the error view calls load() to retry.
        if (loadRoot == null) {
            loadRoot = findViewById(R.id.root_load);
        }
        if (loadRoot != null) {
            isLoadding = false;
            loadRoot.removeCallbacks(loadDelayRunnable);
            loadRoot.setVisibility(View.VISIBLE);
            loadRoot.setBackgroundResource(R.drawable.load_error);

            View error = loadRoot.findViewById(R.id.error);
            if (error != null) {
                error.setVisibility(View.VISIBLE);
                TextView tv = (TextView) error.findViewById(R.id.tv_error);
                if (msg != null) {
                    tv.setText(msg);
                } else {
                    tv.setText(R.string.error_network);
                }
                error.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        load();
                    }
                });
            }
            View loading = loadRoot.findViewById(R.id.loading);
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Retry hook called from the error view; the default does nothing.
     */
    protected void load() {

    }

    /**
     * 构造请求参数
     *
     * @param key   参数名
     * @param value 参数值
     * @return
     */
    protected <T> Pair<String, T> setParam(String key, T value) {
        return new Pair<String, T>(key, value);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with MobJaAgent.onResume below so the analytics agent sees each visible period of
        // the activity.
        MobJaAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobJaAgent.onResume(this);
    }
}
