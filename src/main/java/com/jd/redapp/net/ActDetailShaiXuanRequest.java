/*
 * Loads one page of an activity's goods under filter and sort choices. Callers set actId,
 * requestPage and the public filter fields, then call parse. parse builds the query, fetches it
 * synchronously and appends each returned item to goodsList. goodsList accumulates across pages
 * and is emptied only when page "1" is requested, so later pages extend earlier ones. Without
 * requestPage, parse returns at once and sends no request.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.GoodsBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌抢购活动详情
 */
public class ActDetailShaiXuanRequest extends Request {
    private int actId;
    private String userPin;

    public String getUserPin() {
        return userPin;
    }

    public void setUserPin(String userPin) {
        this.userPin = userPin;
    }

    public static final int NOT_EXIST = -1;
    public static final int INVALID = -2;
    
    public ArrayList<GoodsBean> goodsList = new ArrayList<GoodsBean>();

    /**
     * Empty strings mean no filter. These fields must not be null, because parse calls equals on
     * them.
     */
    public String cid = "";
    public String color = "";
    public String size = "";
    public int sortType = 0;// 0默认，1价格从低到高，2价格从高到低，3折扣率从低到高，4折扣率从高到低
    public boolean isCheckHasStock = false;

    /**
     * 构造函数
     */
    public ActDetailShaiXuanRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        String url = "http://m.shop.example" + "/app/api/fetchGood.html?actId=" + actId;
        if (requestPage != null) {
            url += "&page=" + requestPage;
            // Page "1" starts the list from empty, while any other page appends to what is already
            // there.
            if (requestPage.equals("1")) {
                goodsList.clear();
            }
        } else {
            return this;
        }
        if (!cid.equals("")) {
            url += "&cid=" + cid;
        }
        if (!color.equals("")) {
            // color and size are URL-encoded as UTF-8. If encoding throws, the raw text is
            // appended instead.
            try {
                url += "&color=" + URLEncoder.encode(color,"utf-8");
            } catch (Exception e) {
                url += "&color=" + color;
            }
        }
        if (!size.equals("")) {
            try {
                url += "&size=" + URLEncoder.encode(size,"utf-8");
            } catch (Exception e) {
                url += "&size=" + size;
            }
        }
        // sortType 0, or any value outside 1 to 4, adds no sort parameter.
        switch (sortType) {
            case 1:
                url += "&sort=price-asc";
                break;
            case 2:
                url += "&sort=price-desc";
                break;
            case 3:
                url += "&sort=discount-asc";
                break;
            case 4:
                url += "&sort=discount-desc";
                break;
        }
        // hasStock=1 is sent only when the flag is true. False sends no stock parameter at all.
        if (isCheckHasStock) {
            url += "&hasStock=1";
        }
        String result = HttpUtil.executeGet(url, null, context).replace("&middot;", "·");
        setResultCode(result);

        if (code == SUCCESS) {
            try {
                JSONObject brandObj = new JSONObject(result);
                try {
                    pageCount = brandObj.getInt("totalPage");
                } catch (Exception e) {
                    // A missing totalPage counts as a single page.
                    pageCount = 1;
                }
                JSONArray jArray = brandObj.getJSONArray("goodList");
                int length = jArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject good = jArray.getJSONObject(i);
                    // The sku key here is lower-case skuid and stock comes from "stock". Every
                    // field in this block is required, so a missing key stops the loop, and items
                    // added before it stay in goodsList.
                    GoodsBean goodBean = new GoodsBean(good.getString("skuid"),
                            good.getString("name"));
                    goodBean.setImagUrl(good.getString("imgUrl"));
                    goodBean.setImagUrl(goodBean.getImagUrl().replace("/n7/", "/n1/"));
                    goodBean.setImagUrl(goodBean.getImagUrl().replace("/n8/", "/n1/"));

                    goodBean.setHasStock(good.getBoolean("stock"));
                    goodBean.id=good.getInt("id");
                    goodBean.type=good.getInt("type");
                    goodBean.size=good.getString("size");
                    goodBean.color=good.getString("color");
                    // oldPrice takes the "price" field, while price takes "nowPrice".
                    goodBean.oldPrice=good.getString("price");
                    goodBean.discount=good.getString("discount");
                    goodBean.categoryId=good.getString("categoryId");
                    goodBean.price=good.getString("nowPrice");
                    goodBean.categoryName=good.getString("categoryName");
                    goodsList.add(goodBean);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "result:" + e.getMessage());
                throwDataPaseException(e, url);
            }
        }
        // Results live in goodsList; resultObj is not set by this request.
        return this;
    }

    /**
     * 设置actId
     */
    public void setActId(int id) {
        this.actId = id;
    }
}
