/*
 * Loads the detail of one forecast activity for the stored user pin and maps the reply into a
 * ForeDetailBean. setActId must be called before parse, otherwise the URL carries the text "null"
 * as actId. Brand names and description come from the top level of the reply, the rest from the
 * nested "act" object.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.redapp.bean.ForeDetailBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

public class ForecastDetailRequest extends Request {

    private String actId;

    /**
     * Preferences are looked up once at construction; parse reads the pin at call time.
     */
    SharedPreferences config;

    public ForecastDetailRequest(Context context) {
        super(context);
        config = context.getSharedPreferences("redapp_configure",
                Context.MODE_PRIVATE);
    }

    @Override
    public Request parse() throws Exception {
        String userPin = config.getString("key_pin", "");
        String url = "http://mobile.shop.example/app/api/foreShowDetail.html?actId="
                + actId + "&userPin=" + URLEncoder.encode(userPin, "UTF-8");
        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);
        ForeDetailBean bean = new ForeDetailBean();
        try {
            // Every key here is required; the first missing one stops the mapping, leaving the
            // later setters uncalled.
            JSONObject obj = new JSONObject(result);
            bean.setCnBrandName(obj.getString("cnBrandName"));
            bean.setEnBrandName(obj.getString("enBrandName"));
            bean.setDiscription(obj.getString("desc"));
            JSONObject actInfo = obj.getJSONObject("act");
            bean.setActId(actInfo.getInt("actId"));
            bean.setTitle(actInfo.getString("title"));
            bean.setBrandImgUrl(actInfo.getString("brandImgUrl"));
            bean.setCoverImgUrl(actInfo.getString("coverImg"));
            bean.setBrandId(actInfo.getInt("brandId"));
            bean.setDiscount(actInfo.getString("discount"));
            bean.setFavCount(actInfo.getInt("favCount"));
            bean.setFavFlag(actInfo.getBoolean("favFlag"));
            bean.setStartTime(actInfo.getLong("startTime"));
        } catch (Exception e) {
            LogUtils.e(TAG, "result:" + e.getMessage());
            throwDataPaseException(e, url);
        }
        // The bean is assigned even after a failure that throwDataPaseException does not rethrow,
        // so it may be partly filled.
        this.resultObj = bean;
        return this;
    }

    public void setActId(String id) {
        this.actId = id;
    }
}
