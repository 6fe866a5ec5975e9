/*
 * Requests the home page data as a HomePageEntity from a fixed address; prepareParams adds
 * nothing, so every call sends the same request whatever the login or device state.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.HomePageEntity;

/**
 * 首页接口
 */
public class AppIndexRequest extends BaseRequest<HomePageEntity> {

    public AppIndexRequest(ResponseListener<HomePageEntity> response, ErrorListener<Exception> errorListener) {
        super(response, errorListener);
    }

    @Override
    void prepareParams() {

    }

    @Override
    void initUrl() {
        url = "http://api.acme.example/appv2/api/appIndex.html";
    }
}
