/*
 * Fetches the invoice options for checkout and turns the JSON reply into a
 * CoFetchInvoiceWaysListBean. parse() builds the URL from the stored pin and cookie, posts params
 * with the cookie, records the result code and stores the parsed bean in resultObj. parseObject()
 * walks three arrays in turn, "contentList", "headerTypeList" and "typeList", each holding id/name
 * pairs, and appends one item per element to the matching list on the bean.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.net.Uri;

import com.jd.redapp.bean.CoFetchInvoiceWaysListBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发票方式列表请求
 */
public class CoFetchInvoiceWaysListRequest extends Request {

    /** 
     * 构造函数
     * @param context
     */
    public CoFetchInvoiceWaysListRequest(Context context) {
        super(context);
    }

    /**
     * 业务接口生成
     * @return
     */
    @Override
    public Request parse() {
        String url = "http://mobile.shop.example/app/api/coFetchInvoiceWaysList.html";
        // Each read looks up the same "redapp_configure" file; missing keys become empty strings.
        url += "?userPin=" + Uri.encode(context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_pin", ""));
        url += "&cookie=" + Uri.encode(context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", ""));
        // The cookie is sent both as a query parameter and as executePost's cookie argument.
        String result = HttpUtil.executePost(url, context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", ""), params, context);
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
        CoFetchInvoiceWaysListBean cofetchinvoicewayslistbean = null;
        // A null, empty or literal "null" reply skips parsing and leaves the result null.
        if (s != null && !"".equals(s) && !"null".equals(s)) {
            cofetchinvoicewayslistbean = new CoFetchInvoiceWaysListBean();
            try {
                // Parsing stops at the first exception, which the catch logs; lists filled before
                // that point keep their entries.
                JSONObject jsonobject = new JSONObject(s);
                // 返回码
                cofetchinvoicewayslistbean.setCode(jsonobject.getInt("code"));
                // 发票明细
                List<CoFetchInvoiceWaysListBean.Content> contents = cofetchinvoicewayslistbean.getContentList();
                // This array is required, so a reply missing "contentList" throws here and leaves
                // all three lists unfilled.
                JSONArray jContentList = jsonobject.getJSONArray("contentList");
                for(int i = 0; i < jContentList.length(); i++) {
                    JSONObject jContent = jContentList.getJSONObject(i);
                    CoFetchInvoiceWaysListBean.Content  content= new CoFetchInvoiceWaysListBean.Content();
                    // 明细标识
                    if(ObjectUtil.containsKey(jContent, "id")) {
                        content.setId(jContent.getInt("id"));
                    }
                    // 明细
                    if(ObjectUtil.containsKey(jContent, "name")) {
                        content.setName(jContent.getString("name"));
                    }
                    // Elements lacking "id" or "name" are still added, with those fields left at
                    // whatever the new object holds.
                    contents.add(content);
                }
                // 发票抬头
                List<CoFetchInvoiceWaysListBean.HeaderType> headerTypes = cofetchinvoicewayslistbean.getHeaderTypeList();
                // The arrays are read in a fixed order, so a fault in headerTypeList leaves
                // typeList empty while contentList stays filled.
                JSONArray jHeaderTypeList = jsonobject.getJSONArray("headerTypeList");
                for(int i = 0; i < jHeaderTypeList.length(); i++) {
                    JSONObject jHeaderType = jHeaderTypeList.getJSONObject(i);
                    CoFetchInvoiceWaysListBean.HeaderType  headerType = new CoFetchInvoiceWaysListBean.HeaderType();
                    // 抬头标识
                    if(ObjectUtil.containsKey(jHeaderType, "id")) {
                        headerType.setId(jHeaderType.getInt("id"));
                    }
                    // 抬头
                    if(ObjectUtil.containsKey(jHeaderType, "name")) {
                        headerType.setName(jHeaderType.getString("name"));
                    }
                    headerTypes.add(headerType);
                }
                // 发票类型
                List<CoFetchInvoiceWaysListBean.Type> types = cofetchinvoicewayslistbean.getTypeList();
                // Also required; its absence loses only the types, because the two earlier lists
                // are already populated.
                JSONArray jTypeList = jsonobject.getJSONArray("typeList");
                for(int i = 0; i < jTypeList.length(); i++) {
                    JSONObject jType = jTypeList.getJSONObject(i);
                    CoFetchInvoiceWaysListBean.Type  type = new CoFetchInvoiceWaysListBean.Type();
                    // 类型标识
                    if(ObjectUtil.containsKey(jType, "id")) {
                        type.setId(jType.getInt("id"));
                    }
                    // 类型
                    if(ObjectUtil.containsKey(jType, "name")) {
                        type.setName(jType.getString("name"));
                    }
                    types.add(type);
                }
            } catch(Exception e) {
                LogUtils.d(TAG, "Exception:"+e.getMessage());
            }
        }
        // Returns the bean even after a caught exception, so a non-null result does not mean every
        // list was read.
        return cofetchinvoicewayslistbean;
    }
}
