/*
 * Fetches the province list; unlike the city and area requests it sends no id, only the stored pin
 * and cookie. The reply is posted and its result code recorded. parseObject then turns it into a
 * FetchProvinceListInfo held in resultObj, with each province as an Area entry.
 */
package com.jd.redapp.net;

import android.content.Context;

import com.jd.redapp.bean.FetchProvinceListInfo;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.utils.ObjectUtil;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FetchProvinceListInfoRequest extends Request {
	public FetchProvinceListInfoRequest(Context context) {
		super(context);
	}

	/**
	 * 请求省份列表，参数 ： 无 返回数据格式（json）实例： { "code": 0,"provinceInfo": { "Flag": false,
	 * "Areas": [ { "Id": 10008, "Name": "北京市", "IsSupCOD": false } ] } }
	 */

	@Override
	public Request parse() throws Exception {
		String url = "http://mobile.shop.example/app/api/fetchProvinceListInfo.html";
		url+="?userPin="+URLEncoder.encode(context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_pin", ""), "UTF-8");
		url+="&cookie="+URLEncoder.encode(context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", ""), "UTF-8");
		// The post call gets the raw cookie from preferences and the inherited params; its
		// returned text feeds both setResultCode and parseObject.
		String result = HttpUtil.executePost(url,context.getSharedPreferences("redapp_configure", Context.MODE_PRIVATE).getString("key_cookie", ""), params, context);
		setResultCode(result);
		try {
			// Any exception while parsing, including malformed JSON text, is passed with the
			// request URL to throwDataPaseException; resultObj keeps its earlier value in that
			// case.
			resultObj = parseObject(result);
		} catch (Exception e) {
			throwDataPaseException(e, url);
		}
		return this;
	}

	public Object parseObject(String result) throws Exception {

		// With the sample reply above, the result has code 0, Flag false and one Area with Id
		// 10008 and IsSupCOD false.
		FetchProvinceListInfo FetchProvinceInfo = null;
		if (result != null && !"".equals(result) && !"null".equals(result)) {

			FetchProvinceInfo = new FetchProvinceListInfo();
			JSONObject jsonObject = new JSONObject(result);
			if (ObjectUtil.containsKey(jsonObject, "code")) {
				FetchProvinceInfo.setCode(jsonObject.getInt("code"));
			}

			if (ObjectUtil.containsKey(jsonObject, "provinceInfo")) {
				JSONObject infoJsonObject = jsonObject.getJSONObject("provinceInfo");
				FetchProvinceListInfo.ProvinceInfo info = new FetchProvinceListInfo.ProvinceInfo();

				if (ObjectUtil.containsKey(infoJsonObject, "Flag")) {
					info.setFlag(infoJsonObject.getBoolean("Flag"));
				}
				// getJSONArray throws when "Areas" is missing, and any element that is not an
				// object makes getJSONObject throw, ending the parse.
				JSONArray jsonArray = infoJsonObject.getJSONArray("Areas");
				List<FetchProvinceListInfo.ProvinceInfo.Area> list = info.getAreas();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					FetchProvinceListInfo.ProvinceInfo.Area area = new FetchProvinceListInfo.ProvinceInfo.Area();
					if (ObjectUtil.containsKey(object, "Name")) {
						area.setName(object.getString("Name"));
					}
					if (ObjectUtil.containsKey(object, "IsSupCOD")) {
						area.setIsSupCOD(object.getBoolean("IsSupCOD"));
					}
					if (ObjectUtil.containsKey(object, "Id")) {
						area.setid(object.getInt("Id"));
					}
					list.add(area);
				}
				FetchProvinceInfo.setProvinceInfo(info);
			}

		}
		return FetchProvinceInfo;
	}
}
