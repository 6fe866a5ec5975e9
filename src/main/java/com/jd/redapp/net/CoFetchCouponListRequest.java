/*
 * Fetches the user's coupon list from the server and turns the JSON reply into a
 * CoFetchCouponListBean. parse() reads the pin and cookie from the "redapp_configure" preferences
 * and adds both, URL-encoded, to the endpoint's query string. It posts the inherited params with
 * the cookie, waits for the reply, records the result code, then passes the raw text to
 * parseObject() and stores the bean in resultObj. parseObject() fills the bean's nested
 * UsedElecCoupons holder in place, with one Content per array entry; each per-coupon field is read
 * only when its key is present.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.jd.redapp.bean.CoFetchCouponListBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 券列表请求
 */
public class CoFetchCouponListRequest extends Request {

    /** 
     * 构造函数
     * @param context
     */
    public CoFetchCouponListRequest(Context context) {
        super(context);
    }

    /**
     * 业务接口生成
     * @return
     */
    @Override
    public Request parse() {
        String url = "http://mobile.shop.example/app/api/coFetchCouponList.html";
        // The preferences object is fetched once and reused for all three reads; a missing key
        // yields an empty string, so the URL still builds with empty values.
        SharedPreferences sharedPreferences = context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE);
        // Uri.encode percent-escapes reserved characters, so a pin containing '&' or '=' cannot
        // split into extra query parameters.
        url += "?userPin=" + Uri.encode(sharedPreferences.getString("key_pin", ""));
        url += "&cookie=" + Uri.encode(sharedPreferences.getString("key_cookie", ""));
        // The cookie goes out twice: in the query string and as executePost's second argument;
        // params holds the request fields inherited from Request.
        String result = HttpUtil.executePost(url, sharedPreferences.getString("key_cookie", ""), params, context);
        // The result code is recorded before parsing, so it is set even when parseObject returns
        // null.
        setResultCode(result);
        // resultObj is the parsed bean, or null for an empty reply; returning this lets the caller
        // read it straight after the call.
        resultObj = parseObject(result);
        return this;
    }
    
    /**
     * 数据解析
     * @param s
     * @return
     */
    public Object parseObject(String s) {
        // Stays null for a null, empty or literal "null" reply, so callers of resultObj must check
        // for null.
        CoFetchCouponListBean cofetchcouponlistbean = null;
        if (s != null && !"".equals(s) && !"null".equals(s)) {
            cofetchcouponlistbean = new CoFetchCouponListBean();
            try {
                // A malformed reply, a missing "code" or "usedElecCoupons" key, or a value of the
                // wrong type throws; the catch below logs it and the partly filled bean is still
                // returned.
                JSONObject jsonobject = new JSONObject(s);
                // 返回码
                cofetchcouponlistbean.setCode(jsonobject.getInt("code"));
                // 券区域
                CoFetchCouponListBean.UsedElecCoupons usedElecCoupons = cofetchcouponlistbean.getUsedElecCoupons();
                // Unlike the keys checked below, this object is required, so a reply without it
                // yields a bean holding only the code.
                JSONObject jUsedElecCoupons = jsonobject.getJSONObject("usedElecCoupons");
                // 标识
                if(ObjectUtil.containsKey(jUsedElecCoupons, "Flag")) {
                    usedElecCoupons.setFlag(jUsedElecCoupons.getBoolean("Flag"));
                }
                // 券内容
                if(ObjectUtil.containsKey(jUsedElecCoupons, "Coupons")) {
                    JSONArray jCoupons = jUsedElecCoupons.getJSONArray("Coupons");
                    // 券列表
                    CoFetchCouponListBean.UsedElecCoupons.Coupons coupons = usedElecCoupons.getCoupons();
                    // Entries are appended to the list the bean hands out, with no setter call
                    // afterwards.
                    List<CoFetchCouponListBean.UsedElecCoupons.Coupons.Content> contents = coupons.getContentList();
                    for( int i = 0; i < jCoupons.length(); i++) {
                        JSONObject jCoupon = jCoupons.getJSONObject(i);
                        // 券内容
                        CoFetchCouponListBean.UsedElecCoupons.Coupons.Content content = new CoFetchCouponListBean.UsedElecCoupons.Coupons.Content();
                        // 所属品类
                        if(ObjectUtil.containsKey(jCoupon, "platform")) {
                            content.setPlatform(jCoupon.getInt("platform"));
                        }
                        // 个人信息
                        if(ObjectUtil.containsKey(jCoupon, "Pin")) {
                            content.setPin(jCoupon.getString("Pin"));
                        }
                        // 标识
                        if(ObjectUtil.containsKey(jCoupon, "Key")) {
                            content.setKey(jCoupon.getString("Key"));
                        }
                        // 范围
                        if(ObjectUtil.containsKey(jCoupon, "scope")) {
                            content.setScope(jCoupon.getString("scope"));
                        }
                        // 是否能使用
                        if(ObjectUtil.containsKey(jCoupon, "CanUsed")) {
                            content.setCanUsed(jCoupon.getBoolean("CanUsed"));
                        }
                        // 开始时间
                        if(ObjectUtil.containsKey(jCoupon, "TimeBegin")) {
                            content.setTimeBegin(jCoupon.getString("TimeBegin"));
                        }
                        // 是否选中
                        if(ObjectUtil.containsKey(jCoupon, "Selected")) {
                            content.setSelected(jCoupon.getBoolean("Selected"));
                        }
                        // 券风格
                        if(ObjectUtil.containsKey(jCoupon, "CouponStype")) {
                            content.setCouponStype(jCoupon.getInt("CouponStype"));
                        }
                        // 配额
                        if(ObjectUtil.containsKey(jCoupon, "Quota")) {
                            content.setQuota(jCoupon.getInt("Quota"));
                        }
                        // 券类型
                        if(ObjectUtil.containsKey(jCoupon, "CouponType")) {
                            content.setCouponType(jCoupon.getInt("CouponType"));
                        }
                        // Id is read as a string, while the other numeric-looking fields here use
                        // getInt.
                        if(ObjectUtil.containsKey(jCoupon, "Id")) {
                            content.setId(jCoupon.getString("Id"));
                        }
                        // 打折力度
                        if(ObjectUtil.containsKey(jCoupon, "Discount")) {
                            content.setDiscount(jCoupon.getInt("Discount"));
                        }
                        // 结束时间
                        if(ObjectUtil.containsKey(jCoupon, "TimeEnd")) {
                            content.setTimeEnd(jCoupon.getString("TimeEnd"));
                        }
                        // A Content is added only after all its fields are read, so an exception
                        // partway through drops that coupon and every later one, while earlier
                        // coupons stay in the list.
                        contents.add(content);
                    }
                }
            } catch(Exception e) {
                LogUtils.d(TAG, "Exception:"+e.getMessage());
            }
        }
        return cofetchcouponlistbean;
    }
}
