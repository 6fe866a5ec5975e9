/*
 * Loads recommended goods for one goods ID, optionally limited to an activity, with a GET request,
 * and leaves up to two GoodsBean objects in resultObj. setSkuId, and setActId if needed, must run
 * before parse. Success is judged by the inherited setResultCode and isRequestSuccess before the
 * "wareList" array is read. resultObj stays null when the request fails or the list is empty.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.GoodsBean;
import com.jd.redapp.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsPushRequest extends Request {
    private String actId = null;
    private String skuId = null;

    public GoodsPushRequest(Context context) {
        super(context);
    }

    /**
     * 设置商品的活动ID
     * 
     * @param id
     */
    public void setActId(String id) {
        // An empty string is turned into null so that parse leaves out the actId query parameter.
        this.actId = id;
        if ("".equals(this.actId)) {
            this.actId = null;
        }
    }

    /**
     * 设置商品的唯一ID
     * 
     * @param id
     */
    public void setSkuId(String id) {
        this.skuId = id;
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.shop.example/app/api/guess.html";
        // skuId is concatenated as it stands, so a null skuId is sent as the text "null".
        url += "?skuid=" + skuId;
        if (actId != null) {
            url += "&actId=" + actId;
        }

        String result = HttpUtil.executeGet(url, null, context);
        setResultCode(result);
        List<GoodsBean> goods = null;
        if (isRequestSuccess()) {
            try {
                JSONObject jobj = new JSONObject(result);
                JSONArray jarray = jobj.getJSONArray("wareList");

                if (jarray != null && jarray.length() > 0) {
                    goods = new ArrayList<GoodsBean>();
                    int length = jarray.length();

                    // 最多取两个推荐商品
                    if (length > 2) {
                        // For example, five entries in wareList means only indexes 0 and 1 are
                        // read.
                        length = 2;
                    }
                    for (int i = 0; i < length; i++) {
                        JSONObject good = jarray.getJSONObject(i);
                        GoodsBean goodBean = new GoodsBean(good.getString("skuid"),
                                good.getString("name"));
                        goodBean.setImagUrl(good.getString("imgUrl"));
                        // saleCount is read as an int and stored as its decimal text, for example
                        // 37 becomes "37".
                        goodBean.setSaleCount(String.valueOf(good
                                .getInt("saleCount")));
                        goodBean.setActId(good.getString("actId"));
                        goods.add(goodBean);
                    }
                }
            } catch (Exception e) {
                throwDataPaseException(e, url);
            }
        }
        resultObj = goods;
        return this;
    }
}
