/*
 * Loads images into ImageView through Glide after normalising their URLs. The shorter displayImage
 * overloads fall through to the six-argument one, with caching on and no listener. That method
 * rewrites the URL with makeUrl and shows the same resource as placeholder and error image.
 * makeUrl completes relative or scheme-less addresses with http for WebView loads and https
 * otherwise. Unless AppSession asks for originals, it then appends a CDN quality suffix chosen
 * from mImageDality and whether the device is on Wi-Fi.
 */
package com.jd.redapp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.jd.redapp.AppSession;

import java.util.Iterator;
import java.util.List;

/**
 * 描述：Image异步加载工具类
 *
 */
public class ImageLoaderUtils {

    /**
     * Quality value appended as "!q" plus this number. At 100, makeUrl adds a suffix only off
     * Wi-Fi, and then it is fixed at 80.
     */
    public static int mImageDality = 100;//default

    // process id
    private static int mPid = -1;
    // 大内存模式下的堆大小
    private static int mLargeMem = -1;
    // 系统分配的堆大小
    private static int mMemSize = -1;

    public static void displayImage(Context context,String url, ImageView imageView, int defImageRes) {
        displayImage(context,url, imageView, defImageRes,null);
    }

    public static void displayImage(Context context,String url, ImageView imageView, int defImageRes, RequestListener<String, GlideDrawable> listener) {
        displayImage(context, url, imageView, defImageRes, true, listener);
    }

    public static void displayImage(Context context,String url, ImageView imageView, int defImageRes, boolean isCache, RequestListener<String, GlideDrawable> listener) {

        url = makeUrl(context,url,false);
        // isCache false turns off both disk and memory caching, so every call fetches the image
        // again.
        Glide.with(context).load(url).diskCacheStrategy(isCache?DiskCacheStrategy.ALL:DiskCacheStrategy.NONE).skipMemoryCache(!isCache).error(defImageRes).placeholder(defImageRes).listener(listener).into(imageView);
    }

    public static String makeUrl(Context context,String url,boolean isWebViewLoad) {
        if (!TextUtils.isEmpty(url)) {
            if(url.startsWith("//")) {
                if(isWebViewLoad) {//webview加载，要用http://
                    url = "http:" + url;
                }else{
                    url = "https:" + url;
                }
            }else if (url.startsWith("jfs")) {
                if(isWebViewLoad){ //webview加载，要用http://
                    url = "http://img12.imagecdn.example/red/" + url;
                }else {
                    url = "https://img12.imagecdn.example/red/" + url;
                }
            } else if (url.startsWith("img")) {
                if(isWebViewLoad){ //webview加载，要用http://
                    url = "http://" + url;
                }else {
                    url = "https://" + url;
                }
            }else if(!url.contains("http://") && !url.contains("https://")){  //默认jfs 图片
                if(isWebViewLoad){ //webview加载，要用http://
                    url = "http://img12.imagecdn.example/red/" + url;
                }else {
                    url = "https://img12.imagecdn.example/red/" + url;
                }
            }
             // 判断是否加载原图
              // 非原图时根据设置的图片质量进行加载
              if(!AppSession.getInstance().showOriginal) {
                // Default quality: off Wi-Fi, a "jfs/a.jpg" path becomes the https CDN path plus
                // "!q80", while on Wi-Fi it is left as is.
                if(100 == mImageDality){
                    // 默认质量下，非wifi时压缩到80
                    if(!NetUtils.isWifi(context)){
                        if (url.contains("imagecdn") && !url.contains("!q")) {
                                  url = url + "!q80";
                        }
                    }
                } else{
                    // !q为匹配关键字，只处理未设置过质量的图片
                    if ((url.contains("imagecdn") && !url.contains("!q"))) {
                              // 设置加载图片质量
                        url = url + "!q" + mImageDality;
                    }
                }
              }
        }
        return url;
    }

    /**
     * 获取pid及内存大小
     */
    private static void getPid(Context context){
        // Stores the heap classes in MB first. mPid then takes the first running process whose
        // name contains the package name, so a secondary process listed first can match; mPid
        // stays -1 when nothing matches.
        ActivityManager manager  = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        mMemSize = manager.getMemoryClass();
        mLargeMem = manager.getLargeMemoryClass();

        List<ActivityManager.RunningAppProcessInfo> pInfoList = manager.getRunningAppProcesses();
        if(pInfoList==null || pInfoList.isEmpty()){
            return;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = pInfoList.iterator();
        ActivityManager.RunningAppProcessInfo process;
        while (iterator.hasNext()){
            process = iterator.next();
            if(process.processName.contains(context.getPackageName())){
                mPid = process.pid;
                return;
            }
        }
    }


}
