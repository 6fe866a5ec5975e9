/*
 * Fetches the pop-up advertisement banner. It sends no parameters and takes no arguments, so only
 * its endpoint and response type set it apart.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.BannerEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

public class PopUpWindowAdRequest extends BaseRequest<BannerEntity> {
    public PopUpWindowAdRequest(ResponseListener<BannerEntity> responseListener, ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/fetchPopUpWindowAd.html";
    }
}
