/*
 * Loads one page of ranked goods and keeps track of paging. parse requests the page named by
 * requestPage. Only when code equals SUCCESS after setResultCode does it read "wareList" into
 * RankGoodsBean items and adjust pageCount and requestPage. resultObj is always a list, empty when
 * nothing was read.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.RankGoodsBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankListRequest extends Request {

    public RankListRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.red.jd.com/app/api/wareRapeList.html?page="
                + requestPage;
        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);
        List<RankGoodsBean> dataList = new ArrayList<RankGoodsBean>();
        if (code == SUCCESS) {
            try {

                JSONObject jsonObject = new JSONObject(result);
                JSONArray wareList = null;
                // A missing or non-array "wareList" is ignored here and treated like an empty
                // page.
                try {
                    wareList = jsonObject.getJSONArray("wareList");
                } catch (Exception e) {
                }
                // An empty page sets pageCount one below the requested page and moves requestPage
                // back to it when that is positive. Page "3" gives pageCount 2 and requestPage
                // "2"; page "1" gives 0 and leaves "1". A full page "3" sets pageCount to 4.
                if (wareList == null || wareList.length() == 0) {
                    pageCount = Integer.parseInt(requestPage) - 1;
                    if (pageCount > 0) {
                        requestPage = String.valueOf(pageCount);
                    }
                } else {
                    pageCount = Integer.parseInt(requestPage) + 1;
                }
                int size = wareList == null ? 0 : wareList.length();
                // Each item needs skuid, name, imgUrl, saleCount and actId; a missing one throws,
                // and items added before it stay in dataList.
                for (int i = 0; i < size; i++) {
                    JSONObject object = wareList.getJSONObject(i);
                    RankGoodsBean bean = new RankGoodsBean(
                            object.getString("skuid"),
                            object.getString("name"));
                    bean.setImagUrl(object.getString("imgUrl"));
                    bean.setSaleCount(object.getInt("saleCount"));
                    bean.setActId(object.getString("actId"));
                    dataList.add(bean);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "result:" + e.getMessage());
                throwDataPaseException(e, url);
            }
        }

        resultObj = dataList;
        return this;
    }
}
