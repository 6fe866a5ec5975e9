/*
 * Bundles the feedback UI a screen needs into one object: a centered plain-text Toast, a centered
 * Toast with a positive or negative icon, and one progress dialog. All three are built once in the
 * constructor and reused on later calls. It also starts activities by class or by action on the
 * held context, and checks whether the foreground task's top activity belongs to this app's
 * package. The helper registers itself on the progress dialog, and its onDismiss and
 * onDialogCancelled callbacks pass those events to the optional LocalNotifyCallback.
 */
package com.jd.redapp.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jd.redapp.R;
import com.jd.redapp.widget.ProgressDialog;

import java.util.List;

/**
 * 弹出Dialog与Toast的帮助类
 */
public class DialogToastHelper implements DialogInterface.OnCancelListener, ProgressDialog.ProgressCancelListener  {

    /**
     * Used for inflation, resource strings and every activity start below.
     */
    private Context context;

    private ProgressDialog progressDialog;
    private Toast textToast;
    private Toast customToast;
    private ImageView iconView;
    private TextView messageView;

    private FragmentManager fragmentManager;

    private LocalNotifyCallback listener;

    /**
     * @param listener 用于 ProgressDialog 取消或关闭时回调
     */
    public DialogToastHelper(Context context, FragmentManager fm, LocalNotifyCallback listener) {
        this.context = context;
        this.fragmentManager = fm;
        this.listener = listener;

        // 普通文字提示使用的 Toast
        textToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        // Centers the toast instead of the platform's default placement near the bottom of the
        // screen.
        textToast.setGravity(Gravity.CENTER, 0, 0);
        // 带图标提示使用的 Toast
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_positive_toast, null, false);
        // The inflated layout must provide message and icon views, because showResultToast writes
        // into these two references on each call.
        messageView = (TextView) layout.findViewById(R.id.message);
        iconView = (ImageView) layout.findViewById(R.id.icon);
        customToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        // Replaces the default toast content, so the empty text passed to makeText is never shown.
        customToast.setView(layout);
        // 进度提示框
        progressDialog = new ProgressDialog(context, R.style.Theme_JD_NoDimDialog);
        progressDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_progress, null));
        // Not cancelable by default. showProgress(boolean) changes back-key cancelability on each
        // call, while touch-outside cancel stays off.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(this);
        progressDialog.setProgressCancelListener(this);
        progressDialog.getWindow().setGravity(Gravity.CENTER);
    }

    public void startActivity(Class<?> activity) {
        startActivity(activity, null);
    }

    public void startActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        // Extras are copied only when a bundle is given.
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void startAction(String action) {
        startAction(action, null);
    }

    public void startAction(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        if (bundle != null) intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public String getTopActivityName(Context context) {
        String topActivityClassName=null;
        ActivityManager activityManager =
                (ActivityManager) (context.getSystemService(android.content.Context.ACTIVITY_SERVICE));
        // Asks for at most one task, the foreground one, and reads only its top activity's class
        // name.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if( runningTaskInfos != null ){
            topActivityClassName = runningTaskInfos.get(0).topActivity.getClassName();
        }
        return topActivityClassName;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    public boolean isTopActivityInApp() {
        String packageName = getPackageName(context);
        String topActivityClassName = getTopActivityName(context);
        // Membership is a prefix test on class names. For example, package a.b with top class
        // a.b.ui.Home gives true, while x.y.Home gives false.
        if( packageName != null && topActivityClassName != null && topActivityClassName.startsWith(packageName) ) {
            return true;
        }else {
            return false;
        }
    }

    public void showProgress() {
        showProgress(false);
    }

    public void showProgress(boolean cancelable) {
        // Cancelability is set on every call, so showProgress() makes a previously cancelable
        // dialog non-cancelable again. show is skipped while the dialog is visible, so repeated
        // calls don't stack.
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    public void dismissProgress() {
        // Calling this without a matching show does nothing.
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * 文字提示
     */
    public void showToast(String text) {
        // Reuses the one Toast instance, so a new message replaces the text rather than creating
        // another Toast.
        textToast.setText(text);
        textToast.show();
    }

    public void showToast(int resid) {
        // Ids of zero or below are ignored, so passing 0 shows nothing.
        if (resid > 0) showToast(context.getString(resid));
    }

    /**
     * 图标提示
     */
    public void showResultToast(boolean positive, String text) {
        iconView.setImageResource(positive ? R.drawable.ic_positive : R.drawable.ic_negative);
        messageView.setText(text);
        customToast.show();
    }

    public void showResultToast(boolean positive, int resid) {
        if (resid > 0) showResultToast(positive, context.getString(resid));
    }

    /**
     * 隐藏提示
     */
    public void cancelToasts() {
        textToast.cancel();
        customToast.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener may be null, in which case dismissal is not reported.
        if (listener != null) listener.onProgressDialogDismiss();
    }

    /**
     * ProgressDialog 取消时回调 listener
     */
    @Override
    public void onDialogCancelled(DialogInterface dialog) {
        if (listener != null) listener.onProgressDialogCancel();
    }
}
