/*
 * Fetches the latest app version information and wraps it in a RedAppVersion. It sends the
 * installed versionName when the package info is available. An empty or missing reply leaves
 * resultObj null and does not throw.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jd.redapp.bean.RedAppVersion;
import com.jd.redapp.utils.HttpUtil;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ManifestUtils;

import org.json.JSONObject;

public class UpdateRequest extends Request {

	public UpdateRequest(Context context) {
		super(context);
	}

	@Override
	public Request parse() throws Exception {
		String url = "http://m.red.jd.com/app/api/fetchUpdateVersionInfo.html";
		PackageInfo info = ManifestUtils.getMyPackageInfo(context);
		// Without package info, the query string is left off entirely.
		if (info != null) {
			url = url + "?clientVersion=" + info.versionName + "&deviceType="
					+ 1;
		}
		String resultOfGet = HttpUtil.executeGet(url, null, context);
		// The result code is set from the raw reply before any parsing.
		setResultCode(resultOfGet);
		RedAppVersion mRedAppVersion = null;
		if (resultOfGet != null && !resultOfGet.equals("")) {
			JSONObject json = null;
			try {
				json = new JSONObject(resultOfGet);
				mRedAppVersion = new RedAppVersion();
				// All three fields are read with getString, so if any one is missing the reply
				// goes to throwDataPaseException.
				mRedAppVersion.setVersionNum(json.getString("versionNum"));
				mRedAppVersion.setDownloadAddress(json
						.getString("realDownloadUrl"));
				mRedAppVersion.setVersionContent(json
						.getString("versionContent"));

			} catch (Exception e) {
				LogUtils.d(TAG, "Exception:" + e.getMessage());
				LogUtils.e(TAG, "result:" + e.getMessage());
				throwDataPaseException(e,url);
			}

		}
		resultObj = mRedAppVersion;
		return this;
	}

}
