/*
 * Shows the About page in the inherited web view: on create it starts AboutPageRequest, and when
 * the reply passes checkResult and carries a result, it loads that string as the page address.
 */
package com.jd.redapp.ui.setting;

import android.os.Bundle;
import android.os.Message;

import com.jd.redapp.net.AboutPageRequest;
import com.jd.redapp.net.Request;
import com.jd.redapp.net.RequestRunner;
import com.jd.redapp.ui.WebActivity;

/**
 * 关于: the web page whose address the server gives (AboutPageRequest).
 */
public class AboutActivity extends WebActivity {

	private static final int MSG_ABOUT_URL = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showLoading(true);
		RequestRunner.doRequest(new AboutPageRequest(this), new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				Request r = (Request) msg.obj;
				// Nothing is loaded once act.get() returns null, or when the request failed or
				// returned no address.
				if (act.get() != null && checkResult(r) && r.resultObj != null) {
					url = (String) r.resultObj;
					webview.loadUrl(url);
				}
			}
		}, MSG_ABOUT_URL);
	}
}
