/*
 * Pop-up ad screen that shows the drawable held in AppSession.popUpDrawable, so that drawable must
 * be set before the screen is started. Tapping the image opens a target chosen by the intent
 * extras "linkType" and "linkUrl", and the close button finishes the screen. onDestroy clears the
 * shared drawable.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.util.UIHelper;

public class ActivityPopUpAd extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_ad);
        getNavigationBar().hide();

        //设置图片
        ((ImageView)findViewById(R.id.activity_popup_ad_img)).setImageDrawable(AppSession.getInstance().popUpDrawable);
        findViewById(R.id.activity_popup_ad_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //类型：1-活动，其他-URL
                int pType = getIntent().getIntExtra("linkType",0);
                String pLinkUrl = getIntent().getStringExtra("linkUrl");
                if (1 == pType){
                    UIHelper.showActDetail(ActivityPopUpAd.this, Long.parseLong(pLinkUrl), -1L);
                }else {
                    UIHelper.showWebView(ActivityPopUpAd.this, pLinkUrl, null, true);
                }
            }
        });
        //设置关闭按钮
        findViewById(R.id.activity_popup_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 网络状态发生变化(重写BaseActivity方法)
     */
    @Override
    public void onNetworkChanged() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the session's reference once the screen is gone, so the drawable is not kept alive
        // afterwards; a later pop-up needs a new one set.
        AppSession.getInstance().popUpDrawable = null;
    }
}
