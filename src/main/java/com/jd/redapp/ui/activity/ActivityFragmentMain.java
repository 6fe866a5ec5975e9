/*
 * Hosts the main screen's four bottom tabs and swaps one fragment at a time into the content
 * container, then runs several startup network checks. onCreate builds the layout and wires the
 * tabs through init. It then handles any deep link in the launch intent, runs a rate-limited
 * version check and a rate-limited popup ad request, and, for logged-in users, fetches the saved
 * address region ids. Every tab change goes through checkTab, which clears all tabs, checks the
 * target and calls onCheckedChanged to pick the fragment; local notify broadcasts, new intents and
 * the back key reuse that path. The update dialog built from a version response is kept in
 * mUpdateDialog, and MyDownloadListener drives its progress bar and installs the downloaded apk.
 */
package com.jd.redapp.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.base.BaseHelper;
import com.jd.redapp.base.LocalNotifyCallback;
import com.jd.redapp.entity.AddressEntity;
import com.jd.redapp.entity.BannerEntity;
import com.jd.redapp.entity.VersionEntity;
import com.jd.redapp.net.request.OrderAddressRequest;
import com.jd.redapp.net.request.PopUpWindowAdRequest;
import com.jd.redapp.net.request.UpdateVersionRequest;
import com.jd.redapp.task.ApkDownloadTask;
import com.jd.redapp.ui.fragment.FragmentCategory;
import com.jd.redapp.ui.fragment.FragmentHome;
import com.jd.redapp.ui.fragment.FragmentMine;
import com.jd.redapp.ui.fragment.FragmentShoppingCart;
import com.jd.redapp.ui.widget.CheckableFrameLayout;
import com.jd.redapp.util.DateUtils;
import com.jd.redapp.util.DialogFactory;
import com.jd.redapp.util.FileUtils;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.util.UIHelper;

import java.io.File;

/**
 * 主Activiy fragment
 */

public class ActivityFragmentMain extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, LocalNotifyCallback {
    /**
     * Intent extra keys: EXTRA_TAB is read in onNewIntent as a TAB_* index, while the two link
     * extras drive the jump made once at startup.
     */
    public static final String EXTRA_TAB = "Tab";
    public static final String EXTRA_LINK_TYPE = "linkType";
    public static final String EXTRA_LINK_URL = "linkUrl";
    /**
     * 主界面的Tab顺序
     */
    public static final int TAB_HOMEPAGE = 0;
    /**
     * 分类
     */
    public static final int TAB_CATEGORY = 1;
    /**
     * 购物车
     */
    public static final int TAB_SHOPCAR = 2;
    /**
     * 我的
     */
    public static final int TAB_MINE = 3;
    /**
     * 无网络提示布局
     */
    private RelativeLayout mNoNetworkLayout;

    /**
     * Created in onCreate and started from the update dialog's confirm button; its progress and
     * result arrive through MyDownloadListener.
     */
    ApkDownloadTask mDownLoadFile;
    //检测更新对话框
    Dialog mUpdateDialog;
    //广告显示图片
    ImageView mTmpImg;
    /**
     * Tab views found in init; the cart tab is a CheckableFrameLayout whose inner text view is
     * checked separately in onCheckedChanged.
     */
    private CheckedTextView mHome;
    private CheckedTextView mCategory;
    /**
     * Drawable selectors listed in the same order as the TAB_* constants: home, category, cart,
     * mine.
     */
    public final int[] DEFAULT_ICONS = new int[]{R.drawable.tab_home_selector,
            R.drawable.tab_category_selector,
            R.drawable.tab_shopping_cart_selector,
            R.drawable.tab_my_selector};

    private FragmentManager mFragmentManager;
    private CheckedTextView mMine;
    private CheckableFrameLayout mShopCart;
    private ViewGroup mTabs;
    /**
     * The fragment currently attached in the container; ChangeFragment compares against it so a
     * click on the active tab does nothing, and onKeyDown checks its type.
     */
    private Fragment mFragment;
    private Dialog dialogAlarm;
    /**
     * Created in onCreate with this activity as both arguments, then released and set to null in
     * onDestroy.
     */
    BaseHelper mBaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acty_fragment_main);

        UIHelper.startSystemService(this, 2, null);

        // The navigation bar height is read before the bar is hidden and is used as the no-network
        // banner's top margin.
        int navHeight = getNavigationBarHeight();
        mNoNetworkLayout = (RelativeLayout) findViewById(R.id.no_network);
        RelativeLayout.LayoutParams p  = (RelativeLayout.LayoutParams) mNoNetworkLayout.getLayoutParams();
        p.topMargin = navHeight;
        mNoNetworkLayout.setLayoutParams(p);
        getNavigationBar().hide();

        mBaseHelper = new BaseHelper(this, this);

        // init selects the home tab, so the home fragment is already attached before the startup
        // requests below are queued.
        init();

        // An idle handler that returns false is removed after its first run, so this one runs once
        // when the queue first goes idle and does nothing.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                return false;
            }
        });
        // The download task has to exist before CheckUpdate, because confirming the update dialog
        // starts it.
        mDownLoadFile = new ApkDownloadTask(this);
        JumpToOtherActivity();

        CheckUpdate();
        checkPopupAd();
        // Logged-in users get their address region ids refreshed from the server; otherwise
        // SharePreferenceUtil.InitId is called instead.
        if (AppSession.getInstance().isLogin()){
            getUserAddress();
        }else {
            SharePreferenceUtil.getInstance().InitId();
        }
    }


    /**
     * A missing linkType (-1) does nothing. linkType 1 treats linkUrl as an integer activity id,
     * so "123" opens activity detail 123, while an empty or non-numeric value is dropped by the
     * early return or the empty catch. Any other type passes linkUrl to the web view.
     */
    private void JumpToOtherActivity(){
        int linkType = getIntent().getIntExtra(EXTRA_LINK_TYPE, -1);
        String linkUrl = getIntent().getStringExtra(EXTRA_LINK_URL);
        if(-1 == linkType){
            return;
        }
        if(1 == linkType){
            if(TextUtils.isEmpty(linkUrl)){
                return;
            }
            try {
                int actId = Integer.parseInt(linkUrl);
                UIHelper.showActDetail(this, actId, -1L);
            }catch (Exception e){
            }

        }else {
            UIHelper.showWebView(this, linkUrl, null, true);
        }
    }

    /**
     * 设置Tab上的数字
     *
     * @param index Tab的index
     * @param count 数量
     */
    public void setTabCount(int index, int count, boolean show) {
        // index is a child position in mTabs, so it matches the TAB_* constants only while the tab
        // children keep that order; out-of-range indexes are ignored.
        if (index < 0 || index >= mTabs.getChildCount())
            return;
        // Tabs whose layout has no count view get no badge and are skipped.
        View countView = mTabs.getChildAt(index).findViewById(R.id.count);
        if (countView != null) {
            // Counts up to 99 are shown as digits, and 100 or more show a fixed three-character
            // string instead. The text is set even when the badge is hidden.
            countView.setVisibility(show ? View.VISIBLE : View.GONE);
            ((TextView) countView).setText(count <= 99 ? String.valueOf(count) : "\u00b7\u00b7\u00b7");
        }
    }

    /**
     * 网络状态变化
     **/
    @Override
    public void onNetworkChanged() {
        // Shows or hides the no-network banner from the current connectivity each time the base
        // class reports a change.
        boolean isAvailable = NetUtils.isNetworkAvailable(getApplicationContext());
        if(isAvailable){
            mNoNetworkLayout.setVisibility(View.GONE);
        }else{
            mNoNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        mFragmentManager = getSupportFragmentManager();
        mTabs = (ViewGroup) findViewById(R.id.acty_fragment_main_radiogroup);
        mHome = (CheckedTextView) findViewById(R.id.acyt_fragment_main_home);
        mCategory = (CheckedTextView) findViewById(R.id.acyt_fragment_main_classification);
        mShopCart = (CheckableFrameLayout) findViewById(R.id.acyt_fragment_main_shopcar);
        mMine = (CheckedTextView) findViewById(R.id.acyt_fragment_main_me);
        mHome.setOnClickListener(this);
        mCategory.setOnClickListener(this);
        mShopCart.setOnClickListener(this);
        mMine.setOnClickListener(this);

        mTmpImg = (ImageView)findViewById(R.id.main_tmp_img);

        // The category tab is set to GONE rather than removed, so it stays a child of mTabs and
        // child indexes such as TAB_SHOPCAR still line up.
        if (AppSession.getInstance().categoryEnabled) {//支持分类
            mCategory.setVisibility(View.VISIBLE);
        } else {
            mCategory.setVisibility(View.GONE);
        }

        // Home is the initial tab; checkTab also attaches its fragment.
        checkTab(R.id.acyt_fragment_main_home);
    }

    /**
     * Casts every child of mTabs to Checkable, so the tab bar must contain only Checkable views or
     * this throws ClassCastException.
     */
    private void uncheckAllTab() {
        int num = mTabs.getChildCount();
        for (int i = 0; i < num; i++) {
            ((Checkable) mTabs.getChildAt(i)).setChecked(false);
        }
    }

    private void checkTab(int tabId) {
        uncheckAllTab();
        // The search covers mTabs and its descendants. An id not found there leaves all tabs
        // unchecked, and onCheckedChanged then hits its default branch and keeps the current
        // fragment.
        Checkable child = ((Checkable) mTabs.findViewById(tabId));
        if (child != null) {
            child.setChecked(true);
        }
        // Called directly with a null group because the tab bar is driven by hand rather than by
        // RadioGroup events; onCheckedChanged never reads the group.
        onCheckedChanged(null, tabId);
    }

    /**
     * A stored time of 0 or less means no check has been saved yet, so the request goes out at
     * once; otherwise DateUtils.canCheckUpdate decides from the last saved time.
     */
    public void CheckUpdate(){

        long time =   SharePreferenceUtil.getInstance().getUpdateTime();
        if(time>0){
            if(DateUtils.canCheckUpdate(time)) {
                update();
            }
        }else {
            update();


        }
    }

    /**
     * Sends the version request. A response with code 1 saves the check time and compares the
     * first three dotted parts of the server and local versions as integers. Network errors are
     * ignored.
     */
    private void update() {
        UpdateVersionRequest request = new UpdateVersionRequest(this, new ResponseListener<VersionEntity>() {
            @Override
            public void onResponse(VersionEntity response) {
                if (null != response &&  1==response.code) {
                    // The time is saved before parsing, so a failed comparison still delays the
                    // next check.
                    SharePreferenceUtil.getInstance().saveUpdateTime();
                    try {
                        // Example: local "1.2.9" against server "1.3.0" has equal majors and minor
                        // 2 < 3, so isUpdate is set. Local "1.3.0" against "1.2.9" is not an
                        // update. Fewer than three parts or a non-numeric part throws, is logged,
                        // and no dialog is built.
                        String [] resVersion = response.versionNum.split("\\.");
                        String[] localVersion = TelephoneUtils.getVersionName(ActivityFragmentMain.this).split("\\.");
                        boolean isUpdate= false;
                        if(Integer.parseInt(localVersion[0])<Integer.parseInt(resVersion[0])){
                            isUpdate = true;
                        }else if(Integer.parseInt(localVersion[0]) ==Integer.parseInt(resVersion[0])){
                            if(Integer.parseInt(localVersion[1])<Integer.parseInt(resVersion[1])){
                                isUpdate = true;
                            }else if(Integer.parseInt(localVersion[1]) ==Integer.parseInt(resVersion[1])){
                                if(Integer.parseInt(localVersion[2])<Integer.parseInt(resVersion[2])){
                                    isUpdate = true;
                                }
                            }
                        }
                        if(isUpdate){
                            showUpdateDialog(response.versionContent , response.versionNum , response.downloadUrl);
                        }
                    }catch (Exception ex){
                        LogUtils.e("TK" , ex.toString());
                    }
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                //网络异常,不做 处理
            }
        });
        RequestManager.getInstance().add(request);
    }


    /**
     * The cancel listener only dismisses; the confirm listener downloads. The dialog is stored in
     * mUpdateDialog and is shown from the "notify_home_laod_finish" branch of
     * onLocalLightweightNotify.
     */
    final void showUpdateDialog(String content , final String version , final String url) {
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
                        if (NetUtils.isNetworkAvailable(ActivityFragmentMain.this)) {
                            // The confirm button is disabled once the download starts, and the
                            // dialog stays open to show progress.
                            mDownLoadFile.start(makeFullFileName(version), url, new MyDownloadListener());
                            mUpdateDialog.findViewById(R.id.dialog_update_ok).setEnabled(false);
                        } else {
                            // Without network the dialog is dismissed, but mUpdateDialog still
                            // holds it, so a later home-load notify can show it again.
                            showMessage(R.string.no_network_tips);
                            mUpdateDialog.dismiss();
                        }
                    }
                });


        TextView textView = (TextView) mUpdateDialog.findViewById(R.id.dialog_update_content);
        textView.setText(content);
    }

    /**
     * Joins the download directory with a name built from string resources: for example, path
     * "/dl", prefix "app_", version "1.3.0" and suffix ".apk" give "/dl/app_1.3.0.apk".
     */
    final String makeFullFileName(String version) {
        String savePath = FileUtils.getApkDownloadPath();
        String full = getString(R.string.update_app_prefixname) + version + getString(R.string.update_app_suffixname);
        return String.format("%s/%s", savePath, full);
    }

    /**
     * Fragments are found by class-name tag and detached rather than removed, so each tab's
     * instance stays in the FragmentManager and is reattached later. An unknown tag creates the
     * fragment by class name, and nothing happens when the requested fragment is already current.
     */
    private void ChangeFragment(String fragName) {
        Fragment fragment = mFragmentManager.findFragmentByTag(fragName);
        if (mFragment == null || mFragment != fragment) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mFragment != null) {
                transaction.detach(mFragment);
            }
            if (fragment == null) {
                fragment = Fragment.instantiate(this, fragName);
                transaction.add(R.id.acty_fragment_main_fragment, fragment,fragName);
            } else {
                transaction.attach(fragment);
            }
            // commitAllowingStateLoss lets a tab switch that comes from a notify or a new intent
            // go through even after state was saved, though such a switch may be lost on restore.
            transaction.commitAllowingStateLoss();
            mFragment = fragment;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {

        // The helper is released before super.onDestroy and then set to null.
        mBaseHelper.release();
        mBaseHelper = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each of the four tab views registered in init passes its own id to checkTab.
        checkTab(v.getId());
    }


    /*动态设置底部导航栏状态*/
    private void ChangeRadioSelByIndex(int index){
        // Maps a TAB_* index to its tab view id; unknown indexes are ignored.
        switch (index){
            case TAB_HOMEPAGE:
                checkTab(R.id.acyt_fragment_main_home);
                break;
            case TAB_CATEGORY:
                checkTab(R.id.acyt_fragment_main_classification);
                break;
            case TAB_SHOPCAR:
                checkTab(R.id.acyt_fragment_main_shopcar);
                break;
            case TAB_MINE:
                checkTab(R.id.acyt_fragment_main_me);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLocalLightweightNotify(Intent data) {
        super.onLocalLightweightNotify(data);
        // Dispatches on the "key" extra. "change_main_index" reads "value", which defaults to
        // home. Cart-count changes and logout refresh the cart badge, "cart_go_home" clears the
        // order flow and returns home, the home-load signal shows a pending update dialog, and a
        // successful login fetches the address.
        String key = data.getStringExtra("key");
        if("change_main_index".equals(key)){
            int index= data.getIntExtra("value" , TAB_HOMEPAGE);
            ChangeRadioSelByIndex(index);
        }else if("cart_count_change".equals(key)||
                "logout".equals(key)){
            // Both branches pass the same count; only visibility differs, so a count of zero or
            // less hides the badge.
            if(AppSession.getInstance().cartCount >0 ){
                setTabCount(TAB_SHOPCAR, AppSession.getInstance().cartCount, true);
            }else{
                setTabCount(TAB_SHOPCAR, AppSession.getInstance().cartCount, false);
            }
        }else if("cart_go_home".equals(key)){

            AppSession.getInstance().clearOrderFlow();
            ChangeRadioSelByIndex(TAB_HOMEPAGE);

        }else if ("notify_home_laod_finish".equals(key)){
            // The dialog is shown only if an update dialog was built and is not already showing.
            if(null != mUpdateDialog && !mUpdateDialog.isShowing()){
                mUpdateDialog.show();
            }
        }else if("login_success".equals(key)){
            getUserAddress();
        }
    }

    @Override
    public void onProgressDialogCancel() {

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a non-home tab, Back returns to home. On home it shows the launcher, so the app goes
        // to the background instead of finishing. Other keys go to the base class.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!(mFragment instanceof FragmentHome)) {
                checkTab(R.id.acyt_fragment_main_home);
            } else {//App退到后台
                UIHelper.showLauncher(this);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 means no tab was requested; only EXTRA_TAB is read from a new intent here.
        int tab = intent.getIntExtra(EXTRA_TAB, -1);
        if (-1 != tab) {
            ChangeRadioSelByIndex(tab);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checks the tab's view and attaches its fragment by class name.
        switch (checkedId) {
            case R.id.acyt_fragment_main_home:
                mHome.setChecked(true);
                ChangeFragment(FragmentHome.class.getName());
                break;
            case R.id.acyt_fragment_main_classification:
                mCategory.setChecked(true);
                ChangeFragment(FragmentCategory.class.getName());
                break;
            case R.id.acyt_fragment_main_shopcar:
                // The cart tab's visible text is the inner CheckedTextView, which is checked here
                // in addition to the container checked in checkTab.
                CheckedTextView shoppingCart = (CheckedTextView) mShopCart.findViewById(R.id.shop_cart_checktxt);
                if (null != shoppingCart) {
                    shoppingCart.setChecked(true);
                }
                /***********************接口：点击底部菜单栏购物车*********************/
                JDReportUtil.getInstance().sendClickData(9,-1);
                ChangeFragment(FragmentShoppingCart.class.getName());
                break;
            case R.id.acyt_fragment_main_me:
                mMine.setChecked(true);
                ChangeFragment(FragmentMine.class.getName());
                break;
            default:
                break;
        }
    }

    public Fragment getCurrentFragment(){
        return mFragment;
    }


    /**
     * Region ids are saved only when code is 1 and an address is present, and each id is saved
     * only if it is positive, so a 0 keeps the previously stored value. Errors are ignored.
     */
    private void getUserAddress(){
        OrderAddressRequest request = new OrderAddressRequest(this, new ResponseListener<AddressEntity>() {
            @Override
            public void onResponse(AddressEntity response) {
                //保存省,市,区,镇id
                if(null != response && 1 == response.code && null != response.body && null != response.body.address){
                    if(response.body.address.provinceId>0){ //省
                        SharePreferenceUtil.getInstance().saveProvince(String.valueOf(response.body.address.provinceId));
                    }
                    if(response.body.address.cityId>0){ // 市
                        SharePreferenceUtil.getInstance().saveCity(String.valueOf(response.body.address.cityId));
                    }
                    if(response.body.address.countyId>0){ //区
                        SharePreferenceUtil.getInstance().saveCountry(String.valueOf(response.body.address.countyId));
                    }
                    if (response.body.address.townId>0){ //镇
                        SharePreferenceUtil.getInstance().saveTown(String.valueOf(response.body.address.townId));
                    }
                }
            }
        } , new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {

            }
        });
        RequestManager.getInstance().add(request);
    }

    /*********************检测是否需要展示弹框广告********************/
    private void checkPopupAd(){
        long time =   SharePreferenceUtil.getInstance().getPopupAdTime();
        if(time>0){
            if(DateUtils.canCheckUpdate(time)) {
                getPopUpAd();
            }
        }else {
            getPopUpAd();
        }
    }

    /**
     * A code-1 response with a non-empty image URL saves the ad time and loads the image into
     * mTmpImg. When the image is ready, the view is hidden, the drawable is stored in
     * AppSession.popUpDrawable, and the popup is opened with the response's link type and URL.
     */
    private void getPopUpAd(){
        PopUpWindowAdRequest request = new PopUpWindowAdRequest(new ResponseListener<BannerEntity>() {
            @Override
            public void onResponse(final BannerEntity response) {
                if(null != response && 1 == response.code && null!= response.body && !TextUtils.isEmpty(response.body.imageUrl)){
                    SharePreferenceUtil.getInstance().savePopupAdTime();
                    ImageLoaderUtils.displayImage(ActivityFragmentMain.this, response.body.imageUrl, mTmpImg, 0, new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false from both listener methods lets the image loader
                            // continue with its default handling of the target.
                            mTmpImg.setVisibility(View.GONE);
                            if(null != resource ){
                                AppSession.getInstance().popUpDrawable = resource;
                                UIHelper.showPopupAd(ActivityFragmentMain.this , response.body.linkType , response.body.linkUrl);
                            }
                            return false;
                        }
                    });
                }
            }
        }, new ErrorListener<Exception>() {
            @Override
            public void onErrorResponse(Exception error) {
                LogUtils.e("TK" , "---------------------------------ex");
            }
        });
        RequestManager.getInstance().add(request);
    }

    /**
     * Callbacks for the update download. They read mUpdateDialog, which onFinishDownload clears
     * after installing.
     */
    public class MyDownloadListener implements ApkDownloadTask.DownloadListener {
        @Override
        public void onProgressDownload(int progress) {
            // The progress value is passed straight to the dialog's ProgressBar.
            if (mUpdateDialog != null) {
                ((ProgressBar) mUpdateDialog.findViewById(R.id.dialog_update_progress)).setProgress(progress);
            }
        }

        @Override
        public void onFinishDownload(File apk) {
            // Dismisses and clears the dialog after starting the install, so the home-load notify
            // has nothing left to show.
            ManifestUtil.installApk(ActivityFragmentMain.this, apk);
            mUpdateDialog.dismiss();
            mUpdateDialog=null;
        }

        @Override
        public void onErrorDownload(String url, Exception e) {
            // Only the exception message is shown; the dialog is left as it is.
            showMessage(e.getMessage());
        }

        @Override
        public void onStartDownload() {
            if(null != mUpdateDialog){
                // The progress bar becomes visible when the download begins.
                mUpdateDialog.findViewById(R.id.dialog_update_progress).setVisibility(View.VISIBLE);
            }
        }
    }
}
