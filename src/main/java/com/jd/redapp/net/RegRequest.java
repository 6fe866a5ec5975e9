/*
 * Sends a mobile number to the registration endpoint and wraps the "mobile" field of the JSON
 * reply in a RegBean. setMobile must be called first, because the number is appended directly to
 * the GET URL.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.RegBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONObject;

public class RegRequest extends Request {

    private String mobile;

    public RegRequest(Context context) {
        super(context);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.red.jd.com/app/api/reg.html?mobile=" + mobile;
        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);
        RegBean bean = new RegBean();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws when "mobile" is absent, which sends control to the catch with the
            // bean still unfilled.
            bean.setMobile(jsonObject.getString("mobile"));
        } catch (Exception e) {
            LogUtils.d(TAG, "result:" + e.getMessage());
            throwDataPaseException(e, url);
        }

        resultObj = bean;
        return this;
    }
}
