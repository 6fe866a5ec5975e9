/*
 * Fetches one page of today's featured activities and turns each "actList" element into an ActBean
 * collected in resultObj, also updating the inherited pageCount from "totalPage". The inherited
 * requestPage is added as a "page" query parameter only when it is non-null. When setResultCode
 * leaves code at ERROR, parsing is skipped and resultObj is not touched.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.ActBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取最新精选活动列表(最新精选)
 */
public class NewestRequest extends Request {
    public NewestRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.shop.example/app/api/actList4today.html";

        if (requestPage != null) {
            url += "?page=" + requestPage;
        }

        ArrayList<ActBean> acts = new ArrayList<ActBean>();

        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);

        // Compares against ERROR rather than testing for success, so any other code value still
        // goes on to parse.
        if (code != ERROR) {
            try {
                JSONObject jObject = new JSONObject(result);
                try {
                    // totalPage is optional; when it is missing, pageCount keeps its earlier
                    // value.
                    pageCount = jObject.getInt("totalPage");
                } catch (Exception e) {
                }
                JSONArray jArray = jObject.getJSONArray("actList");
                int length = jArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject tmp = jArray.getJSONObject(i);
                    ActBean act = new ActBean();
                    // These fields are required, and a missing or mistyped one throws to the outer
                    // catch, dropping every item after it.
                    act.setStartTime(tmp.getLong("startTime"));
                    act.setEndTime(tmp.getLong("endTime"));
                    act.setBrandId(tmp.getInt("brandId"));
                    act.setTitle(tmp.getString("title"));
                    act.setCid(tmp.getInt("cid"));
                    act.setCoverImgUrl(tmp.getString("coverImg"));
                    act.setActId(tmp.getInt("actId"));
                    act.setDiscount(tmp.getString("discount"));
                    act.setBrandImgUrl(tmp.getString("brandImgUrl"));
                    act.setCname(tmp.getString("cname"));
                    act.setFavFlag(tmp.getBoolean("favFlag"));
                    act.setType(tmp.getInt("type"));
                    // The three coupon fields share one try. If coupKey is missing, coupText is
                    // already set but coupLinkUrl is not.
                    try {
                        act.setCoupText(tmp.getString("coupText"));
                        act.setCoupKey(tmp.getString("coupKey"));
                        act.setCoupLinkUrl(tmp.getString("coupLinkUrl"));
                    } catch (Exception e) {
                    }
                    try {
                        // remainMSString and promotionInfo share one try in the same way, so a
                        // missing remainMSString also skips promotionInfo.
                        act.setRemainMS(tmp.getString("remainMSString"));
                        act.setPromotionInfo(tmp.getString("promotionInfo"));
                    } catch (Exception e1) {
                    }
                    acts.add(act);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "result:" + e.getMessage());
                throwDataPaseException(e, url);
            }
            resultObj = acts;
        }
        return this;
    }
}
