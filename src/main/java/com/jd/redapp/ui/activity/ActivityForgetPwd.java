package com.jd.redapp.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.util.JDWebViewClient;
import com.jd.redapp.util.UIHelper;

/**
 * 忘记密码页面
 *
 */
public class ActivityForgetPwd extends BaseActivity {

	private WebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		getNavigationBar().setTitle(R.string.login_forget_pwd);
		getNavigationBar().setDisplayOptions(5);
		mWebView = (WebView) findViewById(R.id.activity_forget_web);
		WebSettings settings = mWebView.getSettings(); 
		// 支持js 
		settings.setJavaScriptEnabled(true);
		// Pages are always fetched fresh, never from the WebView cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//支持伸缩 
		settings.setBuiltInZoomControls(true);
		mWebView.setWebViewClient(new MyWebViewClient(mWebView));
		// The return URL is percent-encoded, so its own query stays one parameter value of the
		// outer URL.
		mWebView.loadUrl("https://plogin.m.shop.example/cgi-bin/m/mfindpwd?show_title=0&appid=100&returnurl=http%3a%2f%2fwjlogina%3fstatus%3dtrue%26action%3dlogin");
	}

	@Override
	public void onNetworkChanged() {
	}
	
	private class MyWebViewClient extends JDWebViewClient {

		public MyWebViewClient(WebView wv) {
			super(wv);
		}

		/**
		 * Always returns true, so the WebView never navigates by itself. Http(s) links are loaded
		 * here (the return link closes the screen), tel opens the dialer, and other schemes go
		 * nowhere.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			setTitle(url);
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// Resets the bar title on every link.
			getNavigationBar().setTitle(R.string.login_forget_pwd);
			if (scheme != null) {
				String s = scheme.toLowerCase();
				// The "http" prefix test also covers https.
				if (s.startsWith("http") || s.startsWith("https")) {
					// The reset's return link (the returnurl given to the page) closes this screen,
					// back to the login screen. The login page is never loaded, so that link leaves
					// the current page and lastUrl unchanged.
					if ("wjlogina".equals(uri.getHost())) {
						finish();
					} else if (!url.equals("https://plogin.m.shop.example/user/login.action")) {
						view.loadUrl(url);
						lastUrl = url;
					}

				} else if (s.startsWith("tel")) {
					UIHelper.showPhone(ActivityForgetPwd.this, uri);
				}
			}
			return true;
		}
	}

}
