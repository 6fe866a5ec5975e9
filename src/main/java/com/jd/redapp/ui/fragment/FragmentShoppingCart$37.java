/*
 * Handles a URL lookup response: the progress dialog is always closed, and a web view is opened
 * only when the response carries a non-empty url.
 */
package com.jd.redapp.ui.fragment;

import android.text.TextUtils;

import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.UrlEntity;
import com.jd.redapp.util.JDReportUtil;
import com.jd.redapp.util.UIHelper;

class FragmentShoppingCart$37 implements ResponseListener<UrlEntity> {
   final FragmentShoppingCart this$0;

   FragmentShoppingCart$37(FragmentShoppingCart cart) {
       this$0 = cart;
   }

   @Override
   public void onResponse(UrlEntity response) {
       this$0.dismissProgressDialog();
       if (response != null && response.body != null && !TextUtils.isEmpty(response.body.url)) {
           // The click report is sent only on this success path, before the web view opens with
           // the returned title.
           JDReportUtil.getInstance().sendClickData(10, -1);
           UIHelper.showWebView(this$0.getActivity(), response.body.url, response.body.title, false);
       }

    }
}
