/*
 * Registers a reminder on an activity for the logged-in user. setArgs stores the activity id, and
 * prepareParams sends it with the wsKey token.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.LoginUtils;

public class RemindRequest extends BaseRequest<EntityBase> {
    public long actId;

    public RemindRequest(ResponseListener<EntityBase> responseListener, ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("actId", actId);
        addParam("wsKey", LoginUtils.getInstance().getA2());
    }

    @Override
    public void setArgs(Object... values) {
        super.setArgs(values);
        // values[0] must be a Long; an Integer throws ClassCastException.
        actId = (Long) values[0];

    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/doRemind.html";
    }
}
