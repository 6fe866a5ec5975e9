/*
 * Requests a payment URL for an order session id. setArgs stores the sid, and prepareParams sends
 * it as the only parameter; the response is typed as a plain String.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

public class PayUrlRequest extends BaseRequest<String> {
    public String sid;

    public PayUrlRequest(ResponseListener<String> responseListener, ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("sid", sid);
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/norder/getPayUrl2M.html";
    }

    @Override
    public void setArgs(final Object... values) {
        super.setArgs(values);
        // values[0] must be a String.
        sid = (String) values[0];
    }
}
