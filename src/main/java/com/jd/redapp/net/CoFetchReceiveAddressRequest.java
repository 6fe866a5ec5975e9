/*
 * Fetches the user's saved delivery addresses and turns the JSON reply into a
 * CoFetchReceiveAddressListBean. parse() adds the stored pin and cookie to the query string and
 * sends a GET request with no cookie argument and no params. It records the result code and stores
 * the parsed bean in resultObj. parseObject() attaches an empty address list to the bean first,
 * reads the required "code" and "addressList", then appends one Address per array element, copying
 * each field only when its key is present.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.net.Uri;

import com.jd.redapp.bean.CoFetchReceiveAddressListBean;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地址列表
 */
public class CoFetchReceiveAddressRequest extends Request {

    /**
     * The context goes to Request; parse() later uses it to read the "redapp_configure"
     * preferences.
     */
    public CoFetchReceiveAddressRequest(Context context) {
        super(context);
    }
    
    /**
     * 业务接口生成
     * @return
     */
    @Override
    public Request parse() {
        String url = "http://mobile.shop.example/app/api/coFetchReceiveAddressList.html";
        // Missing preference keys become empty strings; Uri.encode escapes characters such as '&'
        // that would otherwise break the query.
        url += "?userPin=" + Uri.encode(context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_pin", ""));
        url += "&cookie=" + Uri.encode(context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", ""));
        // This endpoint uses GET with a null second argument, so the pin and cookie reach the
        // server only through the query string, and the inherited params are not sent.
        String result = HttpUtil.executeGet(url, null, context);
        // Recorded before parsing, so the code is set even when the reply is empty.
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
        CoFetchReceiveAddressListBean receiveaddresslistbean = null;
        // A null, empty or literal "null" reply skips parsing and yields a null result.
        if (s != null && !"".equals(s) && !"null".equals(s)) {
            receiveaddresslistbean = new CoFetchReceiveAddressListBean();
            try {
                // The list is attached to the bean before "code" is read, so addresses added
                // before an exception stay visible in the returned bean.
                JSONObject jsonobject = new JSONObject(s);
                // 地址列表
                List<CoFetchReceiveAddressListBean.Address> address = new ArrayList<CoFetchReceiveAddressListBean.Address>();
                // 设置地址列表
                receiveaddresslistbean.setAddressList(address);
                // 返回码
                receiveaddresslistbean.setCode(jsonobject.getInt("code"));
                // 地址
                JSONArray addresslist = jsonobject.getJSONArray("addressList");
                // "addressList" is required; if it is missing, the bean keeps its code and an
                // empty list.
                for(int i = 0; i < addresslist.length(); i++) {
                    JSONObject oneaddress = addresslist.getJSONObject(i);
                    // 地址列表
                    CoFetchReceiveAddressListBean.Address onereceiveaddress = new CoFetchReceiveAddressListBean.Address();
                    // 国家
                    if(ObjectUtil.containsKey(oneaddress, "CountryName")) {
                        onereceiveaddress.setCountryName(oneaddress.getString("CountryName"));
                    }
                    // 个人信息
                    if(ObjectUtil.containsKey(oneaddress, "Pin")) {
                        onereceiveaddress.setPin(oneaddress.getString("Pin"));
                    }
                    // 电话号码
                    if(ObjectUtil.containsKey(oneaddress, "Phone")) {
                        onereceiveaddress.setPhone(oneaddress.getString("Phone"));
                    }
                    // 是否城镇标识
                    if(ObjectUtil.containsKey(oneaddress, "isIdTown")) {
                        // isIdTown is a boolean flag, separate from the integer IdTown read below.
                        onereceiveaddress.setIsIdTown(oneaddress.getBoolean("isIdTown"));
                    }
                    // 城市标识
                    if(ObjectUtil.containsKey(oneaddress, "IdCity")) {
                        onereceiveaddress.setIdCity(oneaddress.getInt("IdCity"));
                    }
                    // 城市名字
                    if(ObjectUtil.containsKey(oneaddress, "CityName")) {
                        onereceiveaddress.setCityName(oneaddress.getString("CityName"));
                    }
                    // 信息
                    if(ObjectUtil.containsKey(oneaddress, "MessageStr")) {
                        onereceiveaddress.setMessageStr(oneaddress.getString("MessageStr"));
                    }
                    // 省
                    if(ObjectUtil.containsKey(oneaddress, "Province")) {
                        // Province, City and County are read as ints, the same way as the
                        // Id-prefixed fields.
                        onereceiveaddress.setProvince(oneaddress.getInt("Province"));
                    }
                    // 市
                    if(ObjectUtil.containsKey(oneaddress, "City")) {
                        onereceiveaddress.setCity(oneaddress.getInt("City"));
                    }
                    // 城镇标识
                    if(ObjectUtil.containsKey(oneaddress, "IdTown")) {
                        onereceiveaddress.setIdTown(oneaddress.getInt("IdTown"));
                    }
                    // 名字
                    if(ObjectUtil.containsKey(oneaddress, "Name")) {
                        onereceiveaddress.setName(oneaddress.getString("Name"));
                    }
                    // "Where" is copied as a string when present.
                    if(ObjectUtil.containsKey(oneaddress, "Where")) {
                        onereceiveaddress.setWhere(oneaddress.getString("Where"));
                    }
                    // 县
                    if(ObjectUtil.containsKey(oneaddress, "County")) {
                        onereceiveaddress.setCounty(oneaddress.getInt("County"));
                    }
                    // 类型标识
                    if(ObjectUtil.containsKey(oneaddress, "TypeId")) {
                        onereceiveaddress.setTypeId(oneaddress.getInt("TypeId"));
                    }
                    // 邮箱地址
                    if(ObjectUtil.containsKey(oneaddress, "Email")) {
                        onereceiveaddress.setEmail(oneaddress.getString("Email"));
                    }
                    // 城镇名字
                    if(ObjectUtil.containsKey(oneaddress, "TownName")) {
                        onereceiveaddress.setTownName(oneaddress.getString("TownName"));
                    }
                    // 标识
                    if(ObjectUtil.containsKey(oneaddress, "IdArea")) {
                        // IdArea is read as a string, while the other Id fields go through getInt.
                        onereceiveaddress.setIdArea(oneaddress.getString("IdArea"));
                    }
                    // 手机号码
                    if(ObjectUtil.containsKey(oneaddress, "Mobile")) {
                        onereceiveaddress.setMobile(oneaddress.getString("Mobile"));
                    }
                    // 省标识
                    if(ObjectUtil.containsKey(oneaddress, "IdProvince")) {
                        onereceiveaddress.setIdProvince(oneaddress.getInt("IdProvince"));
                    }
                    // 标识
                    if(ObjectUtil.containsKey(oneaddress, "Id")) {
                        // getInt throws if Id is present but not numeric, and that aborts this and
                        // all later addresses.
                        onereceiveaddress.setId(oneaddress.getInt("Id"));
                    }
                    // 省名字
                    if(ObjectUtil.containsKey(oneaddress, "ProvinceName")) {
                        onereceiveaddress.setProvinceName(oneaddress.getString("ProvinceName"));
                    }
                    // 添加到地址列表
                    address.add(onereceiveaddress);
                }
            } catch(Exception e) {
                LogUtils.d(TAG, "Exception:"+e.getMessage());
            }
        }
        // Non-null whenever the reply had content, even if parsing stopped early.
        return receiveaddresslistbean;
    }
}
