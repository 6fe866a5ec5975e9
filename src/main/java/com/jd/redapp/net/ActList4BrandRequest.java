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

        ArrayList<ActBean> acts = null;
        try {
            JSONObject brandObj = new JSONObject(result);

            JSONArray foreShowObject = brandObj.getJSONArray("crActList");
            acts = new ArrayList<ActBean>();
            acts = zuzhuang(acts, foreShowObject, 1);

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

    private ArrayList<ActBean> zuzhuang(ArrayList<ActBean> result, JSONArray obj, int type)
            throws JSONException {
        if (obj != null) {
            for (int i = 0; i < obj.length(); i++) {
                JSONObject tmp2 = obj.getJSONObject(i);
                ActBean act = new ActBean();
                act.setActId(tmp2.getInt("actId"));
                act.setCid(tmp2.getInt("cid"));
                act.setBrandId(tmp2.getInt("brandId"));
                act.setTitle(tmp2.getString("title"));
                act.setCoverImgUrl(tmp2.getString("coverImg"));
                act.setBrandImgUrl(tmp2.getString("brandImgUrl"));
                act.setFavFlag(tmp2.getBoolean("favFlag"));
                act.setCname(tmp2.getString("cname"));
                act.setDiscount(tmp2.getString("discount"));
                act.setStartTime(tmp2.getLong("startTime"));
                act.setEndTime(tmp2.getLong("endTime"));
                act.setBrandName(brandName);
                try {
                    act.setRemainMS(tmp2.getString("remainMSString"));
                } catch (Exception e) {
                }
                act.setType(type);
                result.add(act);
            }
        }
        return result;
    }
}
