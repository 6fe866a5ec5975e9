/*
 * Wraps WebView loading so that a failure blocks further navigation and page callbacks until
 * reset() is called. The constructor installs a private WebChromeClient on the given WebView. Both
 * clients forward events to one OnWebViewLoadListener, and the loadError flag set in
 * onReceivedError gates what they pass on.
 */
package com.jd.redapp.util;

import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JDWebViewClient extends WebViewClient{
	protected final String TAG = "JDWebViewClient";
	/**
	 * Set by onReceivedError and cleared only by reset(); while it is true, link loads are dropped
	 * and start and finish events are not forwarded.
	 */
	protected boolean loadError;
	protected String lastUrl;

	protected OnWebViewLoadListener mListener;
	
	public JDWebViewClient(WebView webview) {		
		JDWebChromeClient jdWebChromClient = new JDWebChromeClient();
		webview.setWebChromeClient(jdWebChromClient);
		loadError = false;
	}

	public final void setOnWebViewLoadListener(OnWebViewLoadListener l){
		mListener = l;
	}
	
	public final void reset(){
		loadError = false;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(!loadError){
			view.loadUrl(url);
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap favicon) {
		if(mListener != null && !loadError) mListener.onPageStarted(webview, url, favicon);
	}
	
	@Override
	public void onLoadResource(WebView webview, String url) {
		
		if(mListener != null) mListener.onLoadResource(webview, url);
	}
	
	@Override
	public final void onReceivedError(WebView webview, int errorCode,
			String description, String failingUrl) {
		loadError = true;
		// Stop the load and clear the view before the listener is told.
		webview.stopLoading();
		webview.clearView();
		if(mListener != null){
			LogUtils.e(TAG, "onReceivedError");
			mListener.onReceivedError(webview, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		if (mListener != null && !loadError)
			mListener.onPageFinished(webview, url);
	}

	private class JDWebChromeClient extends WebChromeClient{
		
		@Override
		public void onReceivedTitle(WebView webview, String title) {
			// A received title is treated as a finished page, reported with a null url, and then
			// the title itself is passed on.
			if (mListener != null && !loadError)
				mListener.onPageFinished(webview, null);
			if (mListener != null) mListener.onReceivedTitle(webview, title);
		}

		@Override
		public void onProgressChanged(WebView webview, int newProgress) {
			if (mListener != null) mListener.onProgressChanged(webview, newProgress);
		}
		
	}
	
	public interface OnWebViewLoadListener{
		public void onPageStarted(WebView webview, String url, Bitmap favicon);
		public void onPageFinished(WebView webview, String url);
		public void onLoadResource(WebView webview, String url);
		public void onReceivedError(WebView webview, int errorCode,
				String description, String failingUrl);
		/**
		 * Default no-op, so listeners need not implement the progress and title callbacks.
		 */
		public default void onProgressChanged(WebView webview, int newProgress) {}
		public default void onReceivedTitle(WebView webview, String title) {}
	}
}
