/*
 * Loads one activity's detail. The caller sets actId, userPin and optionally requestPage, then
 * calls parse. parse fetches the detail endpoint, records pageCount and builds an ActBean from
 * actInfo. It then appends every entry of goodsLists as a GoodsBean to an ActDetailBean, which
 * becomes resultObj. When the result code is not SUCCESS, nothing is parsed and resultObj is null.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.ActBean;
import com.jd.redapp.bean.ActDetailBean;
import com.jd.redapp.bean.GoodsBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 品牌抢购活动详情
 */
public class ActDetailRequest extends Request {
    /**
     * Stays 0 until setActId is called, and is sent as the actId query value.
     */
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

    public ActDetailRequest(Context context) {
        super(context);
    }

    @Override
    public Request parse() throws Exception {
        // String.valueOf turns a null userPin into the text "null" before encoding, so the query
        // always carries a userPin value.
        String url = "http://m.shop.example" + "/app/api/actDetail.html?actId=" + actId + "&userPin="
                + URLEncoder.encode(String.valueOf(userPin), "UTF-8");
        if (requestPage != null) {
            url += "&page=" + requestPage;
        }
        // The &middot; entity is replaced with the middle dot before parsing, for example
        // "A&middot;B" becomes "A·B".
        String result = HttpUtil.executeGet(url, null, context).replace("&middot;", "·");
        setResultCode(result);

        ActDetailBean bean = null;
        if (code == SUCCESS) {
            try {
                JSONObject brandObj = new JSONObject(result);
                try {
                    // totalPage is optional: when it is absent, pageCount keeps its previous value
                    // and only a log line is written.
                    pageCount = brandObj.getInt("totalPage");
                } catch (Exception e) {
                    LogUtils.e(TAG, "result:" + e.getMessage());
                }
                // actInfo and these fields are required. A missing one throws to the outer catch,
                // and the goods are not read.
                JSONObject actInfo = brandObj.getJSONObject("actInfo");
                ActBean action = new ActBean();
                action.setActId(actInfo.getInt("actId"));
                action.setTitle(actInfo.getString("title"));
                action.setCid(actInfo.getInt("cid"));
                action.setCname(actInfo.getString("cname"));
                action.setBrandImgUrl(actInfo.getString("brandImgUrl"));
                action.setBrandId(actInfo.getInt("brandId"));
                action.setFavFlag(actInfo.getBoolean("favFlag"));
                action.setCoverImgUrl(actInfo.getString("coverImg"));
                action.setDiscount(actInfo.getString("discount"));
                action.setFavCount(actInfo.getInt("favCount"));
                action.setEndTime(actInfo.getLong("endTime"));
                // The following groups are optional. Within a group, the first missing key skips
                // the rest; for example, without coupKey, coupText is set but coupLinkUrl is not.
                try {
                    action.setRemainMS(actInfo.getString("remainMSString"));
                } catch (Exception e) {
                    LogUtils.e(TAG, "result:" + e.getMessage());
                }
                try {
                    action.setCoupText(actInfo.getString("coupText"));
                    action.setCoupKey(actInfo.getString("coupKey"));
                    action.setCoupLinkUrl(actInfo.getString("coupLinkUrl"));
                } catch (Exception e) {
                    LogUtils.e(TAG, "result:" + e.getMessage());
                }
                try {
                    action.setBrandName(actInfo.getString("brandName"));
                    action.setPromotionInfo(actInfo.getString("promotionInfo"));
                    action.setRemainMSNew(actInfo.getLong("remainMS"));
                } catch (Exception e) {
                    LogUtils.e(TAG, "result:" + e.getMessage());
                }
                // The bean exists before the goods loop, so goods are added one by one to the same
                // detail object.
                bean = new ActDetailBean(action);
                JSONArray jArray = brandObj.getJSONArray("goodsLists");
                int length = jArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject good = jArray.getJSONObject(i);
                    // skuId, name, imgUrl and hasStock are required for each item. One missing key
                    // ends the loop through the outer catch.
                    GoodsBean goodBean = new GoodsBean(good.getString("skuId"),
                            good.getString("name"));
                    goodBean.setImagUrl(good.getString("imgUrl"));
                    // Path segments /n7/ and /n8/ are rewritten to /n1/, for example
                    // ".../n7/a.jpg" becomes ".../n1/a.jpg".
                    goodBean.setImagUrl(goodBean.getImagUrl().replace("/n7/", "/n1/"));
                    goodBean.setImagUrl(goodBean.getImagUrl().replace("/n8/", "/n1/"));

                    goodBean.setHasStock(good.getBoolean("hasStock"));
                    bean.addGood(goodBean);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "result:" + e.getMessage());
                throwDataPaseException(e, url);
            }
        }
        // Stays null when the code is not SUCCESS, because bean is only created inside the success
        // branch.
        this.resultObj = bean;
        return this;
    }

    /**
     * 设置actId
     */
    public void setActId(int id) {
        this.actId = id;
    }
}
