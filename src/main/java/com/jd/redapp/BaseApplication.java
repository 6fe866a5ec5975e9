/*
 * Sets up process-wide state when the application starts. It fills the static dm with display
 * metrics and installs a crash handler that forwards trace text to ErrorProcessService. It starts
 * the notification and error-processing services, starts UpdateService at most once per calendar
 * day, and configures the shared ImageLoader. The crash handler wraps whatever default handler was
 * installed before it and always passes the crash on after reporting.
 */
package com.jd.redapp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.jd.redapp.service.ErrorProcessService;
import com.jd.redapp.service.SystemNotificationService;
import com.jd.redapp.service.UpdateService;
import com.jd.redapp.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Calendar;

public class BaseApplication extends Application {
    /**
     * Filled once in onCreate from the default display and shared statically with the rest of the
     * app.
     */
    public static DisplayMetrics dm = new DisplayMetrics();

    @Override
    public void onCreate() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        super.onCreate();

        // The previous default is captured first, so the new handler can chain to it after
        // reporting.
        MyUncaughtExceptionHandler handler = new MyUncaughtExceptionHandler(Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler(handler);


        startCheckVersion();

        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), SystemNotificationService.class);
        startService(intent);

        Intent epService = new Intent(this, ErrorProcessService.class);
        // The "cmd" extra carries ErrorProcessService.START.
        epService.putExtra("cmd", ErrorProcessService.START);
        startService(epService);

        setImageLoaderHelperConfig();
    }

    private void startCheckVersion(){ //检查程序版本更新

        SharedPreferences sharedPre = getSharedPreferences("redapp_settings",
                Context.MODE_PRIVATE);
        long lastUpdate = sharedPre.getLong("key_last_update_time", 0);
        long start = System.currentTimeMillis();
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastUpdate);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(start);

        // Runs when the year or the day of year has moved forward since the stored time. The
        // default of 0 falls in an earlier year, so the first launch always checks; the time is
        // saved only when the service is started.
        if (now.get(Calendar.YEAR) - last.get(Calendar.YEAR) > 0
                || now.get(Calendar.DAY_OF_YEAR) - last.get(Calendar.DAY_OF_YEAR) > 0) {
            Intent versionUpdateService = new Intent(this, UpdateService.class);
            startService(versionUpdateService);
            sharedPre.edit().putLong("key_last_update_time", start).commit();
        }
    }


    private void setImageLoaderHelperConfig(){
        // Five loader threads at normal priority, a memory cache of 2000000 bytes, one cached size
        // per image in memory, and disc cache files named by the MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY)
                .memoryCacheSize(2000000)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator() //将保存的时候的URI名称用MD5加密,文件名太短或者太长都不利于寻找,一般我们使用URI地址做文件名
                )
                .writeDebugLogs()
                .build();
        //Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Reports the crash text to ErrorProcessService, then hands the crash to the handler that was
     * installed before it.
     */
    private class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler{
        private Thread.UncaughtExceptionHandler defaultHandler;

        public MyUncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultHandler) {
            this.defaultHandler = defaultHandler;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            try {
                Writer info = new StringWriter();
                PrintWriter printWriter= new PrintWriter(info);
                ex.printStackTrace(printWriter);
                printWriter.close();
                String error = info.toString();
                // Long traces keep the first 1000 characters.
                if(error != null && error.length() > 1000){
                    error = error.substring(0, 1000);
                }
                // Queued as EXCEPTION_UI for ErrorProcessService; any failure while building or
                // queuing the report is swallowed, so the chained call below still runs.
                ErrorProcessService.heq.push(ErrorProcessService.EXCEPTION_UI,
                        error);

                LogUtils.e("BaseApplication", "error:" + error );
            } catch (Exception e) {
            }
            defaultHandler.uncaughtException(thread, ex);

        }
    }

}
