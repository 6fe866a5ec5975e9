/*
 * Opens the app's screens and a few system actions, one static method per destination. Each method
 * builds an Intent, fills extras under plain string keys, and starts it from the given Context.
 * Most methods then send a page-view report through JDReportUtil with the target's simple class
 * name, the caller's simple class name and up to three page values; the report is sent after the
 * start call. A target only sees a value if it reads the exact key used here, so a key must change
 * on both sides together. Only the two dial methods and the browser method catch failures; every
 * other start call lets exceptions reach the caller.
 */
package com.jd.redapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jd.redapp.R;
import com.jd.redapp.AppSession;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.service.SystemNotifyService;
import com.jd.redapp.ui.activity.ActivityActDetail;
import com.jd.redapp.ui.activity.ActivityAd;
import com.jd.redapp.ui.activity.ActivityAnnouncedDetails;
import com.jd.redapp.ui.activity.ActivityBindWebView;
import com.jd.redapp.ui.activity.ActivityCalendar;
import com.jd.redapp.ui.activity.ActivityCode;
import com.jd.redapp.ui.activity.ActivityComingDeals;
import com.jd.redapp.ui.activity.ActivityCouponCenter;
import com.jd.redapp.ui.activity.ActivityFav;
import com.jd.redapp.ui.activity.ActivityFeedback;
import com.jd.redapp.ui.activity.ActivityFinal;
import com.jd.redapp.ui.activity.ActivityFlashViewPager;
import com.jd.redapp.ui.activity.ActivityForgetPwd;
import com.jd.redapp.ui.activity.ActivityFragmentMain;
import com.jd.redapp.ui.activity.ActivityGallery;
import com.jd.redapp.ui.activity.ActivityHistory;
import com.jd.redapp.ui.activity.ActivityHot;
import com.jd.redapp.ui.activity.ActivityJDSale;
import com.jd.redapp.ui.activity.ActivityKillTody;
import com.jd.redapp.ui.activity.ActivityLeaderBroad;
import com.jd.redapp.ui.activity.ActivityLogin;
import com.jd.redapp.ui.activity.ActivityMore;
import com.jd.redapp.ui.activity.ActivityNull;
import com.jd.redapp.ui.activity.ActivityPopUpAd;
import com.jd.redapp.ui.activity.ActivityProductDetail;
import com.jd.redapp.ui.activity.ActivityRegistAndFind;
import com.jd.redapp.ui.activity.ActivityShoppingCart;
import com.jd.redapp.ui.activity.ActivitySignExplanation;
import com.jd.redapp.ui.activity.ActivitySignIn;
import com.jd.redapp.ui.activity.ActivitySignInHints;
import com.jd.redapp.ui.activity.ActivityWeb;
import com.jd.redapp.wxapi.ShareInfo;
import com.jd.redapp.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class UIHelper {

	/**
	 * Fires the system home-screen intent, which moves the app to the background without finishing
	 * its activities. No new-task flag is added, here or elsewhere in this class, so the context
	 * should be an Activity.
	 */
	public static void showLauncher(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		context.startActivity(intent);
	}

	/**
	 * 欢迎页面
	 *
	 * @param context
	 * @param type
	 */

	public static void showFlashViewPager(Context context, int type) {
		Intent intent = new Intent(context, ActivityFlashViewPager.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
		// The third report value is the fixed string "0" here and in showMain, whereas other
		// methods pass a URL, an id, an empty string or null.
		JDReportUtil.getInstance().sendPagePv(ActivityFlashViewPager.class.getSimpleName(),
				context.getClass().getSimpleName(), "0", null, null);
	}

	/**
	 * 展示主页面
	 *
	 * @param context
	 * @param tab
	 *            首页Tab 的下标
	 * @param linkType
	 * @param linkUrl
	 */
	public static void showMain(Context context, int tab, int linkType, String linkUrl) {
		Intent intent = new Intent(context, ActivityFragmentMain.class);
		// "Tab" is capitalised, unlike the other keys, and carries the home tab index; linkType
		// and linkUrl use the same keys as showPopupAd.
		intent.putExtra("Tab", tab);
		intent.putExtra("linkType", linkType);
		intent.putExtra("linkUrl", linkUrl);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityFragmentMain.class.getSimpleName(),
				context.getClass().getSimpleName(), "0", null, null);
	}

	/**
	 * 展示 web 页面
	 *
	 * @param url
	 * @param context
	 * @param js
	 *            需要添加的js字符串
	 */
	public static void showWebView(Context context, String url, String js, boolean isWebLogin) {
		// This overload and the next both open ActivityWeb but fill different keys (js and
		// web_login here; title, id and share there), so any key a caller leaves out is simply
		// absent from the Intent.
		Intent intent = new Intent(context, ActivityWeb.class);
		intent.putExtra("url", url);
		intent.putExtra("js", js);
		intent.putExtra("web_login", isWebLogin);
		context.startActivity(intent);
		// Unlike most reports, the page value here is the URL being opened.
		JDReportUtil.getInstance().sendPagePv(ActivityWeb.class.getSimpleName(), context.getClass().getSimpleName(),
				url, null, null);
	}
	/**
	 * 展示带标题的 web 页面
	 *
	 * @param url
	 * @param context
	 * @param amsBid
	 */
	public static void showWebView(Context context, String url,String title,long amsBid, boolean shareTag) {
		Intent intent = new Intent(context, ActivityWeb.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		// The long amsBid travels under the generic key "id", so the web screen has to read it as
		// a long to get it back.
		intent.putExtra("id", amsBid);
		intent.putExtra("share", shareTag);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityWeb.class.getSimpleName(), context.getClass().getSimpleName(),
				url, null, null);
	}
	/**
	 * 展示公告详情
	 *
	 * @param context
	 * @param announcedId
	 *            公告 id
	 */

	public static void showAnnouncedDetail(Context context, long announcedId, String announcedTitle) {
		Intent intent = new Intent(context, ActivityAnnouncedDetails.class);
		// Keys come from constants on the target class, so both sides use the same strings. This
		// screen sends no page-view report.
		intent.putExtra(ActivityAnnouncedDetails.ANNOUNCED_ID, announcedId);
		intent.putExtra(ActivityAnnouncedDetails.ANNOUNCED_TITLE, announcedTitle);
		context.startActivity(intent);
	}

	/**
	 * 展示活动详情
	 *
	 * @param actId
	 *            活动id
	 * @param brandId
	 *            品牌Id
	 */

	public static void showActDetail(Context context, long actId, long brandId) {
		// AppSession is cleared before the Intent is even built, so anything the previous screen
		// left there is gone before ActivityActDetail is created.
		AppSession.getInstance().clearSession();
		Intent intent = new Intent(context, ActivityActDetail.class);
		intent.putExtra("act_id", actId);
		intent.putExtra("brand_id", brandId);
		context.startActivity(intent);
		// actId is reported twice, as the third and fifth values, via String.valueOf, so 1024
		// becomes "1024". brandId is not reported.
		JDReportUtil.getInstance().sendPagePv(ActivityActDetail.class.getSimpleName(),
				context.getClass().getSimpleName(), String.valueOf(actId), null, String.valueOf(actId));
	}

	/**
	 * 登陆界面
	 *
	 * @param activity
	 */
	public static void showLogin(Activity activity) {
		Intent intent = new Intent(activity, ActivityLogin.class);
		activity.startActivity(intent);
		// Runs right after startActivity so the login screen slides down in while the current one
		// stays in place. This call needs an Activity, which is why the method takes one instead
		// of a Context.
		activity.overridePendingTransition(R.anim.slide_down_in, R.anim.stay);
		JDReportUtil.getInstance().sendPagePv(ActivityLogin.class.getSimpleName(),
				activity.getClass().getSimpleName(), "", null, "");
	}

	/**
	 * 打电话，调用系统Activity
	 *
	 * @param context
	 * @param telephone
	 */
	public static void showPhone(Context context, String telephone) {
		try {
			// ACTION_DIAL only prefills the dialer and does not place the call, so no call
			// permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// Hyphens are stripped before building the tel: URI, so "010-1234-5678" becomes
			// "tel:01012345678". A null number throws here and the catch swallows it, so nothing
			// opens.
			Uri data = Uri.parse("tel:" + telephone.replace("-", ""));
			intent.setData(data);
			// resolveActivity returns null when no installed app can dial, so the start is skipped
			// instead of throwing.
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 打电话，调用系统Activity
	 *
	 * @param context
	 * @param phoneUri
	 */
	public static void showPhone(Context context, Uri phoneUri) {
		try {
			Intent intent = new Intent(Intent.ACTION_DIAL);
			// The URI is used exactly as given, with no hyphen stripping, so the caller must pass
			// a complete tel: URI.
			intent.setData(phoneUri);
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 意见反馈
	 *
	 * @param context
	 */
	public static void showFeedBack(Context context) {
		Intent intent = new Intent(context, ActivityFeedback.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityFeedback.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}

	/**
	 * 更多界面
	 * @param context
	 */
	public static void showMore(Context context) {
		Intent intent = new Intent(context, ActivityMore.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityMore.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}

	/**
	 * 我的收藏
	 *
	 * @param context
	 */
	public static void showFav(Context context, int type) {
		Intent intent = new Intent(context, ActivityFav.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityFav.class.getSimpleName(), context.getClass().getSimpleName(),
				null, null, null);
	}

	/**
	 * 浏览历史
	 * @param context
	 */
	public static void showHistory(Context context) {
		Intent intent = new Intent(context, ActivityHistory.class);
		context.startActivity(intent);
	}

	/**
	 * 今日疯抢
	 * @param context
	 */
	public static void showKillToday(Context context) {
		Intent intent = new Intent(context, ActivityKillTody.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityKillTody.class.getSimpleName(), context.getClass().getSimpleName(),
				null, null, null);
	}
	public static void showRegist(Context context, int type) {
		Intent intent = new Intent(context, ActivityRegistAndFind.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityRegistAndFind.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}

	/**
	 * 
	 * @param actId 活动id
	 * @param skuId 商品id
	 * @param name  商品名称
	 */
	public static void showProductDetail(Context context, long actId, String skuId,
			String name,String imgUrl, boolean actCart) {
		Intent intent = new Intent(context, ActivityProductDetail.class);
		intent.putExtra("actId", actId);
		// skuId goes in as a String and actId as a long, so the receiver must read each with the
		// matching getter.
		intent.putExtra("skuId", skuId);
		intent.putExtra("name", name);
		intent.putExtra("imgUrl", imgUrl);
		intent.putExtra("actCart", actCart);
		context.startActivity(intent);
		// skuId fills both the third and fourth report values. actId becomes the fifth by
		// concatenation with "", so 88 becomes "88".
		JDReportUtil.getInstance().sendPagePv(ActivityProductDetail.class.getSimpleName(),
				context.getClass().getSimpleName(), skuId, skuId, actId + "");
	}

	/**
	 * 分享
	 * @param context
	 */
	public static void showShare(Context context, ShareInfo shareInfo) {
		Intent intent = new Intent(context, WXEntryActivity.class);
		// The ShareInfo is stored under its own fully qualified class name, so the share screen
		// must use that same name as the key.
		intent.putExtra(ShareInfo.class.getName(), shareInfo);
		context.startActivity(intent);
	}

	public static void showShoppingCart(Context context) {
		Intent actIntent = new Intent(context, ActivityShoppingCart.class);
		context.startActivity(actIntent);
		JDReportUtil.getInstance().sendPagePv(ActivityShoppingCart.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}

	public static void showJDSale(Context context) {
		Intent actIntent = new Intent(context, ActivityJDSale.class);
		context.startActivity(actIntent);
		JDReportUtil.getInstance().sendPagePv(ActivityJDSale.class.getSimpleName(), context.getClass().getSimpleName(),
				null, null, null);
	}

	public static void showGallery(Context context, ArrayList<String> images, int index) {
		Intent intent = new Intent(context, ActivityGallery.class);
		// The ArrayList is matched to putExtra's Serializable overload. index is sent alongside it
		// without being compared to the list size.
		intent.putExtra("images", images);
		intent.putExtra("index", index);
		context.startActivity(intent);
	}

	public static void startSystemService(Context context, int command, Bundle bundle) {
		Intent intent = new Intent(context, SystemNotifyService.class);
		// The command is put in first and the bundle's entries are merged after it, so a bundle
		// key named "command.key" would replace the command. A null bundle adds nothing.
		intent.putExtra("command.key", command);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Starts SystemNotifyService rather than an activity; every call hands a fresh Intent to
		// the service.
		context.startService(intent);
	}

	public static void showAdActivity(Context context) {
		Intent intent = new Intent(context, ActivityAd.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityAd.class.getSimpleName(), context.getClass().getSimpleName(), null, null, null);
	}

	public static void showForgetPwd(Context context) {
		Intent intent = new Intent(context, ActivityForgetPwd.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityForgetPwd.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}

	public static void showCodeActivity(Context context) {
		Intent intent = new Intent(context, ActivityCode.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityCode.class.getSimpleName(), context.getClass().getSimpleName(), null, null, null);
	}
	/**
	 * 签到
	 */
	public static void showSignIn(Context context) {
		context.startActivity(new Intent(context, ActivitySignIn.class));
		JDReportUtil.getInstance().sendPagePv(ActivitySignIn.class.getSimpleName(), context.getClass().getSimpleName(),
				null, null, null);
	}

	public static void showCalendar(Context context, HashMap<String, Integer> countmax, long gestCount) {
		Intent intent = new Intent(context, ActivityCalendar.class);
		// countmax is attached only when it is non-null, so the calendar finds the "days" key
		// absent rather than holding null. "count" is always set.
		if (countmax != null) {
			intent.putExtra("days", countmax);
		}
		intent.putExtra("count", gestCount);
		context.startActivity(intent);
	}

	public static void showNullActivity(Context context) {
		Intent intent = new Intent(context, ActivityNull.class);
		context.startActivity(intent);
	}

	public static void showLeaderBroad(Context context) {
		Intent intent = new Intent(context, ActivityLeaderBroad.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityLeaderBroad.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}
	public static void showSignExplanation(Context context) {
		Intent intent = new Intent(context, ActivitySignExplanation.class);
		context.startActivity(intent);
	}
	/**
	 * 即将开抢
	 *
	 * @param context
	 */
	public static void showComingDeals(Context context) {
		Intent intent = new Intent(context, ActivityComingDeals.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityComingDeals.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}
	/**
	 * 发现好货
	 *
	 * @param context
	 */
	public static void showHotActivity(Context context) {
		Intent intent = new Intent(context, ActivityHot.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityHot.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}
	/**
	 * 优惠券中心
	 *
	 * @param context
	 */
	public static void showCouponCenter(Context context) {
		Intent intent = new Intent(context, ActivityCouponCenter.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityCouponCenter.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}
	/**
	 * 弹窗跳转页面
	 *
	 * @param context
	 */
	public static void showPopupAd(Context context ,int linkType, String linkUrl) {
		Intent intent = new Intent(context, ActivityPopUpAd.class);
		// These are the same keys showMain uses, so both screens receive a link in the same form.
		intent.putExtra("linkType", linkType);
		intent.putExtra("linkUrl", linkUrl);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityPopUpAd.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}

	public static void showFinal(Context context) {
		Intent intent = new Intent(context, ActivityFinal.class);
		context.startActivity(intent);
		JDReportUtil.getInstance().sendPagePv(ActivityFinal.class.getSimpleName(),
				context.getClass().getSimpleName(), null, null, null);
	}

	public static void showBrowser(Context context, String url) {
		try {
			// Uri.parse throws on a null url, and startActivity throws when no app handles the
			// link because resolveActivity is not checked first. The catch swallows both cases.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}
	/**
	 * 签到领取京豆成功提示
	 * @param context
	 * @param text 京豆数量
	 */
	public static void showJingBeanHintSuccess(Context context, String text) {
		Intent intent = new Intent(context, ActivitySignInHints.class);
		intent.putExtra("text", text);
		context.startActivity(intent);
	}

	public static void showWxLogin(Context context, String url, String token) {
		// The positional arguments fill in url, app id and token in that order. For example, url
		// U, id A and token T give "U?appid=A&token=T&succcb=" followed by the fixed callback. url
		// must not already carry a query string, because "?" is always added.
		url = String.format("%1$s?appid=%2$s&token=%3$s&succcb=openApp.jdMobile://communication", url,
				LoginUtils.getInstance().getAppID(), token);
		Intent intent = new Intent(context, ActivityBindWebView.class);
		intent.putExtra("url", url);
		intent.putExtra("token", token);
		// The request below casts context to BaseActivity, so any other Context throws
		// ClassCastException. The result comes back to that activity with request code 1001.
		intent.putExtra("callBackActivity", ActivityLogin.class.getName());
		((BaseActivity)context).startActivityForResult(intent, 1001);
	}
}
