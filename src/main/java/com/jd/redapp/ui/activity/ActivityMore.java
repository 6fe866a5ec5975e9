/*
 * Settings screen that shows the image cache size, the app version and an original-image switch,
 * and offers cache clearing and logout. The activity is its own LoginUtils listener: logOut
 * reports back through one of the four callbacks, and each of them resets loginState, broadcasts
 * the logout and closes the screen, whatever the outcome. Cache clearing empties Glide's memory
 * cache on the UI thread, then clears the disk cache and measures the new size on a worker thread,
 * posting the result back through runOnUiThread.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.util.DataClearManager;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.wxapi.Sina;

import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.JumpResult;
import jd.wjlogin_sdk.model.PicDataInfo;

import me.tangke.navigationbar.NavigationBar;

/**
 * 更多
 */
public class ActivityMore extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginUtils.LoginUtilListener {


    /**
     * 显示原图
     */
    private CheckBox mCheckBox;

    /**
     * 版本
     */
    private TextView mVer;

    /**
     * 缓存
     */
    TextView mCache;
    /**
     * 退出登录
     */
    private Button mLogOutBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        InitNavegationBar();
        InitView();
        InitData();
    }

    /**
     * 初始化导航栏
     */
    private void InitNavegationBar() {
        NavigationBar mNavBarView = getNavigationBar();
        mNavBarView.setDisplayOptions(5);
        mNavBarView.setTitle(R.string.mine_more_title);
    }

    private void InitView() {
        mCache = (TextView) findViewById(R.id.more_cache);
        mCheckBox = (CheckBox) findViewById(R.id.more_checkbox);
        mCheckBox.setOnCheckedChangeListener(this);
        mVer = (TextView) findViewById(R.id.more_about);

        // The logout row gets a click listener only while logged in; otherwise it is disabled.
        if (AppSession.getInstance().isLogin()) {
            findViewById(R.id.more_logout).setOnClickListener(this);
        } else {
            findViewById(R.id.more_logout).setEnabled(false);
        }

        findViewById(R.id.more_about_line).setOnClickListener(this);
        findViewById(R.id.more_clear_cache).setOnClickListener(this);

    }

    private void InitData() {
        try {
            // The size is measured on Glide's photo cache folder; if that throws, the cache label
            // keeps its layout text.
            String cache = DataClearManager.getCacheSize(Glide.getPhotoCacheDir(this));
            mCache.setText(cache);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The change listener is already attached, so if this changes the box, onCheckedChanged
        // runs and stores the same value back.
        mCheckBox.setChecked(AppSession.getInstance().showOriginal);
        mVer.setText(ManifestUtil.getAppVersion(this));
    }

    /**
     * 网络状态发生变化(重写BaseActivity方法)
     */
    @Override
    public void onNetworkChanged() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_clear_cache:
                clearCache();
                break;
            case R.id.more_logout:
                LoginUtils.getInstance().logOut(this);
                break;
        }
    }

    public void clearCache() {
        showProgressDialog(true);
        // Glide requires clearMemory on the main thread and clearDiskCache off it, hence the split
        // between this line and the worker thread.
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(ActivityMore.this).clearDiskCache();
                    final String cache = DataClearManager.getCacheSize(Glide.getPhotoCacheDir(ActivityMore.this));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Back on the UI thread: hides the dialog, shows the new size and
                            // cancels the Sina authorization for this activity.
                            dismissProgressDialog();
                            mCache.setText(cache);
                            Sina.getInstance().cancelSinaAuth(ActivityMore.this);
                        }
                    });

                } catch (Exception e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 注销的监听器
     */
    @Override
    public void onError(String errorMessage) {
        // Logout callbacks: error, both failure variants and success all reset loginState to 0,
        // broadcast the logout and close the screen.
        AppSession.getInstance().loginState = 0;
        BCLocaLightweight.sendLogout(this);
        finish();
    }

    @Override
    public void onFail(FailResult failResult, PicDataInfo picDataInfo) {
        AppSession.getInstance().loginState = 0;
        BCLocaLightweight.sendLogout(this);
        finish();
    }

    @Override
    public void onFail(FailResult failResult, JumpResult jumpResult, PicDataInfo picDataInfo) {
        AppSession.getInstance().loginState = 0;
        BCLocaLightweight.sendLogout(this);
        finish();
    }

    @Override
    public void onSuccess() {
        AppSession.getInstance().loginState = 0;
        BCLocaLightweight.sendLogout(this);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Kept in the session for immediate use and in preferences so the choice persists.
        AppSession.getInstance().showOriginal = isChecked;
        SharePreferenceUtil.getInstance().saveShowOrginal(isChecked);
    }
}
