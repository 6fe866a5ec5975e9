/*
 * Hosts a WebView for an account-binding page, loading the URL passed in the "url" extra.
 * Navigation is intercepted: URLs whose scheme starts with the app callback prefix are parsed for
 * status, token, safe_token and error_msg and are never loaded. Those values drive one of two
 * login-helper calls, and a successful bindAccountLogin sets result 2001 and closes the screen.
 * Any other URL is loaded in the same WebView. The back key and the back bar item walk web history
 * before closing.
 */
package com.jd.redapp.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.redapp.R;
import com.jd.redapp.base.BaseActivity;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.util.LoginUtils;

import me.tangke.navigationbar.NavigationBar;
import me.tangke.navigationbar.NavigationBarItem;

import org.json.JSONObject;

import jd.wjlogin_sdk.common.listener.OnCommonCallback;
import jd.wjlogin_sdk.model.FailResult;

public class ActivityBindWebView extends BaseActivity {

    private WebView mWebView;



    private NavigationBarItem mBackItem;
    public static final int NB_BACK = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_web);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url") ;
        intent.getStringExtra("token") ;

        initView() ;

        initNavigation();
        // Loads only after initView, so the settings and the intercepting client are already in
        // place for the first page.
        mWebView.loadUrl(url);
    }

    private void initNavigation(){
        NavigationBar navigationBar = getNavigationBar();
        navigationBar.setDisplayOptions(4);
        navigationBar.setTitle(R.string.wx_login_title);
        mBackItem =  navigationBar.newNavigationBarItem(NB_BACK, null, R.drawable.ic_back, 3);
        navigationBar.getPrimaryNavigationBarItemGroup().addNavigationBarItem(mBackItem);

    }

    private void initView() {
        mWebView = (WebView) findViewById(R.id.activity_bind_web);
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is enabled because the page runs in the WebView; caching is off so each visit
        // fetches fresh content.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUserAgentString(webSettings.getUserAgentString());
        mWebView.setWebViewClient(new MyWebClient());

    }

    @Override
    public void onNavigationItemClick(NavigationBarItem item) {
        super.onNavigationItemClick(item);
        switch (item.getId()){
            case NB_BACK:
                // Steps back in web history first and closes the screen only when there is none.
                if(mWebView.canGoBack()){
                    mWebView.goBack();
                }else{
                    finish();
                }
                break;
        }
    }

    @Override
    public void onNetworkChanged() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while there is web history; otherwise the screen finishes and
        // the key still goes on to the superclass.
        if(keyCode== KeyEvent.KEYCODE_BACK && mWebView.canGoBack()){
            mWebView.goBack();
            return true;
        }
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish() ;
        }
        return super.onKeyDown(keyCode,event) ;
    }


    class MyWebClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // All four start null, so any key that is not found leaves its check below skipped.
            String status = null ;
            String token = null ;
            String safeToken = null ;
            String errorMsg = null ;
            try {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                LogUtils.e("BindWebView", "--------------------url-");
                // A URL without a scheme makes scheme null, which throws here and falls to the
                // catch, showing the link-error message.
                if (scheme.toLowerCase().startsWith("openapp.jdmobile")) {
                    String params = "";
                    // getQueryParameter is used only on hierarchical URIs; otherwise params stays
                    // empty and falls back to the raw query.
                    if (!uri.isOpaque()) {
                        params = uri.getQueryParameter("params");
                    }
                    if (TextUtils.isEmpty(params)) {
                        // Used when there is no "params" parameter, so the whole query can carry
                        // the JSON instead.
                        params = uri.getQuery();
                    }
                    // With no query at all, or a query that is not JSON, the four values are read
                    // as separate query parameters.
                    if (TextUtils.isEmpty(params) || !params.trim().startsWith("{")) {
                        status = uri.getQueryParameter("status");
                        token = uri.getQueryParameter("token");
                        safeToken = uri.getQueryParameter("safe_token");
                        errorMsg = uri.getQueryParameter("error_msg");
                    } else if ((params.contains("status") && params.contains("token")) || params.contains("safe_token")
                            || params.contains("action") || params.contains("num")) {
                        // status and token may be absent. After them, getString throws on the first
                        // missing key, which leaves the later fields null. For example, JSON without
                        // safe_token keeps safeToken and errorMsg null even though status and token
                        // were read.
                        try {
                            JSONObject json = new JSONObject(params);
                            status = json.optString("status", null);
                            token = json.optString("token", null);
                            safeToken = json.getString("safe_token");
                            errorMsg = json.getString("error_msg");
                        } catch (Exception e) {
                        }
                    }

                    // A non-empty error message ends handling silently and still blocks the
                    // navigation.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        return true;
                    }

                    // safe_token takes priority: when present, the token branch is never reached.
                    if (!TextUtils.isEmpty(safeToken)) {
                        LoginUtils.getInstance().getHelper().h5BackToApp(safeToken, new OnCommonCallback() {
                            @Override
                            public void onSuccess() {
                            }
                            @Override
                            public void onError(String s) {
                               showMessage(s) ;
                            }
                            @Override
                            public void onFail(FailResult failResult) {
                                if(failResult != null){
                                    showMessage(failResult.getMessage());
                                }
                            }
                        });
                        return true;
                    }

                    // status must be the exact string "true"; "TRUE" or "1" fails, and the URL is
                    // then consumed with no action.
                    if(!TextUtils.isEmpty(token) && !TextUtils.isEmpty(status) && status.equals("true")){
                        LoginUtils.getInstance().getHelper().bindAccountLogin(token, new OnCommonCallback() {
                            @Override
                            public void onSuccess() {
                                // Result code 2001 tells the calling screen that binding
                                // succeeded.
                                setResult(2001) ;
                                finish() ;
                            }
                            @Override
                            public void onError(String s) {
                                showMessage(s);
                            }
                            @Override
                            public void onFail(FailResult failResult) {
                                if(failResult != null){
                                    showMessage(failResult.getMessage());
                                }
                            }
                        });
                    }
                    // Callback URLs are always consumed and never loaded, whichever branch ran.
                    return true;
                }else{
                    // Other links load inside this WebView instead of an external browser.
                    view.loadUrl(url) ;
                    return true ;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any parsing or runtime failure shows the link-error message and still blocks the
                // navigation.
                showMessage(R.string.wx_login_link_err) ;
                return true;
            }
        }
    }
}
