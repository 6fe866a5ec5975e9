/*
 * Loads one page of a sales ranking for a category. setArgs unpacks the rank type, category id and
 * page, and prepareParams sends them after the four base.* client fields.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.RankingResponse;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

public class SalesRankingRequest extends BaseRequest<RankingResponse> {
    public int rankType;
    /**
     * Sent under the key cid.
     */
    public long categoryId;
    /** 请求页数 */
    public int page;
    public Context context;

    public SalesRankingRequest(Context context, ResponseListener<RankingResponse> responseListener,
            ErrorListener<Exception> errorListener) {
        super(responseListener, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("base.osPlant", "android");
        addParam("base.appVersion", ManifestUtil.getAppVersion(context));// 当前客户端版本号
        addParam("base.channelInfo", "shop");
        addParam("base.uuid", TelephoneUtils.getUUID(context));// 手机的uuid
        // categoryId is sent as cid, while rankType and page keep their own names.
        addParam("cid", categoryId);
        addParam("rankType", rankType);
        addParam("page", page);
    }

    @Override
    void initUrl() {
        url = "http://app.shop.example/appv2/api/salesRanking.html";
    }

    @Override
    public void setArgs(final Object... values) {
        super.setArgs(values);
        // Order is rankType as Integer, categoryId as Long, page as Integer. An int literal in the
        // second slot boxes to Integer and throws ClassCastException.
        rankType = (Integer) values[0];
        categoryId = (Long) values[1];
        page = (Integer) values[2];
    }
}
