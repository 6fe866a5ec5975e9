/*
 * Fetches current prices for a set of goods IDs by posting them to a price-list endpoint, and
 * leaves a map from goods ID to PriceBean in resultObj. setSkuids must be called before parse.
 * parse posts the IDs, sets the result code from the reply's "suc" flag through setResultSuc, and
 * reads "priceList" only when code is SUCCESS.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.jd.redapp.bean.PriceBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GoodsPriceRequest extends Request {
    /**
     * 需要查询价格的商品ID
     */
    private String skuids;

    public GoodsPriceRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.shop.example/app/api/fetchPriceList4j.html";

        ArrayList<Pair<String, ?>> pairs = new ArrayList<Pair<String, ?>>();
        pairs.add(new Pair<String, String>("skuIds", skuids));

        String result = HttpUtil.executePost(url, null, pairs, context);
        setResultSuc(result);
        Map<String, PriceBean> priceMap = new HashMap<String, PriceBean>();

        // The map is keyed by each item's "id", so a repeated id keeps only the last bean; for
        // example, two entries with id "1" give a single map entry.
        if (code == SUCCESS) {
            try {
                JSONObject jobj = new JSONObject(result);
                JSONArray prices = jobj.getJSONArray("priceList");
                int length = prices.length();
                for (int i = 0; i < length; i++) {
                    JSONObject tmp = prices.getJSONObject(i);
                    PriceBean pb = new PriceBean();
                    pb.setSkuid(tmp.getString("id"));
                    pb.setM(tmp.getString("m"));
                    pb.setP(tmp.getString("p"));

                    priceMap.put(tmp.getString("id"), pb);
                }
            } catch (Exception e) {
                throwDataPaseException(e, url);
                LogUtils.d(TAG, "Exception:" + e.getMessage());
            }
        }
        // resultObj is set even when code is not SUCCESS, so callers then get an empty map rather
        // than null.
        resultObj = priceMap;
        return this;
    }

    /**
     * Reads the boolean "suc" field, mapping true to SUCCESS and false to ERROR. A null, empty or
     * literal "null" reply also gives ERROR. If the text is not JSON or lacks "suc", the exception
     * is only logged and code keeps whatever value it had before.
     */
    private void setResultSuc(String result) {
        context = null;
        if (result != null && !"".equals(result) && !"null".equals(result)) {
            try {
                JSONObject object = new JSONObject(result);
                boolean r = object.getBoolean("suc");
                if (r) {
                    code = SUCCESS;
                } else {
                    code = ERROR;
                }
            } catch (Exception e) {
                Log.d(TAG, "Exception:" + e.getMessage());
            }
        } else {
            code = ERROR;
        }
    }

    public String getSkuids() {
        return skuids;
    }

    public void setSkuids(String skuids) {
        this.skuids = skuids;
    }

}
