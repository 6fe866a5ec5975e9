/*
 * Fetches the user's gift-card list and turns the JSON reply into a CoFetchJdCardListBean. parse()
 * adds the stored pin and cookie to the endpoint's query string using the file's own encode()
 * helper, posts params with the cookie, records the result code and stores the parsed bean in
 * resultObj. parseObject() reads the required "getGiftCard" object into the bean's GiftCards
 * holder, then builds one GiftCard per element of its optional "GiftCards" array. Each card field
 * is copied only when its key exists, and the parsed cards are appended to the list the holder
 * returns.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.CoFetchJdCardListBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼品卡列表请求
 */
public class CoFetchJdCardListRequest extends Request {

    /** 
     * 构造函数
     * @param context
     */
    public CoFetchJdCardListRequest(Context context) {
        super(context);
    }

    /**
     * 业务接口生成
     * @return
     */
    @Override
    public Request parse() {
        String url = "http://mobile.shop.example/app/api/coFetchJdCardList.html";
        // encode uses URLEncoder rather than Uri.encode as the sibling requests do, so a space
        // becomes '+' instead of "%20": "a b" is sent as "a+b".
        url += "?userPin=" + encode(context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_pin", ""));
        url += "&cookie=" + encode(context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", ""));
        params.toString();
        // The cookie goes both in the query string and as executePost's cookie argument, alongside
        // the inherited params.
        String result = HttpUtil.executePost(url, context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", ""), params, context);
        // Recorded before parsing, so the code is set even when parseObject yields null.
        setResultCode(result);
        resultObj = parseObject(result);
        return this;
    }

    /**
     * Form-encodes a value as UTF-8 for use in the query string.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this fallback returns the
            // value unencoded only in the unexpected case that the lookup fails.
            return value;
        }
    }
    
    /**
     * 数据解析
     * @param s
     * @return
     */
    public Object parseObject(String s) {
        CoFetchJdCardListBean cofetchjdcardlistbean = null;
        // A null, empty or literal "null" reply skips parsing and leaves the result null.
        if (s != null && !"".equals(s) && !"null".equals(s)) {
            cofetchjdcardlistbean = new CoFetchJdCardListBean();
            try {
                // Any thrown exception ends parsing; the catch logs it and the partly built bean
                // is returned.
                JSONObject jsonobject = new JSONObject(s);
                // 返回码
                cofetchjdcardlistbean.setCode(jsonobject.getInt("code"));
                // getGiftCards
                CoFetchJdCardListBean.GiftCards giftcards = cofetchjdcardlistbean.getGiftCards();
                // getGiftCard
                JSONObject jGiftCards = jsonobject.getJSONObject("getGiftCard");
                // Flag
                if(ObjectUtil.containsKey(jGiftCards, "Flag")) {
                    giftcards.setFlag(jGiftCards.getBoolean("Flag"));
                }
                // GiftCards
                if(ObjectUtil.containsKey(jGiftCards, "GiftCards")) {
                    // The "GiftCards" array is optional; when it is absent the card list gets no
                    // entries, and this is not an error.
                    JSONArray jGiftCardArray = jGiftCards.getJSONArray("GiftCards");
                    // 卡列表
                    List<CoFetchJdCardListBean.GiftCards.GiftCard> giftcardlist = giftcards.getGiftCardList();
                    // Cards keep the order of the JSON array.
                    for( int i = 0; i < jGiftCardArray.length(); i++) {
                        JSONObject jGiftCard = jGiftCardArray.getJSONObject(i);
                        // 卡内容
                        CoFetchJdCardListBean.GiftCards.GiftCard giftcard = new CoFetchJdCardListBean.GiftCards.GiftCard();
                        // DiscountBind
                        if(ObjectUtil.containsKey(jGiftCard, "DiscountBind")) {
                            giftcard.setDiscountBind(jGiftCard.getInt("DiscountBind"));
                        }
                        // Pin
                        if(ObjectUtil.containsKey(jGiftCard, "Pin")) {
                            giftcard.setPin(jGiftCard.getString("Pin"));
                        }
                        // Key
                        if(ObjectUtil.containsKey(jGiftCard, "Key")) {
                            giftcard.setKey(jGiftCard.getString("Key"));
                        }
                        // CouponStyle
                        if(ObjectUtil.containsKey(jGiftCard, "CouponStyle")) {
                            giftcard.setCouponStyle(jGiftCard.getInt("CouponStyle"));
                        }
                        // CouponLimitType
                        if(ObjectUtil.containsKey(jGiftCard, "CouponLimitType")) {
                            giftcard.setCouponLimitType(jGiftCard.getInt("CouponLimitType"));
                        }
                        // Quota
                        if(ObjectUtil.containsKey(jGiftCard, "Quota")) {
                            giftcard.setQuota(jGiftCard.getInt("Quota"));
                        }
                        // OrgId
                        if(ObjectUtil.containsKey(jGiftCard, "OrgId")) {
                            giftcard.setOrgId(jGiftCard.getInt("OrgId"));
                        }
                        // Discount
                        if(ObjectUtil.containsKey(jGiftCard, "Discount")) {
                            // Discount and LeaveMoney are read as doubles; the other numeric
                            // fields go through getInt, which for a fractional value such as 12.5
                            // yields 12.
                            giftcard.setDiscount(jGiftCard.getDouble("Discount"));
                        }
                        // TimeEnd
                        if(ObjectUtil.containsKey(jGiftCard, "TimeEnd")) {
                            giftcard.setTimeEnd(jGiftCard.getString("TimeEnd"));
                        }
                        // RfType
                        if(ObjectUtil.containsKey(jGiftCard, "RfType")) {
                            giftcard.setRfType(jGiftCard.getInt("RfType"));
                        }
                        // DiscountCurrentUsed
                        if(ObjectUtil.containsKey(jGiftCard, "DiscountCurrentUsed")) {
                            giftcard.setDiscountCurrentUsed(jGiftCard.getInt("DiscountCurrentUsed"));
                        }
                        // Pici
                        if(ObjectUtil.containsKey(jGiftCard, "Pici")) {
                            giftcard.setPici(jGiftCard.getInt("Pici"));
                        }
                        // CanUsed
                        if(ObjectUtil.containsKey(jGiftCard, "CanUsed")) {
                            giftcard.setCanUsed(jGiftCard.getBoolean("CanUsed"));
                        }
                        // TimeBegin
                        if(ObjectUtil.containsKey(jGiftCard, "TimeBegin")) {
                            giftcard.setTimeBegin(jGiftCard.getString("TimeBegin"));
                        }
                        // IsUsed
                        if(ObjectUtil.containsKey(jGiftCard, "IsUsed")) {
                            // IsUsed and CanUsed are separate flags, each copied only when
                            // present.
                            giftcard.setIsUsed(jGiftCard.getBoolean("IsUsed"));
                        }
                        // DiscountCurUsed
                        if(ObjectUtil.containsKey(jGiftCard, "DiscountCurUsed")) {
                            giftcard.setDiscountCurUsed(jGiftCard.getInt("DiscountCurUsed"));
                        }
                        // PutOutTime
                        if(ObjectUtil.containsKey(jGiftCard, "PutOutTime")) {
                            giftcard.setPutOutTime(jGiftCard.getString("PutOutTime"));
                        }
                        // State
                        if(ObjectUtil.containsKey(jGiftCard, "State")) {
                            giftcard.setState(jGiftCard.getInt("State"));
                        }
                        // DiscountUsed
                        if(ObjectUtil.containsKey(jGiftCard, "DiscountUsed")) {
                            giftcard.setDiscountUsed(jGiftCard.getInt("DiscountUsed"));
                        }
                        // VendorId
                        if(ObjectUtil.containsKey(jGiftCard, "VendorId")) {
                            giftcard.setVendorId(jGiftCard.getInt("VendorId"));
                        }
                        // CouponType
                        if(ObjectUtil.containsKey(jGiftCard, "CouponType")) {
                            giftcard.setCouponType(jGiftCard.getInt("CouponType"));
                        }
                        // LeaveMoney
                        if(ObjectUtil.containsKey(jGiftCard, "LeaveMoney")) {
                            giftcard.setLeaveMoney(jGiftCard.getDouble("LeaveMoney"));
                        }
                        // IdOrder
                        if(ObjectUtil.containsKey(jGiftCard, "IdOrder")) {
                            giftcard.setIdOrder(jGiftCard.getInt("IdOrder"));
                        }
                        // Id
                        if(ObjectUtil.containsKey(jGiftCard, "Id")) {
                            // Id is stored as a string, while IdOrder above is read as an int.
                            giftcard.setId(jGiftCard.getString("Id"));
                        }
                        // A card is appended only after all its fields are read, so a type error
                        // on one card drops it and every later card.
                        giftcardlist.add(giftcard);
                    }
                }
            } catch(Exception e) {
                LogUtils.d(TAG, "Exception:"+e.getMessage());
            }
        }
        // Non-null whenever the reply had content, even if a caught exception cut parsing short.
        return cofetchjdcardlistbean;
    }
}
