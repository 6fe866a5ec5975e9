/*
 * Loads the latest final-sale activity list for today, one page at a time, into a list of ActBean.
 * parse issues a GET with the optional page number and records the result code. Only when that
 * code is not ERROR does it read "totalPage" into pageCount and each "actList" entry into an
 * ActBean stored in resultObj.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.ActBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinalsaleRequest extends Request {
    public FinalsaleRequest(Context context) {
        super(context);
    }
    @Override
    public Request parse() throws Exception {
        String url = "http://mobile.shop.example/app/api/actList4FinalSaleOfLatest4Today.html";
        if (this.requestPage != null) {
            url = url + "?page=" + this.requestPage;
        }
        String result = HttpUtil.executeGet(url, null, this.context);
        setResultCode(result);
        if (this.code != ERROR) {
            ArrayList<ActBean> acts = null;

            try {
                JSONObject obj = new JSONObject(result);

                // totalPage is optional: a missing value leaves pageCount unchanged.
                try {
                    pageCount = obj.getInt("totalPage");
                } catch (Exception e) {
                }

                JSONArray array = obj.getJSONArray("actList");
                int length = array.length();
                // An empty actList leaves acts null, so resultObj becomes null rather than an
                // empty list.
                if (length > 0) {
                    acts = new ArrayList<ActBean>();
                    for (int i = 0; i < length; i++) {
                        JSONObject tmp = array.getJSONObject(i);
                        ActBean act = new ActBean();
                        act.setActId(tmp.getInt("actId"));
                        act.setCid(tmp.getInt("cid"));
                        act.setBrandId(tmp.getInt("brandId"));
                        act.setTitle(tmp.getString("title"));
                        act.setCoverImgUrl(tmp.getString("coverImg"));
                        act.setBrandImgUrl(tmp.getString("brandImgUrl"));
                        act.setFavFlag(tmp.getBoolean("favFlag"));
                        act.setCname(tmp.getString("cname"));
                        act.setDiscount(tmp.getString("discount"));
                        act.setStartTime(tmp.getLong("startTime"));
                        act.setEndTime(tmp.getLong("endTime"));
                        // Both optional fields share one try, so a missing remainMSString also
                        // skips promotionInfo.
                        try {
                            act.setRemainMS(tmp.getString("remainMSString"));
                            act.setPromotionInfo(tmp.getString("promotionInfo"));
                        } catch (Exception e) {
                        }

                        // type, like the fields above, is required; a missing one aborts the whole
                        // list.
                        act.setType(tmp.getInt("type"));
                        acts.add(act);
                    }
                }
            } catch (Exception e) {
                LogUtils.d(TAG, "Exception:" + e.getMessage());
                LogUtils.e(TAG, "result:" + e.getMessage());
                // If throwDataPaseException returns, resultObj still gets acts, which may be null
                // or hold the entries read before the failure.
                throwDataPaseException(e, url);
            }
            resultObj = acts;
        }
        return this;
    }
}
