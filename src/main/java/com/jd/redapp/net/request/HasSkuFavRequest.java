/*
 * Asks which of several items the user has saved as favourites. setArgs stores the id list, and
 * prepareParams sends it as skuIds along with the base.* client fields and the wsKey token.
 */
package com.jd.redapp.net.request;

import android.content.Context;

import com.jd.redapp.entity.SkuListEntity;
import com.jd.redapp.net.ErrorListener;
import com.jd.redapp.net.ResponseListener;
import com.jd.redapp.util.LoginUtils;
import com.jd.redapp.util.ManifestUtil;
import com.jd.redapp.util.TelephoneUtils;

/**
 * 查询商品是否关注
 *
 */
public class HasSkuFavRequest  extends BaseRequest<SkuListEntity>{
    /**
     * Sent unchanged as one String, so its separator is whatever the caller built.
     */
    public String skuIds;

	public HasSkuFavRequest(Context context,
			ResponseListener<SkuListEntity> responseListener,
			ErrorListener<Exception> errorListener) {
		super(responseListener, errorListener);
		this.context=context;
	}
	/**
	 * Assigned in the constructor and read for the version and uuid when parameters are built.
	 */
	public Context context;

	@Override 
	void prepareParams() {
		addParam("base.osPlant","android");
		addParam("base.appVersion", ManifestUtil.getAppVersion(context));// 当前客户端版本号
		addParam("base.channelInfo","shop");
		addParam("base.uuid",TelephoneUtils.getCartUUid(context));//手机的uuid
		addParam("wsKey", LoginUtils.getInstance().getA2());
		addParam("skuIds", skuIds);
	}

	@Override
	void initUrl() {
		url ="http://app.shop.example/appv2/api/hasSkuListFav.html";
	}
    @Override
    public void setArgs(Object... values) {
        super.setArgs(values);
        // Only values[0] is used, and it must be a String.
        skuIds = (String) values[0];
    }

}
