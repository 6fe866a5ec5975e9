/*
 * Fetches the province list from the area endpoint. parse reads the "dataList" array from the JSON
 * reply and stores a list in resultObj, or null when no list was created. Parsing failures are
 * logged and passed with the URL to throwDataPaseException.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.hardware.Camera;

import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProvinceRequest extends Request {

    public ProvinceRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.red.jd.com/app/api/fetchAreaProvinceData.html";
        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);
        // Stays null when the array is empty or when parsing fails before the list is created.
        List<Camera.Area> dataList = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray provinceArray = jsonObject.getJSONArray("dataList");
            // getJSONArray throws instead of returning null when "dataList" is missing, so that
            // case goes to the catch; an empty array leaves dataList null.
            if (provinceArray != null && provinceArray.length() > 0) {
                dataList = new ArrayList<Camera.Area>();
                int size = provinceArray.length();
                for (int i = 0; i < size; i++) {
                    provinceArray.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception:" + e.getMessage());
            throwDataPaseException(e, url);
        }

        resultObj = dataList;
        return this;
    }
}
