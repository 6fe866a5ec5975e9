/*
 * Loads the detail of one upcoming activity as a GoodsListEntity; setArgs stores the activity id
 * and prepareParams sends it as the only parameter.
 */
package com.jd.redapp.net.request;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.GoodsListEntity;

/**
 * 预告详情页
 */
public class ForeshowDetailRequest extends BaseRequest<GoodsListEntity> {

    public long actId;

    public ForeshowDetailRequest(ResponseListener<GoodsListEntity> response, ErrorListener<Exception> errorListener) {
        super(response, errorListener);
    }

    @Override
    void prepareParams() {
        addParam("actId", actId);
    }

    @Override
    void initUrl() {
        url = "http://api.acme.example/appv2/api/foreshowDetailInfo.html";
    }


    /**
     * args[0] must be a non-null Long; it is unboxed into actId, which stays 0 if setArgs is never
     * called.
     */
    @Override
    public void setArgs(Object... args) {
        super.setArgs(args);
        actId = (Long) args[0];
    }
}
