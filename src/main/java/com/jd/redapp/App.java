package com.jd.redapp;

import android.app.Application;
import android.content.Context;

import com.jd.redapp.util.AppUncaughtExceptionHandler;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.SharePreferenceUtil;

/**
 * The Application: sets up, before the first screen, what the program's classes use without
 * setting up themselves (preferences, analytics, the crash handler, the saved login).
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharePreferenceUtil.getInstance().init(this);
        JDReportUtil.getInstance().Init(this);
        Thread.setDefaultUncaughtExceptionHandler(new AppUncaughtExceptionHandler(this));
        LoginUtils.getInstance().init(this);
        AppSession.getInstance().showOriginal = SharePreferenceUtil.getInstance().getShowOrginal();
    }
}
