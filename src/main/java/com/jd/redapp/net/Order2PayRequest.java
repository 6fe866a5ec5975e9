/*
 * Asks how many orders are still awaiting payment for the given login cookie. setUserLoginInfo
 * must run before parse, because parse URL-encodes the cookie into the GET query and URLEncoder
 * throws on null. The reply's "orderCount" integer becomes resultObj.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONObject;

import java.net.URLEncoder;

public class Order2PayRequest extends Request {

    private String cookie;
    private String userPin;

    public Order2PayRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.red.jd.com/app/api/fetchRemainToPayOrderList.html?cookie=" + URLEncoder.encode(cookie, "UTF-8");
        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);
        // -1 is the value left when "orderCount" cannot be read from the reply.
        int orderCount = -1;
        try {
            JSONObject jsonObject = new JSONObject(result);
            orderCount = jsonObject.getInt("orderCount");
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception:" + e.getMessage());
            LogUtils.e(TAG, "result:" + e.getMessage());
            throwDataPaseException(e, url);
        }
        resultObj = orderCount;
        return this;
    }
    
    public void setUserLoginInfo(String cookie,String userPin){
        this.cookie=cookie;
        this.userPin=userPin;
    }
}
