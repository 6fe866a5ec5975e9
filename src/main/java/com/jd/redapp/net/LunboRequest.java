/*
 * Fetches the ad slider entries with a GET and turns each element of "sliderList" into a
 * LunBoBean, collected in a list in resultObj. It parses whatever setResultCode decided, leaving
 * bad replies to the catch block.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.LunBoBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取广告轮播数据
 */
public class LunboRequest extends Request {
    public LunboRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.shop.example/app/api/sliderInfo.html";
        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);
        ArrayList<LunBoBean> beans = new ArrayList<LunBoBean>();

        try {
            JSONObject object = new JSONObject(result);
            JSONArray jArray = object.getJSONArray("sliderList");
            int length = jArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject tmp = jArray.getJSONObject(i);
                // goId, orderIndex and customUrl are optional. A missing or non-integer value is
                // swallowed, so goid stays 0 and the other two setters are simply skipped.
                int goid = 0;
                try {
                    goid = tmp.getInt("goId");
                } catch (Exception e) {

                }
                LunBoBean bean = new LunBoBean(goid);
                // type and imgUrl are required, and a missing one jumps to the outer catch, ending
                // the loop for all remaining entries.
                bean.setType(tmp.getInt("type"));
                bean.setImgUrl(tmp.getString("imgUrl"));
                try {
                    bean.setOrderIndex(tmp.getInt("orderIndex"));
                } catch (Exception ex) {
                }
                try {
                    bean.setCustomUrl(tmp.getString("customUrl"));
                } catch (Exception ex) {
                }
                beans.add(bean);
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception:" + e.getMessage());
            LogUtils.e(TAG, "result:" + e.getMessage());
            throwDataPaseException(e, url);
        }
        resultObj = beans;
        return this;
    }
}
