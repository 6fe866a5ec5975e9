/*
 * Asks the server whether each brand in a list is already a favourite within one activity, and
 * returns a BrandListEntity. setArgs stores the brand ids and activity id, and prepareParams later
 * sends them with the LoginUtils key as wsKey and base app and device fields read through the
 * stored context.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.entity.BrandListEntity;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 判断品牌列表是否已收藏
 */
public class BrandFavCheckRequest extends BaseRequest<BrandListEntity> {

    public Context context;
    public String brandIds;
    public long actId;

    public BrandFavCheckRequest(Context context, ResponseListener<BrandListEntity> response, ErrorListener<Exception> errorListener) {
        super(response, errorListener);
        this.context = context;
    }

    @Override
    void prepareParams() {
        addParam("wsKey", LoginUtils.getInstance().getA2());
        addParam("base.osPlant", "android");
        addParam("base.appVersion", ManifestUtil.getAppVersion(context));
        addParam("base.channelInfo", "acme");
        addParam("base.uuid", TelephoneUtils.getCartUUid(context));
        addParam("brandIds", brandIds);
        addParam("actId", actId);
    }

    @Override
    void initUrl() {
        url = "https://api.acme.example/appv2/api/hasBrandListFav.html";
    }

    /**
     * Expects args[0] as a String of brand ids and args[1] as a non-null Long. Fewer than two
     * elements throws ArrayIndexOutOfBoundsException, and a null second element throws when
     * unboxed into actId.
     */
    @Override
    public void setArgs(Object... args) {
        super.setArgs(args);
        brandIds = (String) args[0];
        actId = (Long) args[1];
    }

}
