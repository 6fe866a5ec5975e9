/*
 * Shows the installed version name and, on request, checks the server for a newer build, offers it
 * in a dialog, downloads the APK and starts installation. Tapping the update row calls update(),
 * which shows a progress dialog and queues an UpdateVersionRequest. It then compares the returned
 * dotted version number with the local one part by part. When the server's version is newer,
 * showUpdateDialog builds the dialog, and its confirm button starts ApkDownloadTask with a
 * MyDownloadListener. The dialog buttons and that listener share the mUpdateDialog field; the
 * listener updates the dialog's progress bar and clears the field once installation starts.
 */
package com.jd.redapp.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.VersionEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.task.ApkDownloadTask;
import com.jd.redapp.net.request.UpdateVersionRequest;
import com.jd.redapp.util.DialogFactory;
import com.jd.redapp.util.FileUtils;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;

import java.io.File;

public class ActivityCode extends BaseActivity implements View.OnClickListener
{
    private View mUpdateCheck;
    private TextView mVersion;
    /**
     * Holds the most recent update dialog. MyDownloadListener reads it for progress updates and
     * sets it to null once the download finishes.
     */
    Dialog mUpdateDialog;
    /**
     * Created once per activity and reused for every download the confirm button starts.
     */
    private ApkDownloadTask mDownLoadFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);

        // 标题
        getNavigationBar().setDisplayOptions(5);
        getNavigationBar().setTitle(R.string.mine_code);

        // 版本号
        findViewById(R.id.activity_code_update).setOnClickListener(this);
        mVersion = (TextView) findViewById(R.id.activity_code_version);
        // The version_show format receives the local version name, the same string that is later
        // split for comparison.
        mVersion.setText(String.format(getString(R.string.version_show), TelephoneUtils.getVersionName(this)));

        mDownLoadFile = new ApkDownloadTask(this);
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.activity_code_update:
            {
                update();
            }
            break;

            default:
                break;
        }
    }

    private void update()
    {
        // Captured so the anonymous listener can read the local version name.
        final Context context = this;
        UpdateVersionRequest versionRequest = new UpdateVersionRequest(this,
                new ResponseListener<VersionEntity>() {
                    @Override
                    public void onResponse(VersionEntity response) {
                        dismissProgressDialog();

                        // Only code 1 counts as success; a null response or any other code falls
                        // through to the up-to-date message.
                        if (null != response && 1 == response.code) {
                            // The check time is saved before parsing, so it is recorded even when
                            // parsing fails.
                            SharePreferenceUtil.getInstance().saveUpdateTime();

                            try {
                                //判断更新
                                String[] versionNew = response.versionNum.split("\\.");
                                String[] VersionOld = TelephoneUtils.getVersionName(context).split("\\.");
                                // 先比较第一位
                                if(Integer.parseInt(VersionOld[0]) < Integer.parseInt(versionNew[0]))
                                {
                                    showUpdateDialog(response.versionContent, response.versionNum,
                                            response.downloadUrl);
                                }
                                else if(Integer.parseInt(VersionOld[0])  == Integer.parseInt(versionNew[0]))
                                {
                                    // 再比较第二位
                                    if(Integer.parseInt(VersionOld[1])  < Integer.parseInt(versionNew[1]))
                                    {
                                        showUpdateDialog(response.versionContent, response.versionNum,
                                                    response.downloadUrl);
                                    }
                                    else if(Integer.parseInt(VersionOld[1])  == Integer.parseInt(versionNew[1]))
                                    {
                                        // 再比较第三位
                                        if(Integer.parseInt(VersionOld[2]) < Integer.parseInt(versionNew[2]))
                                        {
                                            showUpdateDialog(response.versionContent, response.versionNum,
                                                    response.downloadUrl);
                                        }
                                        else
                                        {
                                            // 当前是最新版本无需再更新
                                            showMessage(R.string.update_result);
                                        }
                                    }
                                    else
                                    {
                                        // 当前是最新版本无需再更新
                                        showMessage(R.string.update_result);
                                    }

                                }
                                else
                                {
                                    // 当前是最新版本无需再更新
                                    showMessage(R.string.update_result);
                                }
                            }
                            catch (Exception e)
                            {
                                LogUtils.e("TK", e.toString());
                                showMessage(R.string.update_result);
                            }
                        }
                        else
                        {
                            showMessage(R.string.update_result);
                        }
                    }
                },
                new ErrorListener<Exception>() {
                    @Override
                    public void onErrorResponse(Exception error) {
                        // A failed request only closes the progress dialog; no message is shown.
                        dismissProgressDialog();
                    }
                });

        // Shown before the request is queued, so either listener has a dialog to dismiss.
        showProgressDialog(true);
        RequestManager.getInstance().add(versionRequest);
    }

    /**
     * The confirm button starts the download task. Both buttons dismiss the dialog.
     */
    final void showUpdateDialog(String content, String newVersion, final String url)
    {
        mUpdateDialog = DialogFactory.creatUpdateDialog(this,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mUpdateDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDownLoadFile.start(makeFullFileName(newVersion), url, new MyDownloadListener());
                        mUpdateDialog.dismiss();
                    }
                }
        );
        // The content view must exist in the layout that DialogFactory inflates; the server's
        // version text is shown as plain text.
        TextView tips = (TextView) mUpdateDialog.findViewById(R.id.dialog_update_content);
        tips.setText(content);
        mUpdateDialog.show();
    }

    /**
     * Joins the download directory, a slash, the prefix, the version and the suffix. For version
     * "2.4.0" the name is the prefix, then "2.4.0", then the suffix.
     */
    private String makeFullFileName(String apkName) {
        String apkDownloadPath = FileUtils.getApkDownloadPath();
        String fileName = getString(R.string.update_app_prefixname) + apkName
                + getString(R.string.update_app_suffixname);
        return apkDownloadPath + "/" + fileName;
    }

    /**
     * Callbacks from ApkDownloadTask. The start, progress and finish callbacks work on the shared
     * mUpdateDialog field, not on a captured dialog.
     */
    public class MyDownloadListener implements ApkDownloadTask.DownloadListener {
        @Override
        public void onProgressDownload(int progress) {
            if (mUpdateDialog != null) {
                ((ProgressBar) mUpdateDialog.findViewById(R.id.dialog_update_progress))
                        .setProgress(progress);
            }
        }

        @Override
        public void onFinishDownload(File file) {
            // Installation receives the downloaded file before the dialog is closed and the field
            // cleared.
            ManifestUtil.installApk(ActivityCode.this, file);
            mUpdateDialog.dismiss();
            mUpdateDialog = null;
        }

        @Override
        public void onErrorDownload(String url, Exception e) {
            // Shows only the exception text and leaves the dialog and the field as they are.
            showMessage(e.getMessage());
        }

        @Override
        public void onStartDownload() {
            if (mUpdateDialog != null) {
                // The progress bar becomes visible only once the download reports that it has
                // started.
                mUpdateDialog.findViewById(R.id.dialog_update_progress).setVisibility(View.VISIBLE);
            }
        }

    }
}
