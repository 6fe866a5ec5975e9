/*
 * Builds a checkout-info GET request and parses its JSON reply into a SettleAccount, which parse
 * stores in resultObj. parse reads the cookie and pin from the "redapp_configure" preferences and
 * adds the caller's sku string, a comma-joined id list that sgKuids reads from the local
 * "sgSkuids" table, and the cart uuid; every value except the uuid goes through encodeParam.
 * PraseJSON then fills a LastOderInfo from whichever of its keys are present, plus a security
 * password block and a list of Yunfee entries. A null, empty or "null" reply, or any required key
 * missing, leaves resultObj null.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.database.Cursor;

import com.jd.redapp.bean.LastOderInfo;
import com.jd.redapp.bean.SettleAccount;
import com.jd.redapp.db.DBManager;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ObjectUtil;
import com.jd.redapp.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettleAccountRequest extends Request {

	/**
	 * The same Context handed to the base constructor; only sgKuids reads it, to reach DBManager,
	 * while parse uses the inherited context.
	 */
	private Context mContext;
    /**
     * Sent as the skus parameter exactly as given, apart from encodeParam; its format is set by
     * the caller.
     */
    private String mSkus;

    public SettleAccountRequest(Context context, String skus) {
        super(context);
        this.mSkus = skus;
        this.mContext = context;
    }

    @Override
    public Request parse() {
        String url = "http://m.store.example/app/api/coFetchCheckoutAllInfo.html";
        // Mode 0 is Context.MODE_PRIVATE; a missing cookie or pin reads as "", which goes out as
        // an empty parameter value.
        url += "?cookie=" + encodeParam(context.getSharedPreferences("redapp_configure",0).getString("key_cookie", ""));
        url += "&userPin=" + encodeParam(context.getSharedPreferences("redapp_configure", 0).getString("key_pin", ""));
        url += "&skus=" + encodeParam(this.mSkus);
        // sgKuids queries the database synchronously during parse, so the id list reflects the
        // table at that moment; with no rows, or when the database cannot be opened, an empty
        // sgSkuids value is sent.
        url += "&sgSkuids=" + encodeParam(sgKuids());
        // The cart uuid skips encodeParam, so the final replace is what swaps any double quote in
        // it for a single quote; the encoded values hold no double quotes by now, since
        // encodeParam swapped them before encoding.
        url = (url + "&cartuuid=" + Utils.getCartUUid(context)).replace("\"", "'");
        String str = HttpUtil.executeGet(url, null, context);
        // setResultCode sees the raw reply before PraseJSON runs; PraseJSON itself returns null
        // for a null or empty reply.
        setResultCode(str);
        this.resultObj = PraseJSON(str);
        return this;
    }

    /**
     * Swaps double quotes for single quotes, then percent-encodes as UTF-8: a"b becomes a'b and
     * then a%27b, and a space becomes a plus sign. String.valueOf turns a null value into the text
     * "null", so a null sku string is sent as null rather than dropped.
     */
    private static String encodeParam(String value) {
        String plain = String.valueOf(value).replace("\"", "'");
        try {
            return URLEncoder.encode(plain, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return plain;
        }
    }

    /**
     * Returns null for a null, empty or "null" reply. Otherwise every field is read inside one
     * try, so a single missing required key or wrong type throws, and the catch discards the
     * partly filled object instead of returning it.
     */
    private Object PraseJSON(String result) {
        SettleAccount settleAccount = null;
        if ((result != null) && (!"".equals(result)) && (!"null".equals(result))) {
            settleAccount = new SettleAccount();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // code is required and must be numeric; changeAreaMessage is optional, since
                // optString yields "" when it is absent.
                settleAccount.setcode(jsonObject.getInt("code"));
                settleAccount.setchangeAreaMessage(jsonObject.optString("changeAreaMessage"));
                LastOderInfo info = new LastOderInfo();
                // lastOderInfo itself is required, but each field below is copied only when
                // ObjectUtil.containsKey reports its key; otherwise that field keeps its
                // LastOderInfo default.
                JSONObject infObject = jsonObject.getJSONObject("lastOderInfo");
                if (ObjectUtil.containsKey(infObject, "addressDetail")) {
                	info.setaddressDetail(infObject.getString("addressDetail"));
                }
                if (ObjectUtil.containsKey(infObject, "CityName")) {
                    info.setCityName(infObject.getString("CityName"));
                }
                if (ObjectUtil.containsKey(infObject, "CODTime")) {
                    info.setCODTime(infObject.getString("CODTime"));
                }
                if (ObjectUtil.containsKey(infObject, "CODTimeId")) {
                	info.setCODTimeId(infObject.getString("CODTimeId"));
                }
                if (ObjectUtil.containsKey(infObject, "CODTimeName")) {
                	info.setCODTimeName(infObject.getString("CODTimeName"));
                }
                if (ObjectUtil.containsKey(infObject, "CountryName")) {
                	info.setCountryName(infObject.getString("CountryName"));
                }
                if (ObjectUtil.containsKey(infObject, "CouponDiscount")) {
                	info.setCouponDiscount(infObject.getString("CouponDiscount"));
				}
                if (ObjectUtil.containsKey(infObject, "CurrentUsedJdBean")) {
                	info.setCurrentUsedJdBean(infObject.getString("CurrentUsedJdBean"));
				}
                if (ObjectUtil.containsKey(infObject, "Discount")) {
                	info.setDiscount(infObject.getString("Discount"));
				}
                if (ObjectUtil.containsKey(infObject, "DiscountLipinka")) {
                	info.setDiscountLipinka(infObject.getString("DiscountLipinka"));
				}
                if (ObjectUtil.containsKey(infObject, "IdArea")) {
                	info.setIdArea(infObject.getString("IdArea"));
				}
                if (ObjectUtil.containsKey(infObject, "IdCity")) {
                	info.setIdCity(infObject.getString("IdCity"));
				}
                if (ObjectUtil.containsKey(infObject, "IdCompanyBranch")) {
                	info.setIdCompanyBranch(infObject.getString("IdCompanyBranch"));
				}
                if (ObjectUtil.containsKey(infObject, "IdInvoiceContentsType")) {
                	info.setIdInvoiceContentsType(infObject.getString("IdInvoiceContentsType"));
				}
                if (ObjectUtil.containsKey(infObject, "IdInvoiceContentTypeBook")) {
                	info.setIdInvoiceContentTypeBook(infObject.getString("IdInvoiceContentTypeBook"));
				}
                if (ObjectUtil.containsKey(infObject, "IdInvoiceHeaderType")) {
                	info.setIdInvoiceHeaderType(infObject.getString("IdInvoiceHeaderType"));
				}
                if (ObjectUtil.containsKey(infObject, "IdInvoicePutType")) {
                	info.setIdInvoicePutType(infObject.getString("IdInvoicePutType"));
				}
                if (ObjectUtil.containsKey(infObject, "IdInvoiceType")) {
                	info.setIdInvoiceType(infObject.getString("IdInvoiceType"));
				}
                if (ObjectUtil.containsKey(infObject, "IdPaymentType")) {
                	info.setIdPaymentType(infObject.getString("IdPaymentType"));
				}
                if (ObjectUtil.containsKey(infObject, "IdProvince")) {
                	info.setIdProvince(infObject.getString("IdProvince"));
				}
                if (ObjectUtil.containsKey(infObject, "IdShipmentType")) {
                	info.setIdShipmentType(infObject.getString("IdShipmentType"));
				}
                if (ObjectUtil.containsKey(infObject, "IdTown")) {
                	info.setIdTown(infObject.getString("IdTown"));
				}
                if (ObjectUtil.containsKey(infObject, "InvoiceContentsType")) {
                	info.setInvoiceContentsType(infObject.getString("InvoiceContentsType"));
				}
                if (ObjectUtil.containsKey(infObject, "InvoiceTitle")) {
                	info.setInvoiceTitle(infObject.getString("InvoiceTitle"));
				}
                if (ObjectUtil.containsKey(infObject, "InvoiceTypeName")) {
                	info.setInvoiceTypeName(infObject.getString("InvoiceTypeName"));
				}
                if (ObjectUtil.containsKey(infObject, "IsCodInform")) {
                	// getBoolean accepts JSON booleans or the strings "true" and "false" in any
                	// case; any other value throws and makes the whole result null, not just this
                	// field.
                	info.setIsCodInform(infObject.getBoolean("IsCodInform"));
				}
				if (ObjectUtil.containsKey(infObject, "isIdTown")) {
					info.setisIdTown(infObject.getBoolean("isIdTown"));
				}
				if (ObjectUtil.containsKey(infObject, "isOpenPaymentPassword")) {
					info.setisOpenPaymentPassword(infObject.getBoolean("isOpenPaymentPassword"));
				}
				if (ObjectUtil.containsKey(infObject, "IsPutBookInvoice")) {
					info.setIsPutBookInvoice(infObject.getBoolean("IsPutBookInvoice"));
				}
				if (ObjectUtil.containsKey(infObject, "IsUseBalance")) {
					info.setIsUseBalance(infObject.getBoolean("IsUseBalance"));
				}
				if (ObjectUtil.containsKey(infObject, "isUsedVirtualPay")) {
					info.setisUsedVirtualPay(infObject.getBoolean("isUsedVirtualPay"));
				}
				if (ObjectUtil.containsKey(infObject, "IsUseJdBean")) {
					info.setIsUseJdBean(infObject.getBoolean("IsUseJdBean"));
				}
				if (ObjectUtil.containsKey(infObject, "Mobile")) {
					info.setMobile(infObject.getString("Mobile"));
				}
				if (ObjectUtil.containsKey(infObject, "MoneyBalance")) {
					info.setMoneyBalance(infObject.getString("MoneyBalance"));
				}
				if (ObjectUtil.containsKey(infObject, "Name")) {
					info.setName(infObject.getString("Name"));
				}
				if (ObjectUtil.containsKey(infObject, "needRemark")) {
					info.setneedRemark(infObject.getString("needRemark"));
				}
                if (ObjectUtil.containsKey(infObject, "OrderBulk")) {
					info.setOrderBulk(infObject.getString("OrderBulk"));
				}
                if (ObjectUtil.containsKey(infObject, "param")) {
					info.setparam(infObject.getString("param"));
				}
                if (ObjectUtil.containsKey(infObject, "PaymentType")) {
					info.setPaymentType(infObject.getString("PaymentType"));
				}
                if (ObjectUtil.containsKey(infObject, "PaymentWay")) {
					info.setPaymentWay(infObject.getString("PaymentWay"));
				}
                if (ObjectUtil.containsKey(infObject, "PaymentWayName")) {
					info.setPaymentWayName(infObject.getString("PaymentWayName"));
				}
				if (ObjectUtil.containsKey(infObject, "payWayId")) {
					info.setpayWayId(infObject.getString("payWayId"));
				}
				if (ObjectUtil.containsKey(infObject, "Phone")) {
					info.setPhone(infObject.getString("Phone"));
				}
				if (ObjectUtil.containsKey(infObject, "Pin")) {
					info.setPin(infObject.getString("Pin"));
				}
				if (ObjectUtil.containsKey(infObject, "Price")) {
					info.setPrice(infObject.getString("Price"));
				}
				if (ObjectUtil.containsKey(infObject, "PrimitivePrice")) {
					info.setPrimitivePrice(infObject.getString("PrimitivePrice"));
				}
				if (ObjectUtil.containsKey(infObject, "promiseDate")) {
					info.setpromiseDate(infObject.getString("promiseDate"));
				}
				if (ObjectUtil.containsKey(infObject, "promiseSendPay")) {
					info.setpromiseSendPay(infObject.getString("promiseSendPay"));
				}
				if (ObjectUtil.containsKey(infObject, "promiseTimeRange")) {
					info.setpromiseTimeRange(infObject.getString("promiseTimeRange"));
				}
				if (ObjectUtil.containsKey(infObject, "promiseType")) {
					info.setpromiseType(infObject.getString("promiseType"));
				}
				if (ObjectUtil.containsKey(infObject, "PromotionPrice")) {
					info.setPromotionPrice(infObject.getString("PromotionPrice"));
				}
				if (ObjectUtil.containsKey(infObject, "ProvinceName")) {
					info.setProvinceName(infObject.getString("ProvinceName"));
				}
				if (ObjectUtil.containsKey(infObject, "RePrice")) {
					info.setRePrice(infObject.getString("RePrice"));
				}
				if (ObjectUtil.containsKey(infObject, "ShipmentType")) {
					info.setShipmentType(infObject.getString("ShipmentType"));
				}
				if (ObjectUtil.containsKey(infObject, "show311Text")) {
					info.setshow311Text(infObject.getString("show311Text"));
				}
				if (ObjectUtil.containsKey(infObject, "TotalFee")) {
					info.setTotalFee(infObject.getString("TotalFee"));
				}
				if (ObjectUtil.containsKey(infObject, "TownName")) {
					info.setTownName(infObject.getString("TownName"));
				}
				if (ObjectUtil.containsKey(infObject, "usedJdBeanMap")) {
                    // Once usedJdBeanMap is present, all eight of its inner keys are required; a
                    // missing one throws and discards the entire SettleAccount.
                    JSONObject jdBeanMapJson = infObject.getJSONObject("usedJdBeanMap");
                    LastOderInfo.JdBeanMap jdBeanMap = new LastOderInfo.JdBeanMap();
                    jdBeanMap.setcanUseJdBeanCount(jdBeanMapJson.getString("canUseJdBeanCount"));
                    jdBeanMap.setisShowJd(jdBeanMapJson.getBoolean("isShowJd"));
                    jdBeanMap.setjdBeanDiscount(jdBeanMapJson.getString("jdBeanDiscount"));
                    jdBeanMap.setMessage1(jdBeanMapJson.getString("Message1"));
                    jdBeanMap.setMessage2(jdBeanMapJson.getString("Message2"));
                    jdBeanMap.setrate(jdBeanMapJson.getString("rate"));
                    jdBeanMap.settotalJdBeanCount(jdBeanMapJson.getString("totalJdBeanCount"));
                    jdBeanMap.setuseJdBeanCount(jdBeanMapJson.getString("useJdBeanCount"));
                    info.setusedJdBeanMap(jdBeanMap);
				}
				if (ObjectUtil.containsKey(infObject, "UserLevel")) {
					info.setUserLevel(infObject.getString("UserLevel"));
				}
				if (ObjectUtil.containsKey(infObject, "Where")) {
					info.setWhere(infObject.getString("Where"));
				}
				// Attached even when none of the optional keys matched, so callers get an empty
				// LastOderInfo rather than null.
				settleAccount.setlastOderInfo(info);
				
				
				// Unlike the guarded LastOderInfo fields, securityPasswordBlock and its four
				// string keys are required.
				JSONObject spb = jsonObject.getJSONObject("securityPasswordBlock");
	            SettleAccount.SecurityPasswordBlock paswordBlock = new SettleAccount.SecurityPasswordBlock();
	            paswordBlock.setfunctionId(spb.getString("functionId"));
	            paswordBlock.setmessage(spb.getString("message"));
	            paswordBlock.setopenPasswordTip(spb.getString("openPasswordTip"));
	            paswordBlock.seturl(spb.getString("url"));
	            settleAccount.setsecurityPasswordBlock(paswordBlock);
	            
	            
	            
	            List<SettleAccount.Yunfee> yunfeeList = new ArrayList<>();
	            // yunfeeList is required; an empty array yields an empty list, and an item lacking
	            // value or label fails the whole parse.
	            JSONArray yunfeeArray = jsonObject.getJSONArray("yunfeeList");
	            for (int i = 0; i < yunfeeArray.length(); i++) {
	            	JSONObject yunfeeObject = yunfeeArray.getJSONObject(i);
	            	SettleAccount.Yunfee yunfee = new SettleAccount.Yunfee();
					yunfee.setvalue(yunfeeObject.getString("value"));
					yunfee.setlabel(yunfeeObject.getString("label"));
					yunfeeList.add(yunfee);
				}
	            settleAccount.setyunfeeList(yunfeeList);
	                       
			} catch (Exception e) {
				// Setting null here keeps callers from ever receiving a half-parsed object.
				LogUtils.d(this.TAG, "Exception:" + e.getMessage());
				settleAccount = null;
			}
		}
        return settleAccount;
    }
	/**
	 * Reads the id column of every row in the "sgSkuids" table and joins the values with commas:
	 * rows 11 and 12 give "11,12,", which is trimmed below to "11,12". If openDB returns false,
	 * nothing is read and "" is returned. With no rows, moveToFirst leaves the cursor off any row,
	 * so the first getString throws before anything is appended, the catch prints it, and ""
	 * results.
	 */
	private String sgKuids() {
		String str = "";
		DBManager dbManager = DBManager.getInstance(mContext);
		if (dbManager.openDB()) {
			Cursor cursor = null;
			try {
				String[] columns = { "id" };
				cursor = dbManager.findAll("sgSkuids", columns);
				cursor.moveToFirst();
				do {
					String temp = cursor.getString(cursor.getColumnIndex("id"));
					str = str + temp + ",";
				} while (cursor.moveToNext());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closing after the try, rather than inside it, runs on both the normal and the
			// exception path; the DBManager is closed only when openDB had succeeded.
			if (cursor != null) {
				cursor.close();
			}
			dbManager.close();
		}
		// drop the trailing comma; nothing to drop when no ids were read
		if (str.isEmpty()) {
			return str;
		}
		return str.substring(0, str.length() - 1);
	}
}
