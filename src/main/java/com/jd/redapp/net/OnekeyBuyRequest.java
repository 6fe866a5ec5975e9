/*
 * Sends a one-tap purchase request for a single SKU and turns the JSON reply into a SettleAccount.
 * Callers set the SKU with setSkuId and then call parse. parse reads the stored cookie and user
 * pin from the "redapp_configure" preferences, adds device, network, client and screen details,
 * posts them, and hands the reply text to PraseJSON. PraseJSON fills a SettleAccount with the
 * result code, a LastOderInfo built from the "lastOderInfo" object, a security-password block and
 * a list of Yunfee label/value pairs. parse returns the request itself, so the parsed result is
 * read from resultObj afterwards.
 */
package com.jd.redapp.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Pair;

import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.utils.ObjectUtil;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnekeyBuyRequest extends Request {

    /**
     * SKU sent as the "onceBuySku" parameter; it stays null until setSkuId runs, so set it before
     * parse or the parameter carries null.
     */
    private String sku;

    public void setSkuId(String sku) {
        this.sku = sku;
    }

    public OnekeyBuyRequest(Context context) {
        super(context);
    }

    /**
     * Builds the purchase POST from preferences, build constants and helper values, sends it, and
     * stores the parsed SettleAccount in resultObj, or null when the reply text is empty.
     */
    @Override
    public Request parse() throws Exception {
        String path = "http://m.red.jd.com/app/api/coDoOnceBuy.html";
        // Mode 0 is Context.MODE_PRIVATE; when either key is absent, the cookie and pin fall back
        // to empty strings rather than null.
        SharedPreferences prf = context.getSharedPreferences(
                "redapp_configure", 0);
        // The cookie is used twice: as the "cookie" form field and as the separate cookie argument
        // to executePost.
        String cookie = prf.getString("key_cookie", "");
        // The wildcard value type lets the list hold Pair<String, String> entries; every value
        // added below is a String.
        ArrayList<Pair<String, ?>> parms = new ArrayList<Pair<String, ?>>();
        parms.add(new Pair<String, String>("onceBuySku", sku));
        // The pin comes from the same preferences file as the cookie, so both describe the same
        // stored login.
        parms.add(new Pair<String, String>("userPin", prf.getString("key_pin", "")));
        parms.add(new Pair<String, String>("cookie", cookie));
        parms.add(new Pair<String, String>("partner", "baidu"));
        parms.add(new Pair<String, String>("dmodel", Build.MODEL));
        // The network type's name is taken at request time, so it reflects the connection active
        // when parse runs.
        parms.add(new Pair<String, String>("networkType", NetUtils
                .getNetType(context).networkTypeName));
        parms.add(new Pair<String, String>("d_brand", Build.BRAND));
        parms.add(new Pair<String, String>("client", "shangou-android"));
        parms.add(new Pair<String, String>("clientVersion", ManifestUtils
                .getVersionName(context)));
        parms.add(new Pair<String, String>("osVersion", TelephoneUtils
                .getSystemVersion()));
        // The same cart UUID is sent under both "uuid" and "cartuuid".
        parms.add(new Pair<String, String>("uuid", Utils.getCartUUid(context)));
        parms.add(new Pair<String, String>("cartuuid", Utils
                .getCartUUid(context)));
        // The area value is a fixed constant, the same string PayPageTokenRequest puts in its
        // query.
        parms.add(new Pair<String, String>("area",
                "1_72_2799_0"));
        // The cast requires the Context passed to the constructor to be an Activity; any other
        // Context makes this line throw ClassCastException.
        parms.add(new Pair<String, String>("screen", Utils
                .getDisplayMetrix((Activity) context)));
        parms.add(new Pair<String, String>("platformName", "shangou-android"));

        // The raw reply text is first passed to setResultCode and then parsed, so the result code
        // is recorded even when parsing later fails.
        String result = HttpUtil.executePost(path, cookie,
                parms, context);

        setResultCode(result);
        // Any JSON failure, such as a required key missing from the reply, is logged and then
        // handed, with the request path, to throwDataPaseException.
        try {
            resultObj = PraseJSON(result);
        } catch (Exception e) {
            LogUtils.d(TAG, "Exception:" + e.getMessage());
            throwDataPaseException(e, path);
        }
        // Returning this lets callers chain the call and then read resultObj.
        return this;
    }

    /**
     * Builds a SettleAccount from the reply text. "code", "lastOderInfo", "securityPasswordBlock",
     * "yunfeeList" and every field inside the password block, each Yunfee entry and a present
     * "usedJdBeanMap" are read with get* calls, which throw JSONException when absent. Most other
     * order fields are optional and guarded by containsKey.
     */
    private Object PraseJSON(String result) throws Exception {

        // A null, empty or literal "null" reply gives null instead of an exception, so resultObj
        // can be null after parse returns normally.
        if (result == null || "".equals(result) || "null".equals(result))
            return null;

        SettleAccount settleAccount = new SettleAccount();

        // The JSONObject constructor throws when the text is not a JSON object, for example an
        // HTML error page, so control goes to the caller's catch.
        JSONObject json = new JSONObject(result);

        // getInt throws when "code" is missing or not numeric, while optString returns "" when
        // "changeAreaMessage" is missing.
        settleAccount.setcode(json.getInt("code"));
        settleAccount.setchangeAreaMessage(json.optString("changeAreaMessage"));
        // 订单对象
        LastOderInfo oderinfo = new LastOderInfo();
        // getJSONObject throws if "lastOderInfo" is absent or not an object, which aborts the
        // whole parse before any order field is copied.
        JSONObject lastOderInfo = json.getJSONObject("lastOderInfo");
        // 判断是否包含这个key值
        if (ObjectUtil.containsKey(lastOderInfo, "addressDetail")) {
            oderinfo.setaddressDetail(lastOderInfo.getString("addressDetail"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "CityName")) {
            oderinfo.setCityName(lastOderInfo.getString("CityName"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "CODTime")) {
            oderinfo.setCODTime(lastOderInfo.getString("CODTime"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "CODTimeId")) {
            oderinfo.setCODTimeId(lastOderInfo.getString("CODTimeId"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "CODTimeName")) {
            oderinfo.setCODTimeName(lastOderInfo.getString("CODTimeName"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "CountryName")) {
            oderinfo.setCountryName(lastOderInfo.getString("CountryName"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "CouponDiscount")) {
            oderinfo.setCouponDiscount(lastOderInfo.getString("CouponDiscount"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "CurrentUsedJdBean")) {
            oderinfo.setCurrentUsedJdBean(lastOderInfo
                    .getString("CurrentUsedJdBean"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "Discount")) {
            oderinfo.setDiscount(lastOderInfo.getString("Discount"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "DiscountLipinka")) {
            oderinfo.setDiscountLipinka(lastOderInfo.getString("DiscountLipinka"));
        }
        // Id fields are kept as text; getString turns a numeric 12 into "12", so callers compare
        // them as strings.
        if (ObjectUtil.containsKey(lastOderInfo, "IdArea")) {
            oderinfo.setIdArea(lastOderInfo.getString("IdArea"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdCity")) {
            oderinfo.setIdCity(lastOderInfo.getString("IdCity"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdCompanyBranch")) {
            oderinfo.setIdCompanyBranch(lastOderInfo
                    .getString("IdCompanyBranch"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdInvoiceContentsType")) {
            oderinfo.setIdInvoiceContentsType(lastOderInfo
                    .getString("IdInvoiceContentsType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdInvoiceContentTypeBook")) {
            oderinfo.setIdInvoiceContentTypeBook(lastOderInfo
                    .getString("IdInvoiceContentTypeBook"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdInvoiceHeaderType")) {
            oderinfo.setIdInvoiceHeaderType(lastOderInfo
                    .getString("IdInvoiceHeaderType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdInvoicePutType")) {
            oderinfo.setIdInvoicePutType(lastOderInfo
                    .getString("IdInvoicePutType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdInvoiceType")) {
            oderinfo.setIdInvoiceType(lastOderInfo.getString("IdInvoiceType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdPaymentType")) {
            oderinfo.setIdPaymentType(lastOderInfo.getString("IdPaymentType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdProvince")) {
            oderinfo.setIdProvince(lastOderInfo.getString("IdProvince"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdShipmentType")) {
            oderinfo.setIdShipmentType(lastOderInfo.getString("IdShipmentType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IdTown")) {
            oderinfo.setIdTown(lastOderInfo.getString("IdTown"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "InvoiceContentsType")) {
            oderinfo.setInvoiceContentsType(lastOderInfo
                    .getString("InvoiceContentsType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "InvoiceTitle")) {
            oderinfo.setInvoiceTitle(lastOderInfo.getString("InvoiceTitle"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "InvoiceTypeName")) {
            oderinfo.setInvoiceTypeName(lastOderInfo.getString("InvoiceTypeName"));
        }
        // Boolean flags use getBoolean, which accepts JSON true/false or the strings
        // "true"/"false"; any other value throws and aborts the parse.
        if (ObjectUtil.containsKey(lastOderInfo, "IsCodInform")) {
            oderinfo.setIsCodInform(lastOderInfo.getBoolean("IsCodInform"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "isIdTown")) {
            oderinfo.setisIdTown(lastOderInfo.getBoolean("isIdTown"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "isOpenPaymentPassword")) {
            oderinfo.setisOpenPaymentPassword(lastOderInfo.getBoolean("isOpenPaymentPassword"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IsPutBookInvoice")) {
            oderinfo.setIsPutBookInvoice(lastOderInfo
                    .getBoolean("IsPutBookInvoice"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IsUseBalance")) {
            oderinfo.setIsUseBalance(lastOderInfo.getBoolean("IsUseBalance"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "isUsedVirtualPay")) {
            oderinfo.setisUsedVirtualPay(lastOderInfo.getBoolean("isUsedVirtualPay"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "IsUseJdBean")) {
            oderinfo.setIsUseJdBean(lastOderInfo.getBoolean("IsUseJdBean"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "Mobile")) {
            oderinfo.setMobile(lastOderInfo.getString("Mobile"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "MoneyBalance")) {
            oderinfo.setMoneyBalance(lastOderInfo.getString("MoneyBalance"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "Name")) {
            oderinfo.setName(lastOderInfo.getString("Name"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "needRemark")) {
            oderinfo.setneedRemark(lastOderInfo.getString("needRemark"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "OrderBulk")) {
            oderinfo.setOrderBulk(lastOderInfo.getString("OrderBulk"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "param")) {
            oderinfo.setparam(lastOderInfo.getString("param"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "PaymentType")) {
            oderinfo.setPaymentType(lastOderInfo.getString("PaymentType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "PaymentWay")) {
            oderinfo.setPaymentWay(lastOderInfo.getString("PaymentWay"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "PaymentWayName")) {
            oderinfo.setPaymentWayName(lastOderInfo.getString("PaymentWayName"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "payWayId")) {
            oderinfo.setpayWayId(lastOderInfo.getString("payWayId"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "Phone")) {
            oderinfo.setPhone(lastOderInfo.getString("Phone"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "Pin")) {
            oderinfo.setPin(lastOderInfo.getString("Pin"));
        }
        // Prices are read as text with the reply's formatting; getString turns a numeric 99.5 into
        // "99.5" without rounding.
        if (ObjectUtil.containsKey(lastOderInfo, "Price")) {
            oderinfo.setPrice(lastOderInfo.getString("Price"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "PrimitivePrice")) {
            oderinfo.setPrimitivePrice(lastOderInfo
                    .getString("PrimitivePrice"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "promiseDate")) {
            oderinfo.setpromiseDate(lastOderInfo.getString("promiseDate"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "promiseSendPay")) {
            oderinfo.setpromiseSendPay(lastOderInfo.getString("promiseSendPay"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "promiseTimeRange")) {
            oderinfo.setpromiseTimeRange(lastOderInfo.getString("promiseTimeRange"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "promiseType")) {
            oderinfo.setpromiseType(lastOderInfo.getString("promiseType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "PromotionPrice")) {
            oderinfo.setPromotionPrice(lastOderInfo
                    .getString("PromotionPrice"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "ProvinceName")) {
            oderinfo.setProvinceName(lastOderInfo.getString("ProvinceName"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "RePrice")) {
            oderinfo.setRePrice(lastOderInfo.getString("RePrice"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "ShipmentType")) {
            oderinfo.setShipmentType(lastOderInfo.getString("ShipmentType"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "show311Text")) {
            oderinfo.setshow311Text(lastOderInfo.getString("show311Text"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "TotalFee")) {
            oderinfo.setTotalFee(lastOderInfo.getString("TotalFee"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "TownName")) {
            oderinfo.setTownName(lastOderInfo.getString("TownName"));
        }
        // 多重object
        if (ObjectUtil.containsKey(lastOderInfo, "usedJdBeanMap")) {
            JSONObject usedJdBeanMap = lastOderInfo.getJSONObject("usedJdBeanMap");
            LastOderInfo.JdBeanMap jb = new LastOderInfo.JdBeanMap();
            jb.setcanUseJdBeanCount(usedJdBeanMap.getString("canUseJdBeanCount"));
            // isShowJd must be a boolean or "true"/"false" string, unlike the other seven text
            // fields of the map.
            jb.setisShowJd(usedJdBeanMap.getBoolean("isShowJd"));
            jb.setjdBeanDiscount(usedJdBeanMap.getString("jdBeanDiscount"));
            jb.setMessage1(usedJdBeanMap.getString("Message1"));
            jb.setMessage2(usedJdBeanMap.getString("Message2"));
            jb.setrate(usedJdBeanMap.getString("rate"));
            jb.settotalJdBeanCount(usedJdBeanMap.getString("totalJdBeanCount"));
            jb.setuseJdBeanCount(usedJdBeanMap.getString("useJdBeanCount"));
            oderinfo.setusedJdBeanMap(jb);
        }

        // Optional fields continue after the nested map with the same containsKey guard.
        if (ObjectUtil.containsKey(lastOderInfo, "UserLevel")) {
            oderinfo.setUserLevel(lastOderInfo.getString("UserLevel"));
        }
        if (ObjectUtil.containsKey(lastOderInfo, "Where")) {
            oderinfo.setWhere(lastOderInfo.getString("Where"));
        }
        // 设置oderinfo对象到settleAccount
        settleAccount.setlastOderInfo(oderinfo);

        // 密码
        JSONObject securityPasswordBlock = json.getJSONObject("securityPasswordBlock");
        // Unlike the order fields, all four password-block strings are mandatory, and a missing
        // "securityPasswordBlock" object throws before this block is built.
        SettleAccount.SecurityPasswordBlock sp = new SettleAccount.SecurityPasswordBlock();
        sp.setfunctionId(securityPasswordBlock.getString("functionId"));
        sp.setmessage(securityPasswordBlock.getString("message"));
        sp.setopenPasswordTip(securityPasswordBlock.getString("openPasswordTip"));
        sp.seturl(securityPasswordBlock.getString("url"));
        // 设置securityPasswordBlock对象到settleAccount
        settleAccount.setsecurityPasswordBlock(sp);

        // Entries keep the array's order; an empty "yunfeeList" gives an empty list, never null.
        List<SettleAccount.Yunfee> yl = new ArrayList<SettleAccount.Yunfee>();
        JSONArray yunfeeList = json.getJSONArray("yunfeeList");
        // Each element must be an object holding both "value" and "label"; a missing key throws
        // and discards the result.
        for (int i = 0; i < yunfeeList.length(); i++) {
            JSONObject yunfeeJson = yunfeeList.getJSONObject(i);
            SettleAccount.Yunfee yunfee = new SettleAccount.Yunfee();
            yunfee.setvalue(yunfeeJson.getString("value"));
            yunfee.setlabel(yunfeeJson.getString("label"));
            yl.add(yunfee);
        }
        // 设置Yunfee对象到settleAccount
        settleAccount.setyunfeeList(yl);
        // Reached only when every required part parsed, so a returned SettleAccount always has its
        // order info, password block and fee list set.
        return settleAccount;
    }
}
