/*
 * Lists a brand's activities. The constructor fixes the brand id and display name. parse fetches
 * the brand's activity lists and converts crActList entries into ActBean objects of type 1,
 * followed by foreActList entries as type 2. The combined list becomes resultObj.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.ActBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌抢购活动列表请求
 */
public class ActList4BrandRequest extends Request {
    String brand;
    String brandName;

    /**
     * 构造函数
     */
    public ActList4BrandRequest(Context context, String brandId, String name) {
        super(context);
        brand = brandId;
        brandName = name;
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.shop.example" + "/app/api/actList4FavByBrandId.html?brandId=" + brand;
        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);

        // No result-code check guards this block, so a reply that is not the expected JSON is
        // handled by the catch.
        ArrayList<ActBean> acts = null;
        try {
            JSONObject brandObj = new JSONObject(result);

            JSONArray foreShowObject = brandObj.getJSONArray("crActList");
            acts = new ArrayList<ActBean>();
            acts = zuzhuang(acts, foreShowObject, 1);

            // zuzhuang appends to the same list, so type 1 entries come first. For example, 2
            // crActList and 3 foreActList items give indexes 0–1 of type 1 and indexes 2–4 of type
            // 2.
            foreShowObject = brandObj.getJSONArray("foreActList");
            acts = zuzhuang(acts, foreShowObject, 2);

        } catch (Exception e) {
            LogUtils.d(TAG, "Exception:" + e.getMessage());
            LogUtils.e(TAG, "result:" + e.getMessage());
            throwDataPaseException(e, url);
        }
        this.resultObj = acts;
        return this;
    }

    /**
     * Appends one ActBean per array element to result and returns the same list; a null array adds
     * nothing. Each bean takes the brand name passed to the constructor, not one from the JSON.
     * remainMSString is optional, and every other key is required.
     */
    private ArrayList<ActBean> zuzhuang(ArrayList<ActBean> result, JSONArray obj, int type)
            throws JSONException {
        if (obj != null) {
            for (int i = 0; i < obj.length(); i++) {
                JSONObject actJson = obj.getJSONObject(i);
                ActBean act = new ActBean();
                act.setActId(actJson.getInt("actId"));
                act.setCid(actJson.getInt("cid"));
                act.setBrandId(actJson.getInt("brandId"));
                act.setTitle(actJson.getString("title"));
                act.setCoverImgUrl(actJson.getString("coverImg"));
                act.setBrandImgUrl(actJson.getString("brandImgUrl"));
                act.setFavFlag(actJson.getBoolean("favFlag"));
                act.setCname(actJson.getString("cname"));
                act.setDiscount(actJson.getString("discount"));
                act.setStartTime(actJson.getLong("startTime"));
                act.setEndTime(actJson.getLong("endTime"));
                act.setBrandName(brandName);
                try {
                    act.setRemainMS(actJson.getString("remainMSString"));
                } catch (Exception e) {
                }
                act.setType(type);
                result.add(act);
            }
        }
        return result;
    }
}
