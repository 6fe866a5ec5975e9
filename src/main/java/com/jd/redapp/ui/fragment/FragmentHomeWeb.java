/*
 * Shows one web page inside a home tab and turns taps on recognised links into native screens. The
 * URL comes from the "url" argument and is loaded once into a WebView with JavaScript on, no cache
 * and an extended user agent. MyWebViewClient checks every navigation. Product links open product
 * detail with an id taken from the path or the wareId parameter. Other http(s) links open a
 * separate web view screen, the app scheme is parsed as a JSON params payload, and any other
 * scheme goes to the system as a view intent. A progress dialog follows each page load.
 */
package com.jd.redapp.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.ProductJumpLink;
import com.jd.redapp.json.JGson;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.UIHelper;

import java.net.URLDecoder;

public class FragmentHomeWeb extends BaseFragment {

	private View mRootView;
	private WebView mWebView;
	private String mUrl;
	private String mOldUrl;
	
	/**
	 * Matched with startsWith against the link's scheme.
	 */
	public static final String UPAY_DATA_SCHEME = "openapp.storemobile";
	
	/**
	 * Matched with contains anywhere in the link, not only in the host.
	 */
	final String M_PRODUCT = "red.m.store.example/product";
	final String M_PRODUCT2 = "m.red.store.example/product";
	final String M_JD_PRODUCT = "m.store.example/product";
	final String M_SHANGOU_PRODUCT = "item.m.store.example/ware";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root is cached, so the WebView and its loaded page survive view recreation.
		if(mRootView==null){
			 LayoutInflater inflater1 = LayoutInflater.from(getActivity());  
			    mRootView = inflater1.inflate(R.layout.fragment_home_web, container,  
	                false); 
		}
		return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Setup and the first load run only once, because the cached root keeps mWebView set.
		if(mWebView==null){
			mWebView = (WebView) view.findViewById(R.id.fragment_home_web);
			WebSettings ws = mWebView.getSettings();  
			if (null != ws) {  
			    ws.setJavaScriptEnabled(true);  
			    ws.setCacheMode(WebSettings.LOAD_NO_CACHE);  
			    ws.setBuiltInZoomControls(true);  
			    ws.setUseWideViewPort(true);  
			    ws.setLoadWithOverviewMode(true);  
			    // 添加Android UA标识
			    ws.setUserAgentString(ws.getUserAgentString() + " storeapp android");
			}
			
			mWebView.setWebViewClient(new MyWebViewClient(mWebView));
			mWebView.setWebChromeClient(new MyWebChromeClient());
			mUrl = getArguments().getString("url");
			
			if(mUrl.startsWith("//")){
				mUrl = "http:" + mUrl;
			}
			
			mWebView.loadUrl(mUrl);

		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	private class MyWebViewClient extends WebViewClient{
		private WebView mWebView;
		
		
		public MyWebViewClient(WebView webview){
			mWebView = webview;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from loading the link itself, and false lets it
			// load. A link with no scheme stays true and is dropped.
			boolean result = true;
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if (!TextUtils.isEmpty(scheme)) {// 拦截url
				
				// The "http" test already covers "https".
				if(scheme.startsWith("http") || scheme.startsWith("https")) {
					if(url.contains(M_PRODUCT) || url.contains(M_PRODUCT2) || url.contains(M_JD_PRODUCT)){
						try {
							// For ".../product/12345.html?x", temp is "12345.html?x" and the id is
							// "12345". Without ".html" the substring throws, and the catch returns
							// false so the WebView loads the page.
							String temp = url.substring(url.indexOf("product/")
									+ "product/".length(), url.length());
							String productId = temp.substring(0,
									temp.indexOf(".html"));

							UIHelper.showProductDetail(getActivity(), -1,
									productId, "", "", false);
						} catch (Exception e) {
							e.printStackTrace();
							result = false;
						}
					} else if (url.contains(M_SHANGOU_PRODUCT)) {
						try {
							// The "wareId" query parameter is taken as the id, e.g. "…?wareId=678"
							// gives "678". Without it the link is handed back to the WebView.
							String temp = uri.getQueryParameter("wareId");
							if (TextUtils.isEmpty(temp)) {
								result = false;
							} else {
								UIHelper.showProductDetail(getActivity(), -1,
										temp, "", "", false);
							}
						} catch (Exception e) {
							e.printStackTrace();
							result = false;
						}
					} else {
						// 通过WebView打开Http或Https页面
						JDReportUtil.getInstance().sendWebLoad(getActivity(), mWebView, url);
						// Other web links open in a separate screen, while this WebView stays on
						// its page.
						UIHelper.showWebView(getActivity(), url, null, true);
					}
				} else if(scheme.startsWith(UPAY_DATA_SCHEME)){
					// The result stays true, so the WebView never loads this scheme itself.
					praseJDMobile(url);
                    LogUtils.e("HomeWeb", "---------------scheme- = "+scheme);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// Clearing component and selector leaves only the browsable-category match to
					// choose the handler. If no handler is found, the error is printed and the
					// link is still consumed.
					intent.setComponent(null);
					intent.setSelector(null);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			return result;
		}

	
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
            // The dialog is raised at every page start and lowered in onPageFinished.
            showProgressDialog(true);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
            dismissProgressDialog();
		}
	}
	
	private class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
	
	public void show() {

	}

    public void praseJDMobile(String url){
        // Everything after "params=" is URL-decoded and then parsed as ProductJumpLink JSON. A
        // decode or parse failure is swallowed and nothing opens.
        String param = url.substring(url.indexOf("params=")+"params=".length(),url.length());
        try {
            //解码
            param = URLDecoder.decode(param,"utf-8");
            ProductJumpLink productJumpLink = JGson.instance().gson()
                    .fromJson(param, ProductJumpLink.class);
            if (productJumpLink != null) {
                // landingPageId is tried as a long first. If that throws, the code falls back to
                // opening the skuId with -1, and nothing opens when skuId is empty.
                try {
                    UIHelper.showProductDetail(getActivity(),
                            Long.parseLong(productJumpLink.landingPageId), productJumpLink.skuId,
                            "", "", false);
                } catch (Exception e) {
                    e.printStackTrace();

                    if (TextUtils.isEmpty(productJumpLink.skuId)) {
                        if (!TextUtils.isEmpty(productJumpLink.shopId)) {
                            String shopUrl = "http://shop.m.store.example/?shopId="+productJumpLink.shopId;
                        }
                    } else {
                        UIHelper.showProductDetail(getActivity(), -1,
                                productJumpLink.skuId, "", "", false);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onProgressDialogCancel() {
        super.onProgressDialogCancel();
        // Cancelling the dialog also dismisses it explicitly.
        dismissProgressDialog();
    }
}
