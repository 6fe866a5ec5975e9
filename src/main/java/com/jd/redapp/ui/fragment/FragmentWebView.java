/*
 * Shows one product's web pages in a WebView, either a detail view with three tabs or a comment
 * view, chosen by the "type" argument. onCreateView inflates the root once and keeps it.
 * onViewCreated configures the WebView and tabs once. onActivityCreated then reads the arguments
 * and loads the first page, so it depends on those views already being set. Tab clicks and
 * reLoadUrl swap pages using mWareId. MyWebViewClient intercepts links whose scheme starts with
 * UPAY_DATA_SCHEME, reads the JSON after "params=", and loads its jumpUrl when that is a network
 * URL.
 */
package com.jd.redapp.ui.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseFragment;
import com.jd.redapp.entity.ProductJumpLink;
import com.jd.redapp.json.JGson;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.JDWebViewClient;
import com.jd.redapp.util.LogUtils;

import java.net.URLDecoder;

/**
 * Description: Fragment
 * - 展示 商品 详情 ;
 * - 展示 商品 评论 ;
 */
public class FragmentWebView extends BaseFragment implements View.OnClickListener {

    /**
     * Product id inserted into every page URL; it comes from the "skuId" argument, and reLoadUrl
     * replaces it with any non-null value it receives.
     */
    private String mWareId;
    private View mRootView;
    private View mTopLine;

    private WebView mWebView;
    /**
     * 商品详情(WEB_VIEW_TYPE_DETAIL) 或者 评论(WEB_VIEW_TYPE_COMMENT)
     */
    private int mType = WEB_VIEW_TYPE_DETAIL;
    public static final int WEB_VIEW_TYPE_DETAIL = 0;
    public static final int WEB_VIEW_TYPE_COMMENT = 1;

    /**
     * 商品详情界面顶部三个tab
     */
    private TextView mDetail;
    private TextView mParam;
    private TextView mShouhou;

    /**
     * 自定义 UPAY Scheme
     */
    public static final String UPAY_DATA_SCHEME = "openApp.redMobile";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once, so a recreated view reuses the same hierarchy and the
        // WebView found in it.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_webview, container, false);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The guard keeps setup to the first call; later calls get the same reused root, so the
        // fields still point at its views.
        if (mWebView == null) {
            // WebView Settings
            mWebView = (WebView) view.findViewById(R.id.fragment_web);
            WebSettings mWebSettings = mWebView.getSettings();
            if (null != mWebSettings) {
                mWebSettings.setJavaScriptEnabled(true);
                // LOAD_NO_CACHE makes every loadUrl, including each tab click, fetch the page from
                // the network instead of the WebView cache.
                mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                mWebSettings.setBuiltInZoomControls(true);
                mWebSettings.setUseWideViewPort(true);// 设置webview推荐使用的窗口
                mWebSettings.setLoadWithOverviewMode(true);// 设置webview加载的页面的模式
            }

            mTopLine = view.findViewById(R.id.product_web_top_line);
            // Navigations inside the page go through MyWebViewClient, which handles the custom
            // scheme before the base client sees the URL.
            mWebView.setWebViewClient(new MyWebViewClient(mWebView));

            mDetail = (TextView) view.findViewById(R.id.product_web_detail);
            mParam = (TextView) view.findViewById(R.id.product_web_canshu);
            mShouhou = (TextView) view.findViewById(R.id.product_web_shouhou);
            mDetail.setOnClickListener(this);
            mParam.setOnClickListener(this);
            mShouhou.setOnClickListener(this);

        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when "type" is absent, which equals WEB_VIEW_TYPE_DETAIL, so a
            // bundle without it still opens the detail page.
            mType = bundle.getInt("type");
            bundle.getLong("actId");
            mWareId = bundle.getString("skuId");
        }

        // Only the detail mode shows the tab strip's top line; the comment mode hides it and loads
        // the comment list page 1 with score 0.
        if (mType == FragmentWebView.WEB_VIEW_TYPE_DETAIL) {
            // report which product has pv
            JDReportUtil.getInstance().sendProductDetail(mWareId);
            mTopLine.setVisibility(View.VISIBLE);
            // 默认加载的是商品详情界面
            mWebView.loadUrl(String.format("http://product.shop.example/product/jieshao/%s.html", mWareId));
        } else {
            // Report Product's Comment
            JDReportUtil.getInstance().sendProductDetailComment(mWareId);
            mTopLine.setVisibility(View.GONE);
            // 默认加载的是商品评论界面
            mWebView.loadUrl(String.format("http://comment.shop.example/appComment/commentIndex.html?productId=%s&score=0&page=1", mWareId));
        }
    }

    /**
     * 加载 页面
     */
    public void reLoadUrl(String urlStr) {
        // A null argument keeps the old id, so later tab clicks keep using the previous product.
        if (urlStr != null) {
            mWareId = urlStr;
        }
        LogUtils.e("TK", "----------Product Detail url ----- = " + String.format("http://product.shop.example/product/jieshao/%s.html", urlStr));
        mWebView.loadUrl(String.format("http://product.shop.example/product/jieshao/%s.html", urlStr));
    }

    @Override
    public void onClick(View view) {
        // Each tab colours itself red and the other two black, then loads its own page (jieshao,
        // guige or baozhuang) for the current mWareId.
        switch (view.getId()) {
            case R.id.product_web_detail:
                mDetail.setTextColor(Color.RED);
                mParam.setTextColor(Color.BLACK);
                mShouhou.setTextColor(Color.BLACK);
                mWebView.loadUrl(String.format("http://product.shop.example/product/jieshao/%s.html", mWareId));
                break;
            case R.id.product_web_canshu:
                mDetail.setTextColor(Color.BLACK);
                mParam.setTextColor(Color.RED);
                mShouhou.setTextColor(Color.BLACK);
                mWebView.loadUrl(String.format("http://product.shop.example/product/guige/%s.html", mWareId));
                break;
            case R.id.product_web_shouhou:
                mDetail.setTextColor(Color.BLACK);
                mParam.setTextColor(Color.BLACK);
                mShouhou.setTextColor(Color.RED);
                mWebView.loadUrl(String.format("http://product.shop.example/product/baozhuang/%s.html", mWareId));
                break;
        }
    }


    /**
     * 解析参数，发起跳转
     */
    public boolean praseJDMobile(String url) {
        // Everything after the first "params=" up to the end of the URL is taken as URL-encoded
        // JSON.
        int index = url.indexOf("params=");
        String json = url.substring(index + "params=".length(), url.length());
        boolean result = false;
        try {
            String decodedJson = URLDecoder.decode(json, "utf-8");
            ProductJumpLink jumpObj = JGson.instance().gson().fromJson(decodedJson, ProductJumpLink.class);
            // The jump happens only for a non-empty http or https jumpUrl. A parse or decode
            // exception also leaves result false, so the caller falls back to the base client.
            if (jumpObj != null && !TextUtils.isEmpty(jumpObj.jumpUrl)
                    && URLUtil.isNetworkUrl(jumpObj.jumpUrl)) {
                mWebView.loadUrl(jumpObj.jumpUrl);
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 自定义WebViewClient
     */
    private class MyWebViewClient extends JDWebViewClient {

        public MyWebViewClient(WebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The scheme is read from the URL itself, and a URL without one gets null here.
            String protocol = Uri.parse(url).getScheme();
            if (protocol != null) {
                LogUtils.e("TK", "----------------url = " + url);
                LogUtils.e("TK", "----------------scheme = " + protocol);
                if (protocol.toLowerCase().startsWith(UPAY_DATA_SCHEME.toLowerCase())) {
                    if (praseJDMobile(url)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
            // A URL with no scheme is reported as handled, so the WebView does not load it.
            return true;
        }
    }
}
