/*
 * Cancels the reminder for one activity and returns a plain EntityBase. setArgs stores the
 * activity id, and prepareParams sends it with the LoginUtils key as wsKey.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.EntityBase;
import com.jd.redapp.util.LoginUtils;

public class CancelRemindRequest extends BaseRequest<EntityBase> {


    long actId;

    public CancelRemindRequest(ResponseListener<EntityBase> response, ErrorListener<Exception> errorListener) {
        super(response, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("actId", actId);
        addParam("wsKey", LoginUtils.getInstance().getA2());
    }

    /**
     * args[0] must be a non-null Long; a null throws NullPointerException when unboxed into actId.
     */
    @Override
    public void setArgs(Object... args) {
        super.setArgs(args);
        actId = (Long) args[0];
    }

    @Override
    void initUrl() {
        url = "https://api.acme.example/appv2/api/cancelRemind.html";
    }
}
