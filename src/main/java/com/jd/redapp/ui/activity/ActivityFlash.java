/*
 * Starts the category-switch and start-up-ad requests together and counts both down in done, where
 * the last to finish picks the next screen and closes this one. The ad counts as present only
 * after its image loads, when the drawable, link and body go into AppSession. A failed request
 * still counts down.
 */
package com.jd.redapp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jd.redapp.AppSession;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.BannerResponse;
import com.jd.redapp.entity.CategorySwitchEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.net.request.CategorySwitchRequest;
import com.jd.redapp.net.request.StartUpAdRequest;
import com.jd.redapp.util.ImageLoaderUtils;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.SharePreferenceUtil;
import com.jd.redapp.util.UIHelper;

/**
 * 启动页: the launcher and the target of a notification tap. It fetches the start-up ad and the
 * category switch, then opens the guide (first run or a new version), the ad, or the main screen.
 */
public class ActivityFlash extends BaseActivity {

	/**
	 * The ad image loads into this invisible view, which serves only as the Glide target.
	 */
	private ImageView mAdImg;
	/** Requests still running; the next screen opens when none is left. */
	private int mPending = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdImg = new ImageView(this);
		mAdImg.setVisibility(View.INVISIBLE);
		setContentView(mAdImg);
		getNavigationBar().hide();
		// -1 means there is no mid extra; otherwise the notification click is reported with that
		// id.
		int mid = getIntent().getIntExtra("mid", -1);
		if (mid != -1) {
			JDReportUtil.getInstance().sendPushClick(mid);
		}
		// Drops any earlier ad flag, so only an image loaded now sets it again.
		AppSession.getInstance().clearAd();
		RequestManager.getInstance().add(new CategorySwitchRequest(new ResponseListener<CategorySwitchEntity>() {
			@Override
			public void onResponse(CategorySwitchEntity response) {
				// True only when categorySwitch is 1; a null answer or body gives false.
				AppSession.getInstance().categoryEnabled = null != response && null != response.body
						&& 1 == response.body.categorySwitch;
				done();
			}
		}, new ErrorListener<Exception>() {
			@Override
			public void onErrorResponse(Exception error) {
				done();
			}
		}));
		RequestManager.getInstance().add(new StartUpAdRequest(new ResponseListener<BannerResponse>() {
			@Override
			public void onResponse(final BannerResponse response) {
				// Without an image URL there is no ad, so count down now.
				if (null == response || null == response.body || TextUtils.isEmpty(response.body.imgUrl)) {
					done();
					return;
				}
				ImageLoaderUtils.displayImage(ActivityFlash.this, response.body.imgUrl, mAdImg, 0,
						new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						done();
						// Returning false lets Glide go on with its own failure and success
						// handling.
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						AppSession session = AppSession.getInstance();
						session.adImage = resource;
						session.adInfo = new AppSession.AdInfo(response.body.linkType, response.body.linkUrl);
						// ad is the field done checks to choose the ad screen.
						session.ad = response.body;
						done();
						return false;
					}
				});
			}
		}, new ErrorListener<Exception>() {
			@Override
			public void onErrorResponse(Exception error) {
				done();
			}
		}));
	}

	private void done() {
		// The first call takes 2 to 1 and returns; the second reaches 0 and goes on, unless the
		// activity is already finishing.
		if (--mPending > 0 || isFinishing()) {
			return;
		}
		SharePreferenceUtil sp = SharePreferenceUtil.getInstance();
		// The guide wins when it was never marked shown, or when the stored viewpager_version
		// differs from the installed version name.
		if (!sp.getBoolean("showViewpager")
				|| !ManifestUtil.getVersionName(getApplicationContext()).equals(sp.getString("viewpager_version"))) {
			UIHelper.showFlashViewPager(this, 0);
		} else if (null != AppSession.getInstance().ad) {
			UIHelper.showAdActivity(this);
		} else {
			UIHelper.showMain(this, 0, -1, "");
		}
		finish();
	}

	@Override
	public void onNetworkChanged() {
	}
}
