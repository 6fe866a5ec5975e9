package com.jd.redapp;

import android.graphics.drawable.Drawable;

import com.jd.redapp.db.dbtable.TbUserInfo;
import com.jd.redapp.entity.ActListEntity;
import com.jd.redapp.entity.BannerResponse;
import com.jd.redapp.ui.activity.ActivityFragmentMain;
import com.jd.redapp.ui.activity.ActivityShoppingCart;

import java.util.ArrayList;

/**
 * What the running app knows of the user and of this run: login, cart count, the start-up and
 * pop-up ads, switches and the acts last shown on the home page.
 */
public class AppSession {
	private static final AppSession sInstance = new AppSession();

	/** 0 logged out, 1 logged in. */
	public int loginState;
	public TbUserInfo userInfo;
	public String ssoToken;
	public int cartCount;
	public boolean categoryEnabled;
	/** Load images at full size (setting in ActivityMore). */
	public boolean showOriginal;

	/** The start-up ad, set once its image has loaded; ActivityAd shows adImage and follows adInfo. */
	public BannerResponse.BannerBody ad;
	public Drawable adImage;
	public AdInfo adInfo;
	public Drawable popUpDrawable;

	/** The first acts of the home page, recommended again in the empty cart and the calendar. */
	public ArrayList<ActListEntity.ActItem> recentActs = new ArrayList<ActListEntity.ActItem>();

	public static class AdInfo {
		/** the link type (1 act detail, else web page) */
		public int linkType;
		public String url;

		public AdInfo(int linkType, String url) {
			this.linkType = linkType;
			this.url = url;
		}
	}

	public static AppSession getInstance() {
		return sInstance;
	}

	public boolean isLogin() {
		return loginState != 0;
	}

	/**
	 * Only the flag: adImage and adInfo stay for ActivityAd, which clears them itself.
	 */
	public void clearAd() {
		ad = null;
	}

	public void clearSession() {
		ssoToken = null;
	}

	public boolean isCartActivityShowing() {
		return ActivityStack.getInstance().contains(ActivityShoppingCart.class);
	}

	/**
	 * Closes every screen opened over the main one.
	 */
	public void clearOrderFlow() {
		ActivityStack.getInstance().finishAllExcept(ActivityFragmentMain.class);
	}

	public void goHome() {
		clearOrderFlow();
	}

	public void exitApp() {
		ActivityStack.getInstance().finishAllExcept(null);
	}
}
