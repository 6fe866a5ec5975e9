/*
 * Shows a web page from the launching Intent in a WebView and turns some in-page links into native
 * app screens. onCreate loads the Intent URL directly, or through getToken when the user is logged
 * in and the web-login extra is set. Every in-page navigation goes through
 * MyWebViewClient.shouldOverrideUrlLoading, which opens native screens, requests a payment URL,
 * hands other schemes to the system, or loads the URL itself and stores it in lastUrl.
 * MyWebViewLoadListener updates the progress bar and title and injects the optional script after
 * each page. The field mUrl is shared: navigation overwrites it, and both back handlers read it.
 */
package com.jd.redapp.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.jd.redapp.AppSession;
import com.jd.redapp.R;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.RequestManager;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.base.BCLocaLightweight;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.entity.ProductJumpLink;
import com.jd.redapp.entity.ShareUrlEntity;
import com.jd.redapp.json.JGson;
import com.jd.redapp.net.request.GenToken2Request;
import com.jd.redapp.net.request.PayUrlRequest;
import com.jd.redapp.util.DialogFactory;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.JDWebViewClient;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.UIHelper;
import com.jd.redapp.wxapi.ShareInfo;

import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

/**
 * Covers enabling JavaScript in onCreate and the locale-free toLowerCase calls in
 * shouldOverrideUrlLoading.
 */
@SuppressLint({ "SetJavaScriptEnabled", "DefaultLocale" })
public class ActivityWeb extends BaseActivity {

	// Keys of Intent extras: ID, NAME and SHARE configure sharing, URL_EXTRA is the page to load,
	// JS_EXTRA is a script URL injected after each page finishes, and WEB_LOGIN asks for a token
	// first.
	public static final String ID = "id";
	public static final String URL_EXTRA = "url";
	public static final String JS_EXTRA = "js";
	public static final String SHARE = "share";
	public static final String NAME = "title";
	public static final String WEB_LOGIN = "web_login";

	// Item ids that onNavigationItemClick switches on.
	public static final int NB_BACK = 1;
	public static final int NB_SHARE = 3;
	public static final int NB_CLOSE = 2;

	// Compared against the lowercased URL scheme, so shouldOverrideUrlLoading lowercases this
	// constant as well; matching URLs go to praseJDMobile2.
	public static final String UPAY_DATA_SCHEME2 = "openApp.redMobile";

	// Already lowercase; URLs whose scheme starts with it go to praseJDMobile.
	public static final String UPAY_DATA_SCHEME = "openapp.mallmobile";

	private NavigationBarItem mBackItem;
	private NavigationBarItem mCloceItem;
	private NavigationBarItem mShareItem;

	private ProgressBar mProgressBar;

	// Set only when sharing is enabled, from the initial URL, so it does not follow later
	// navigation.
	private String mShareUrl;
	private String mShareTitle;
	private String mJS;
	private long mShareId;
	private boolean mShare = false;
	private String mOldUrl;
	private MyWebViewClient myWebViewClient;

	// Starts as the Intent URL and is replaced by each URL seen in shouldOverrideUrlLoading; the
	// back handlers test it for the pay page, and getToken appends it to the token URL.
	String mUrl;
	WebView mWebView;

	// Product-page markers; the id is cut out between "product/" and ".html".
	final String M_PRODUCT = "red.m.mall.example/product";
	final String M_PRODUCT2 = "m.red.mall.example/product";
	final String M_JD_PRODUCT = "m.mall.example/product";
	// Product page whose id is read from the wareId query parameter instead.
	final String M_SHANGOU_PRODUCT = "item.m.mall.example/ware";

	// Compared with equals, so only these exact strings, with no trailing slash or path, trigger
	// sendCartGoHome.
	final String M_JD_HOME = "http://mall.example";
	final String M_JD_HOME_1 = "http://m.mall.example";
	final String M_JD_HOME_2 = "http://www.mall.example";
	// While mUrl contains this, back closes the activity instead of going back in history.
	final String M_JD_PAY_PAGE = "pay.m.mall.example/cpay/index.html";

	// Kept in a field so the dialog's click listeners can dismiss it.
	Dialog mDialog;

	public ActivityWeb() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// Read before InitNavegationBar, because that method adds the share item only when mShare
		// is true; a missing ID gives -1.
		if (getIntent() != null) {
			mShare = getIntent().getBooleanExtra(SHARE, false);
			mShareId = getIntent().getLongExtra(ID, -1);
			mShareTitle = getIntent().getStringExtra(NAME);
		}

		InitNavegationBar();

		mWebView = (WebView) findViewById(R.id.activity_web);
		mProgressBar = (ProgressBar) findViewById(R.id.activity_webview_progress);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		webSettings.setBuiltInZoomControls(true); // 显示放大缩小 controler
		// Appends a marker to the default user agent so pages can tell they run inside the app.
		webSettings.setUserAgentString(webSettings.getUserAgentString()
				+ " mallsg android");

		myWebViewClient = new MyWebViewClient(mWebView);
		myWebViewClient.setOnWebViewLoadListener(new MyWebViewLoadListener());

		mWebView.setWebViewClient(myWebViewClient);
		mUrl = getIntent().getStringExtra(URL_EXTRA);
		mJS = getIntent().getStringExtra(JS_EXTRA);
		JDReportUtil.getInstance().sendWebLoad(this, mWebView, mUrl);
		if (mShare) {
			mShareUrl = mUrl;
		}

		// Only a logged-in session plus WEB_LOGIN takes the token path; getToken loads the page
		// itself when the request succeeds or fails.
		if (AppSession.getInstance().isLogin()
				&& getIntent().getBooleanExtra(WEB_LOGIN, false)) {
			getToken();

		} else {
			mWebView.loadUrl(mUrl);
		}

		LogUtils.e("TK", "---------onCreate --- url -- " + mUrl);

	}

	// Back and close go in the primary group; the share item is added to the secondary group only
	// when mShare is set.
	private void InitNavegationBar() {
		NavigationBar navigationBar = getNavigationBar();
		navigationBar.setDisplayOptions(4);
		mBackItem = navigationBar.newNavigationBarItem(NB_BACK, null,
				R.drawable.ic_back, 3);
		navigationBar.getPrimaryNavigationBarItemGroup().addNavigationBarItem(
				mBackItem);
		mCloceItem = navigationBar.newNavigationBarItem(NB_CLOSE, null,
				R.drawable.ic_web_close, 3);
		navigationBar.getPrimaryNavigationBarItemGroup().addNavigationBarItem(
				mCloceItem);

		if (mShare) {
			mShareItem = navigationBar
					.newNavigationBarItem(NB_SHARE, null,
							R.drawable.ic_product_share, 5);
			navigationBar.getSecondaryNavigationBarItemGroup()
					.addNavigationBarItem(mShareItem);
		}
	}

	@Override
	public void onNetworkChanged() {

	}

	@Override
	public void onNavigationItemClick(NavigationBarItem item) {
		super.onNavigationItemClick(item);
		switch (item.getId()) {

		case NB_BACK:
			// Same rule as onKeyDown: history, a non-empty mUrl and not the pay page are all
			// needed to go back, otherwise the activity finishes.
			if (mWebView.canGoBack() && !TextUtils.isEmpty(mUrl)
					&& !mUrl.contains(M_JD_PAY_PAGE))
				mWebView.goBack();
			else
				finish();
			break;
		case NB_SHARE:

			shareHotAct();
			break;
		case NB_CLOSE:
			finish();
			break;

		default:
			break;
		}

	}

	// Matched against lastUrl in shouldOverrideUrlLoading; SUBMIT is also checked in setTitle.
	static final String ORDER = "order.html";
	static final String SUBMIT = "submit.html";

	// Picks a title from substrings of url; the first matching branch wins and other URLs leave
	// the title unchanged. For example, ".../getMyOrderInfo?id=1" sets order_detail. A submit URL
	// also runs a script that passes the page HTML to window.local_obj.showSource.
	public void setTitle(String url) {
		if (url == null || url.equals(""))
			return;

		if (url.contains(SUBMIT)) {
			mWebView.loadUrl("javascript:window.local_obj.showSource('<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}
		if (url.contains("pay.action") || url.contains("waite4Payment.html")
				|| url.contains("orders.html")) {
			getNavigationBar().setTitle(R.string.webview_order_center_title);
		} else if (url.contains("oneorderdetail.html")
				|| url.contains("pay/register.action")) {
			getNavigationBar()
					.setTitle(R.string.webview_order_center_title);
		} else if (url.contains("getMyOrderInfo")) {
			getNavigationBar().setTitle(R.string.order_detail);
		}
	}

	// Takes everything after the first "params=", URL-decodes it as UTF-8 and parses it as
	// ProductJumpLink JSON. Without "params=", indexOf gives -1, so -1+7 = 6 and the first six
	// characters are dropped.
	public void praseJDMobile(String data) {
		String params = data.substring(data.indexOf("params=")
				+ "params=".length(), data.length());

		try {
			String json = URLDecoder.decode(params, "utf-8");
			Gson gson = JGson.instance().gson();
			ProductJumpLink link = gson.fromJson(json, ProductJumpLink.class);
			if (link != null) {
				// landingPageId must parse as a long. If it does not, the catch opens the detail
				// screen by skuId alone with -1 when skuId is present.
				try {
					UIHelper.showProductDetail(this,
							Long.parseLong(link.landingPageId), link.skuId, "",
							"", false);

				} catch (Exception e) {
					e.printStackTrace();
					if (TextUtils.isEmpty(link.skuId)) {
						if (!TextUtils.isEmpty(link.shopId)) {
							String shopUrl = "http://shop.m.mall.example/?shopId="
									+ link.shopId;
						}
					} else {
						UIHelper.showProductDetail(this, -1, link.skuId, "",
								"", false);
					}
				}
			}
		} catch (Exception e) {
		}

	}

	// Same extraction as praseJDMobile, but loads jumpUrl in this WebView only when it is http or
	// https; returns whether it loaded anything.
	public boolean praseJDMobile2(String data) {
		String params = data.substring(data.indexOf("params=")
				+ "params=".length(), data.length());
		boolean jumped = false;
		try {
			String json = URLDecoder.decode(params, "utf-8");
			Gson gson = JGson.instance().gson();
			ProductJumpLink link = gson.fromJson(json, ProductJumpLink.class);
			if (link != null && !TextUtils.isEmpty(link.jumpUrl)
					&& isWebUrl(link.jumpUrl)) {
				mWebView.loadUrl(link.jumpUrl);
				jumped = true;
			}
		} catch (Exception e) {
		}

		return jumped;

	}

	private boolean isWebUrl(String url) {
		String scheme = Uri.parse(url.trim()).getScheme();
		return scheme != null
				&& ("http".equalsIgnoreCase(scheme) || "https"
						.equalsIgnoreCase(scheme));
	}

	private class MyWebViewLoadListener implements JDWebViewClient.OnWebViewLoadListener {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public void onLoadResource(WebView view, String url) {

		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// Runs after every finished page, so the script element is added again on each page
			// load.
			if (!TextUtils.isEmpty(mJS)) {
				view.loadUrl("javascript:" + getJs());
			}

		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Progress 100 hides the bar; any lower value updates it and shows it again, so the
			// bar reappears when a new load reports progress.
			if (100 == newProgress)
				mProgressBar.setVisibility(View.GONE);
			else {
				mProgressBar.setProgress(newProgress);
				if (mProgressBar.getVisibility() == View.GONE)
					mProgressBar.setVisibility(View.VISIBLE);
			}

		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			if (TextUtils.isEmpty(title)) {
				getNavigationBar().setTitle(R.string.app_name);
			} else if (title.contains("http") || title.contains("com")) {
				getNavigationBar().setTitle(R.string.app_name);
			} else {
				getNavigationBar().setTitle(title);
			}
		}

	}

	class MyWebViewClient extends JDWebViewClient {

		public MyWebViewClient(WebView mWebView) {
			super(mWebView);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogUtils.e("TK", "---------shouldOverrideUrlLoading --- url -- "
					+ url);
			// Stored before any check, so the back handlers see the newest target even when a
			// native screen opens instead.
			mUrl = url;
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			boolean isFilter = true;
			if (scheme == null) {
				isFilter = true;
			} else {
				LogUtils.e("TK", "----------------url = " + url);
				LogUtils.e("TK", "----------------scheme = " + scheme);
				String schemeLower = scheme.toLowerCase();
				// The "http" prefix already covers https.
				if (schemeLower.startsWith("http")
						|| schemeLower.startsWith("https")) {
					// A product link clicked from an order-detail page: the lowercased URL is
					// split on "/" and the segment after "product" is cut at its first ".", so
					// ".../product/12345.html" gives 12345. If no segment is "product", the last
					// segment is parsed. A parse failure or overflow leaves 0, and the URL is then
					// loaded normally.
					if (url.contains("/product/") && null != lastUrl
							&& lastUrl.contains("oneorderdetail")) {
						String[] info = url.toLowerCase().split("/");
						int productId = 0;
						String idStr = null;
						for (int i = 0; i < info.length; i++) {
							idStr = info[i];
							if (idStr.equals("product")) {
								if (i + 1 < info.length) {

									idStr = info[i + 1];
									if (idStr.indexOf(".") != -1)
										idStr = idStr.substring(0,
												idStr.indexOf("."));
									break;
								}
							}

						}

						if (null != idStr) {
							try {
								productId = Integer.parseInt(idStr);
							} catch (Exception e) {
							}

							if (productId != 0) {
								UIHelper.showProductDetail(ActivityWeb.this,
										-1, String.valueOf(productId), "", "",
										false);
								isFilter = true;
								return isFilter;
							}
						}
					} else if (url.contains("payOnLine.html")) {
						// Takes sid up to the next "&" or the end, so
						// "payOnLine.html?sid=ab12&x=1" gives "ab12". The pay URL is requested
						// asynchronously and loaded when it arrives. An empty sid falls through to
						// a normal load.
						int indexSid = url.indexOf("sid=");
						if (-1 != indexSid) {
							String sid = url.substring(indexSid
									+ "sid=".length(), url.length());
							int indexOfSidSub = sid.indexOf("&");
							if (-1 == indexOfSidSub)
								indexOfSidSub = sid.length();
							if (-1 != indexOfSidSub) {
								sid = sid.substring(0, indexOfSidSub);
								if (!TextUtils.isEmpty(sid)) {
									PayUrlRequest payUrlRequest = new PayUrlRequest(
											new ResponseListener<String>() {

												@Override
												public void onResponse(String reponse) {
													if (!TextUtils
															.isEmpty(reponse)) {
														JDReportUtil
																.getInstance()
																.sendWebLoad(
																		ActivityWeb.this,
																		mWebView,
																		reponse);
														mWebView.loadUrl(reponse);
													}
												}
											},
											new ErrorListener<Exception>() {
												@Override
												public void onErrorResponse(Exception error) {
													showMessage(R.string.volley_error_connection_fail);
												}
											});

									payUrlRequest.setArgs(new Object[] { sid });
									RequestManager.getInstance().addRequest(
											payUrlRequest);
									return true;
								}
							}
						}
					} else if ((null != lastUrl && (lastUrl
							.contains(ORDER) || lastUrl.contains(SUBMIT)))
							&& !url.contains("orderByM")
							&& !url.contains("pay.m.mall.example")) {
						UIHelper.showWebView(ActivityWeb.this, url, null, false);
						isFilter = true;
						return isFilter;
					} else if (url.contains(M_PRODUCT)
							|| url.contains(M_PRODUCT2)
							|| url.contains(M_JD_PRODUCT)) {
						// If ".html" is missing, indexOf returns -1 and substring throws, so this
						// returns false and the WebView loads the link itself. For example,
						// ".../product/987.html?x" gives "987".
						try {
							url = url.substring(url.indexOf("product/")
									+ "product/".length(), url.length());
							url = url.substring(0, url.indexOf(".html"));
							UIHelper.showProductDetail(ActivityWeb.this, -1,
									url, "", "", false);
							isFilter = true;
						} catch (Exception e) {
							e.printStackTrace();
							isFilter = false;
						}
						return isFilter;
					} else if (url.contains(M_SHANGOU_PRODUCT)) {
						try {
							url = uri.getQueryParameter("wareId");
							// No wareId means return false, so the WebView loads the page itself.
							if (TextUtils.isEmpty(url))
								return false;
							UIHelper.showProductDetail(ActivityWeb.this, -1,
									url, "", "", false);
							isFilter = true;
						} catch (Exception e) {
							e.printStackTrace();
							isFilter = false;
						}
						return isFilter;
					} else if (url.equals(M_JD_HOME)
							|| url.equals(M_JD_HOME_1)
							|| url.equals(M_JD_HOME_2)) {
						BCLocaLightweight.sendCartGoHome(ActivityWeb.this);
						isFilter = true;
						return isFilter;
					} else if (url.contains("p.m.mall.example/cart/cart.action?sid=")) {

						finish();
						return true;
					} else if (url.contains("home.m.mall.example/newAllOrders/orderSort")) {
						// The order-sort page is not loaded; both dialog buttons only dismiss it.
						mDialog = DialogFactory.creatWebUnClickDialog(
								ActivityWeb.this, new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mDialog.dismiss();

									}
								}, new android.view.View.OnClickListener() {

									@Override
									public void onClick(View v) {
										mDialog.dismiss();

									}
								});
						return true;
					} else if (parseActId(url) != null) {
						Long actId = parseActId(url);
						if (actId != null) {
							UIHelper.showActDetail(ActivityWeb.this, actId, -1);
							return true;
						}
					}
					// Default path: report the load, load it in this WebView, and remember it as
					// lastUrl for the order checks on the next navigation.
					JDReportUtil.getInstance()
							.sendWebLoad(ActivityWeb.this, mWebView, url);
					view.loadUrl(url);
					lastUrl = url;
					isFilter = true;
				} else if (schemeLower.startsWith(UPAY_DATA_SCHEME)) {
					isFilter = true;
					praseJDMobile(url);
					LogUtils.e("TK", "---------------scheme- = " + schemeLower);

				} else if (schemeLower.startsWith(UPAY_DATA_SCHEME2.toLowerCase())) {
					isFilter = true;
					praseJDMobile2(url);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					isFilter = true;
				}
			}
			return isFilter;
		}

	}

	// 当用户按下手机上的BACK键时，程序会回调该方法。
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always consumes the back key; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (mWebView.canGoBack() && !TextUtils.isEmpty(mUrl)
					&& !mUrl.contains(M_JD_PAY_PAGE))
				mWebView.goBack(); // goBack()表示返回WebView的上一页面
			else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private String getJs() {
		String name = "newscript";
		String src = mJS;
		String script = name + ".src=\"" + src + "\";";
		return "var " + name
				+ " = document.createElement(\"script\");" + script
				+ "document.body.appendChild(" + name + ");";
	}

	private void shareHotAct() {
		ShareInfo info = new ShareInfo();
		info.mShareUrl = mShareUrl;
		// With a title, the description is formatted from hot_share_content; without one, a fixed
		// string is used.
		if (TextUtils.isEmpty(mShareTitle)) {
			info.mShareDes = getString(R.string.hot_share_content2);
		} else {
			info.mShareDes = String.format(
					getString(R.string.hot_share_content), mShareTitle);
		}
		info.mShareLogo = getString(R.string.app_logo_url);
		info.mShareTitle = getString(R.string.hot_title);
		info.mId = mShareId;
		UIHelper.showShare(this, info);
	}

	private Long parseActId(String url) {
		String patStr = "https?://(?:red\\.m|m\\.red)\\.mall\\.example/detail/([0-9]*)\\.html";

		Pattern pattern = Pattern
				.compile(patStr);
		Matcher matcher = pattern.matcher(url);
		while (matcher.find()) {
			try {
				return Long.parseLong(matcher.group(1));
			} catch (Exception e) {

			}
		}
		patStr = "https?://(?:red\\.m|m\\.red)\\.mall\\.example/detail/([0-9]*)_([0-9]*)\\.html";
		pattern = Pattern.compile(patStr);
		matcher = pattern.matcher(url);
		while (matcher.find()) {
			try {
				return Long.parseLong(matcher.group(1));
			} catch (Exception e) {

			}
		}
		return null;
	}

	private void getToken() {

		// On code 1 with a non-empty body.url, the two strings are joined directly: body.url "A"
		// and mUrl "B" load "AB". Any other response, or an error, loads mUrl unchanged. Both
		// paths dismiss the progress dialog shown before the request is queued.
		GenToken2Request request = new GenToken2Request(this,
				new ResponseListener<ShareUrlEntity>() {

					@Override
					public void onResponse(ShareUrlEntity response) {

						dismissProgressDialog();
						if (response != null && 1 == response.code
								&& response.body != null
								&& !TextUtils.isEmpty(response.body.url)) {
							String url = response.body.url + mUrl;
							mWebView.loadUrl(url);
						} else {
							mWebView.loadUrl(mUrl);
						}
					}

				}, new ErrorListener<Exception>() {

					@Override
					public void onErrorResponse(Exception error) {
						dismissProgressDialog();
						mWebView.loadUrl(mUrl);

					}
				});
		showProgressDialog(true);
		RequestManager.getInstance().addRequest(request);
	}

}
