/*
 * Shows a web page in a WebView built at runtime, sets the title bar from the current URL, and
 * hands some links to native screens or to payment. onCreate configures the WebView, adds vt=1 to
 * the start URL and installs MyJDWebViewClient, whose callbacks reach this activity's
 * load-listener methods and setTitle. Order-submit success is found by injecting JavaScript that
 * passes the page HTML to InJavaScriptLocalObj, which posts to handler so the title bar changes on
 * the UI thread. A pay-scheme link starts a request whose response reaches handler; handler sets
 * unionPay and launches payment, and onResume then reads the payment result.
 */
package com.jd.redapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ja.analytics.MobJaAgent;
import com.jd.redapp.util.JDWebViewClient;
import com.jd.redapp.R;
import com.jd.redapp.common.Base2M;
import com.jd.redapp.config.WebConfig;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.net.UnionPayRequest;
import com.jd.redapp.utils.Utils;
import com.unionpay.upomp.bypay.util.UPOMP;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class WebActivity extends BaseActivity implements JDWebViewClient.OnWebViewLoadListener {

	/**
	 * URL fragments that mark the order-fill and submit pages; setTitle, onBackPressed and link
	 * routing test them with contains, so any URL holding the fragment matches.
	 */
	static final String ORDER = "order.html";
	static final String SUBMIT = "submit.html";
	/**
	 * Intent extra key for the start URL, also used when order links relaunch this activity.
	 */
	public static final String URL = "url";

	public static final String SCROLL_HORI = "scroll_hori";
	public static final String SCROLL_VERTICAL = "scroll_vertical";

	protected String url;
	protected RelativeLayout main;
	protected TextView mTitle;
	protected TextView mClose;
	protected WebSettings webSetting;
	protected float density;
	String incometitle;
	TextView tvBackHome;
	private MyJDWebViewClient webViewClient;

	/**
	 * What value posted from InJavaScriptLocalObj; it must differ from 0, which the pay-request
	 * response uses.
	 */
	private final int MSG_SUBMIT_SUCCESS = 100;

	// 银联支付进行中
	private boolean unionPay;
	// 银联支付
	public static final String UPAY_DATA_SCHEME = "openapp.jdmobile";

	private Handler handler = new MyHandler(this) {
		public void handleMessage(Message msg) {

			// Checked before the activity lookup below: hides back, shows the close and back-home
			// buttons and sets the success title.
			if (msg.what == MSG_SUBMIT_SUCCESS) {
                mClose.setVisibility(View.VISIBLE);
                back.setVisibility(View.INVISIBLE);
                tvBackHome.setVisibility(View.VISIBLE);
                mTitle.setText(R.string.webview_success_title);
				return;
			}
			final Activity activity = act.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					Request request = (Request) msg.obj;
					String payInfo = null;
					if (request.resultStr != null) {
						try {
							JSONObject obj = new JSONObject(request.resultStr);
							// payInfo is assigned before "error" is read, so a missing "error" key
							// still leaves payInfo set; unparseable JSON or a missing "message"
							// leaves it null and starts no payment.
							payInfo = obj.getString("message");
							obj.getString("error");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (payInfo != null) {
						// Set so that onResume reads the payment result when the user comes back
						// from the payment screen.
						unionPay = true;
						Utils.doPay(WebActivity.this, payInfo);
					}
					break;
				}
			}
		}
	};

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weblayout);

		density = (getResources().getDisplayMetrics()).density;

		mTitle = (TextView) findViewById(R.id.tv_title);
		main = (RelativeLayout) findViewById(R.id.main);

		mClose = (TextView) findViewById(R.id.tv_close);
		tvBackHome = (TextView) findViewById(R.id.tv_back_home);
		// 默认不显示
		mClose.setVisibility(View.INVISIBLE);
		// Built in code rather than inflated; onDestroy removes it from main before destroying it.
		webview = new WebView(this);

		webSetting = webview.getSettings();
		webSetting.setJavaScriptEnabled(true);// 设置WebView是否允许执行JavaScript脚本，默认false，不允许
		webSetting.setUseWideViewPort(true);
		webSetting.setLoadWithOverviewMode(true);
		webViewClient = new MyJDWebViewClient(webview);
		webViewClient.setOnWebViewLoadListener(this);
		webview.setWebViewClient(webViewClient);
		main.addView(webview);

		url = getIntent().getStringExtra(URL);
		if (url != null) {
			String separater = "&";
			if (!url.contains("?")) {
				separater = "?";
			}

			if (!url.contains("vt=1")) {
				url = url + separater + "vt=1";
			}
			webview.loadUrl(url);
		}

		incometitle = getIntent().getStringExtra(TITLE);
		if (incometitle != null && !"".equals(title)) {
			// Strips ASCII and full-width colons, then cuts at the first "(" if it sits past index
			// 1; "Orders: (3)" becomes "Orders (3)", then "Orders ".
			incometitle = incometitle.replace(":", "");
			incometitle = incometitle.replace("：", "");
			int index = incometitle.indexOf("(");
			if (index > 1) {
				incometitle = incometitle.substring(0, index);
			}
			mTitle.setText(incometitle);
		}
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setWebChromeClient(new MyWebChromeClient());
		// Registered as local_obj, the name the javascript: URL in setTitle calls.
		webview.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		MobJaAgent.onEvent(this, "red_app_pv");

		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		tvBackHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(WebActivity.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	public void onResume() {
		super.onResume();
		// Reapplies the title bar for the start URL on each resume.
		setTitle(url);

		if (unionPay) {
			String payResult = UPOMP.getPayResult();
			// A result containing respCode 0000 opens the all-orders page; the flag is cleared
			// either way so later resumes don't read the result again.
			if (payResult != null && payResult.contains("<respCode>0000</respCode>")) {
				url = WebConfig.getURL(WebConfig.ORDER, this);
                Base2M.openUrl(this, getString(R.string.orders), url, WebConfig.ACTION_ALL_ORDERS, true);
            }
			unionPay = false;
		}
	}

	public void onBackPressed() {
		if (webview != null && webview.canGoBack()) {
			// 判断当前页面
			WebBackForwardList backForwardList = webview
					.copyBackForwardList();
			for (int i = 0; i < backForwardList.getSize(); i++) {
				WebHistoryItem item = backForwardList.getItemAtIndex(i);
				String currentUrl = item.getOriginalUrl();
				if (currentUrl != null) {

				} else {
					currentUrl = item.getUrl();
				}
			}

			// Uses the current entry's URL, falling back to its original URL; on a submit or order
			// page Back closes the activity instead of stepping back in history.
			WebHistoryItem currentItem = backForwardList.getCurrentItem();
			String currentUrl = currentItem.getUrl();
			if (currentUrl == null) {
				currentUrl = currentItem.getOriginalUrl();
			}
			if (currentUrl != null
					&& (currentUrl.contains(SUBMIT) || currentUrl
							.contains(ORDER))) {
				finish();
			} else {
				webview.goBack();
			}
		} else {
			super.onBackPressed();
		}
	}

	public void onDestroy() {
		if (webViewClient != null) {
			// The listener is cleared first so callbacks arriving during teardown don't reach this
			// activity.
			webViewClient.setOnWebViewLoadListener(null);
		}
		main.removeView(webview);
		super.onDestroy();
		webview.destroy();
	}

	protected void load() {
		if (webViewClient != null) {
			// Resets the client's state before reloading the current page.
			webViewClient.reset();
		}
		webview.reload();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (webview != null) {
			// The page is hidden while it loads; onPageFinished shows it again and onReceivedError
			// sets it GONE and shows the error text.
			webview.setVisibility(View.INVISIBLE);
		}
		showLoading(true);
	}

	@Override
	public void onLoadResource(WebView webview, String url) {
	}

	@Override
	public void onReceivedError(WebView webview, int errorCode,
			String description, String failingUrl) {
		if (webview != null) {
			webview.setVisibility(View.GONE);
		}
		showError(description);
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		if (webview != null) {
			webview.setVisibility(View.VISIBLE);
		}
		showLoading(false);
	}

	/**
	 * Branches are tested in order and the first substring match wins, so "repair/orders.html"
	 * must come before "orders.html", which it also contains. A null or empty URL leaves the bar
	 * as it is.
	 */
	public void setTitle(String url) {
		if (url != null && !url.equals("")) {
            if (url.contains(ORDER)) {
                mClose.setVisibility(View.INVISIBLE);
                back.setVisibility(View.VISIBLE);
                tvBackHome.setVisibility(View.GONE);
                mTitle.setText(R.string.webview_order_tianxie_title);
            } else if (url.contains(SUBMIT)) {
                // The submit page changes nothing here; the script sends the page HTML to
                // showSource, which decides whether the submit succeeded.
                webview.loadUrl("javascript:window.local_obj.showSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            } else if (url.contains("repair/orders.html")) {
                mClose.setVisibility(View.VISIBLE);
                back.setVisibility(View.INVISIBLE);
                tvBackHome.setVisibility(View.GONE);
                mTitle.setText(R.string.repair_return_goods);
                mClose.setText(R.string.webview_order_close);
            } else if (url.contains("pay.action")
                    || url.contains("waite4Payment.html")
                    || url.contains("orders.html")) {
                mClose.setVisibility(View.VISIBLE);
                back.setVisibility(View.INVISIBLE);
                tvBackHome.setVisibility(View.GONE);
                mTitle.setText(R.string.webview_order_center_title);
                mClose.setText(R.string.webview_order_close);
            } else if (url.contains("oneorderdetail.html")
                    || url.contains("pay/register.action")) {
                mClose.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                tvBackHome.setVisibility(View.GONE);
                mTitle.setText(R.string.webview_order_center_title);
                mClose.setText(R.string.webview_order_close);
			} else if (url.contains("union/index.html")){
				// 银联页面保持当前标题栏
            } else {
                // Any other page shows back and the title passed in the intent.
                back.setVisibility(View.VISIBLE);
                tvBackHome.setVisibility(View.GONE);
                mTitle.setText(incometitle);
            }
		}
	}

	final class InJavaScriptLocalObj {
		/**
		 * Runs on the WebView's JavaScript thread, so it only posts a message and leaves view
		 * changes to handler.
		 */
		public void showSource(String html) {
			if (html != null && html.contains("订单提交成功")) {
				handler.sendEmptyMessage(MSG_SUBMIT_SUCCESS);
			}
		}
	}

	final class MyWebChromeClient extends WebChromeClient {
	}

	@SuppressLint("DefaultLocale")
	public class MyJDWebViewClient extends JDWebViewClient {

		MyJDWebViewClient(WebView webview) {
			super(webview);
		}

		@SuppressLint("DefaultLocale")
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			setTitle(url);

			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if (scheme != null) {
				scheme = scheme.toLowerCase();
				if (scheme.startsWith("http") || scheme.startsWith("https")) {
					if (!url.contains("commentDetail")) {
						if (url.contains("/product/") && lastUrl != null
								&& lastUrl.contains("oneorderdetail")) {// 页面中的宝贝链接
							// Takes the segment after "product" and drops its extension:
							// ".../product/12345.html" gives 12345. A non-numeric or zero id
							// leaves pid at 0, so the link loads as a normal page below.
							String[] array = url.toLowerCase().split("/");
							String last = null;
							int pid = 0;
							for (int i = 0; i < array.length; i++) {
								last = array[i];
								if (last.equals("product") && (i + 1) < array.length) {
									last = array[i + 1];
									int index = last.indexOf(".");
									if (index >= 0) {
										last = last.substring(0, index);
									}
									break;
								}
							}
							if (last != null) {// 从url中获取id
								try {
									pid = Integer.parseInt(last);
								} catch (Exception e) {
								}
							}
							if (pid != 0) {
								Intent intent = new Intent();
								intent.setClass(WebActivity.this,
										GoodsDetailActivity.class);
								intent.putExtra(ID, pid);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								WebActivity.this.startActivity(intent);
								return true;
							}
						} else if ((lastUrl != null && (lastUrl.contains(ORDER) || lastUrl
								.contains(SUBMIT)))
								&& !url.contains("orderByM")) { // 订单页
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setClass(getBaseContext(), WebActivity.class);
							i.putExtra(TITLE, getString(R.string.page_orders));
							i.putExtra(URL, url);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							WebActivity.this.startActivity(i);

							return true;
						}

						// Same vt=1 rule as onCreate; lastUrl records the rewritten URL for the
						// next routing decision.
						if (!url.contains("vt=1")) {
							String separater = "";
							if (url.contains("?")) {
								separater = "&";
							} else {
								separater = "?";
							}
							url = url + separater + "vt=1";
						}
						webSetting.setJavaScriptEnabled(true);
						view.loadUrl(url);
						lastUrl = url;
					}

				} else if (scheme.startsWith(UPAY_DATA_SCHEME)) {
					UnionPayRequest request = new UnionPayRequest(
							WebActivity.this);
					// The params query value is JSON holding tokenKey; the request is sent with
					// what 0, which handler's case 0 receives. Missing params or tokenKey throws
					// and is caught, so nothing is sent.
					String inputParams = uri.getQueryParameter("params");
					try {
						JSONObject obj = new JSONObject(inputParams);
						String tokenKey = obj.getString("tokenKey");
						if (tokenKey != null) {
							request.setTokenKey(tokenKey);
							RequestRunner.doRequest(request, handler, 0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Other schemes go to any app that handles ACTION_VIEW; if none does, the
					// exception is caught and the link is dropped.
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri);
					try {
						WebActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView webview, String url) {
			super.onPageFinished(webview, url);
			// JavaScript is turned off on "/consultations/" pages and back on for any other page,
			// then the title bar follows the finished URL.
			if (url.contains("/consultations/")) {
				webSetting.setJavaScriptEnabled(false);
			} else {
				webSetting.setJavaScriptEnabled(true);
			}
			setTitle(url);
		}
	}

}
