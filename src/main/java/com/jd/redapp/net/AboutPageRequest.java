/*
 * Fetches the about page address. parse performs a synchronous GET and sets the result code from
 * the reply. On success it stores the reply's aboutUrl string as resultObj, then returns itself so
 * the caller can read code and resultObj.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONObject;

public class AboutPageRequest extends Request {

    public AboutPageRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.shop.example" + "/app/api/fetchAboutUrl.html";
        String result = HttpUtil.executeGet(url, null, null);
        setResultCode(result);

        if (code == SUCCESS) {
            try {
                JSONObject brandObj = new JSONObject(result);
                this.resultObj = brandObj.getString("aboutUrl");
            } catch (Exception e) {
                LogUtils.d(TAG, "Exception:" + e.getMessage());
                // A reply lacking aboutUrl, or one that is not valid JSON, is reported with the
                // request url.
                throwDataPaseException(e, url);
            }
        }
        return this;
    }

}
