/*
 * Sends a sign request for the current user, carrying only the wsKey token from LoginUtils. It
 * takes no arguments and sets no fields.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.SignInEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.LoginUtils;

public class SignRequest extends BaseRequest<SignInEntity> {
    public SignRequest(ResponseListener<SignInEntity> responseListener, ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("wsKey", LoginUtils.getInstance().getA2());
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/sign.html";
    }
}
