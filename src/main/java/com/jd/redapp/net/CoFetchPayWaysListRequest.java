/*
 * Fetches the available payment methods and turns the JSON reply into a CoFetchPayWaysListBean.
 * parse() posts params to a fixed URL with the stored cookie, records the result code and stores
 * the parsed bean in resultObj. parseObject() builds a local list of PaymentInfo items from the
 * optional "paymentInfo" array and attaches it to the bean once the loop ends.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.CoFetchPayWaysListBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付方式列表请求
 */
public class CoFetchPayWaysListRequest extends Request {

    /** 
     * 构造函数
     * @param context
     */
    public CoFetchPayWaysListRequest(Context context) {
        super(context);
    }

    /**
     * 业务接口生成
     * @return
     */
    @Override
    public Request parse() {
        String url = "http://mobile.shop.example/app/api/coFetchPayWaysList.html";
        // Unlike the sibling requests, no pin or cookie is added to the query string; the cookie
        // travels only as executePost's argument.
        String result = HttpUtil.executePost(url, context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", ""), params,context);
        setResultCode(result);
        resultObj = parseObject(result);
        return this;
    }
    
    /**
     * 数据解析
     * @param s
     * @return
     */
    public Object parseObject(String s) {
        CoFetchPayWaysListBean cofetchpaywayslistbean = null;
        if (s != null && !"".equals(s) && !"null".equals(s)) {
            cofetchpaywayslistbean = new CoFetchPayWaysListBean();
            try {
                JSONObject jsonobject = new JSONObject(s);
                // 返回码
                cofetchpaywayslistbean.setCode(jsonobject.getInt("code"));
                // 支付方式列表
                List<CoFetchPayWaysListBean.PaymentInfo> paymentinfo = new ArrayList<CoFetchPayWaysListBean.PaymentInfo>();
                // paymentInfo
                JSONArray payinfo = null;
                // "paymentInfo" is optional; if it is missing, payinfo stays null and the bean
                // receives an empty list.
                if(ObjectUtil.containsKey(jsonobject, "paymentInfo")) {
                    payinfo = jsonobject.getJSONArray("paymentInfo");
                }
                // The null check in the loop condition lets the loop run zero times when the key
                // is absent.
                for(int i = 0; payinfo != null && i < payinfo.length(); i++) {
                    // 支付方式
                    CoFetchPayWaysListBean.PaymentInfo  onepaymentinfo = new CoFetchPayWaysListBean.PaymentInfo();
                    // 支付方式名字
                    if(ObjectUtil.containsKey(payinfo.getJSONObject(i), "Name")) {
                        onepaymentinfo.setName(payinfo.getJSONObject(i).getString("Name"));
                    }
                    // 是否选中
                    if(ObjectUtil.containsKey(payinfo.getJSONObject(i), "Selected")) {
                        onepaymentinfo.setSelected(payinfo.getJSONObject(i).getBoolean("Selected"));
                    }
                    // 支付方式id
                    if(ObjectUtil.containsKey(payinfo.getJSONObject(i), "Id")) {
                        onepaymentinfo.setId(payinfo.getJSONObject(i).getInt("Id"));
                    }
                    // Items missing "Name", "Selected" or "Id" are still added, with those fields
                    // unset.
                    paymentinfo.add(onepaymentinfo);
                }
                cofetchpaywayslistbean.setPaymentInfo(paymentinfo);
            } catch(Exception e) {
                LogUtils.d(TAG, "Exception:"+e.getMessage());
            }
        }
        // Null only for a null, empty or literal "null" reply.
        return cofetchpaywayslistbean;
    }
}
