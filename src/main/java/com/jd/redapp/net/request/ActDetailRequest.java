/*
 * Builds the query for one activity's product listing. setArgs unpacks seven positional values
 * into public fields, and prepareParams turns them into request parameters. The activity id, page
 * and stock filter are always sent; the other fields are sent only when set. The fields must be
 * filled, through setArgs or directly, before prepareParams reads them.
 */
package com.jd.redapp.net.request;

import android.text.TextUtils;

import com.jd.redapp.entity.ActDetailEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;

public class ActDetailRequest extends BaseRequest<ActDetailEntity> {
    public long actId;
    public int sortFlag;
    public String cateIdStr;
    public int page;
    public int filterFlag;
    public String colorStr;
    public String sizeStr;

    public ActDetailRequest(ResponseListener<ActDetailEntity> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("actId", actId);
        // A negative sortFlag leaves sorting out of the query; 0 and up are sent as they are.
        if (sortFlag >= 0) {
            addParam("sortFlag", sortFlag);
        }
        if (!TextUtils.isEmpty(cateIdStr)) {
            addParam("cateIdStr", cateIdStr);
        }
        addParam("page", page);
        // filterFlag goes out under the key stockFlag, not under its own name.
        addParam("stockFlag", filterFlag);
        if (!TextUtils.isEmpty(sizeStr)) {
            addParam("sizeStr", sizeStr);
        }
        if (!TextUtils.isEmpty(colorStr)) {
            addParam("colorStr", colorStr);
        }
    }

    @Override
    public void setArgs(final Object... values) {
        super.setArgs(values);
        // Positional order is actId as Long, sortFlag, cateIdStr, page, filterFlag, colorStr,
        // sizeStr. A wrong boxed type throws ClassCastException, and a null in a numeric slot
        // throws NullPointerException on unboxing.
        actId = (Long) values[0];
        sortFlag = (Integer) values[1];
        cateIdStr = (String) values[2];
        page = (Integer) values[3];
        filterFlag = (Integer) values[4];
        colorStr = (String) values[5];
        sizeStr = (String) values[6];
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/actDetail.html";
    }
}
