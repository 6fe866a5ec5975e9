/*
 * Shows the splash ad image kept in AppSession and counts down once per second from five, updating
 * the skip label on each tick. When the count reaches zero it opens the main screen. Tapping the
 * image opens the main screen with the ad's link type and url, and tapping skip opens it at once.
 * onDestroy cancels pending ticks and clears the shared ad fields.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.AppSession;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.util.UIHelper;

public class ActivityAd extends BaseActivity implements View.OnClickListener{

    private View mFlashAd;
    private ImageView mFlashAdImg;
    TextView mFlashSkip;
    /**
     * Seconds left. Each tick lowers it first, so the label shows 4, 3, 2 and 1, and the fifth
     * tick, about five seconds in, reaches 0 and opens the main screen.
     */
    int mSkipTime=5;

    Handler mSkipHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mSkipTime--;
            if (0 == mSkipTime){
                UIHelper.showMain(ActivityAd.this, 0, -1, "");
            } else {
                mFlashSkip.setText(String.format(getString(R.string.flash_skip),mSkipTime));
                // Re-arms itself, so only one tick message is pending at a time.
                mSkipHandler.sendEmptyMessageDelayed(0,1000);
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        getNavigationBar().hide();
        InitView();
        mFlashAdImg.setImageDrawable(AppSession.getInstance().adImage);
        // Starts the countdown only after InitView has bound mFlashSkip, which the handler writes
        // to.
        mSkipHandler.sendEmptyMessageDelayed(0,1000);

    }
    private void InitView(){
        mFlashAd = findViewById(R.id.flash_ad);
        mFlashAdImg = (ImageView)findViewById(R.id.flash_ad_img);
        mFlashAdImg.setOnClickListener(this);
        mFlashSkip =(TextView)findViewById(R.id.flash_skip);
        mFlashSkip.setOnClickListener(this);
    }
    @Override
    public void onNetworkChanged() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.flash_ad_img:
            {
                // Drops the pending tick so the countdown cannot open the main screen a second
                // time after the ad link.
                mSkipHandler.removeMessages(0);
                mSkipHandler =null;
                UIHelper.showMain(this, 0, AppSession.getInstance().adInfo.linkType, AppSession.getInstance().adInfo.url);
                finish();
            }break;
            case R.id.flash_skip:{
                // Cancels the countdown so it does not call showMain again after the skip.
                mSkipHandler.removeMessages(0);
                UIHelper.showMain(ActivityAd.this, 0, -1, "");
            }break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSkipHandler != null) {
            mSkipHandler.removeMessages(0);
        }
        // Releases the shared ad info and drawable once this screen is destroyed.
        AppSession.getInstance().adInfo =null;
        AppSession.getInstance().adImage =null;
    }
}
