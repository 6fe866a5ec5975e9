/*
 * Logs a user in by posting a form with a JSON body of name and hashed password, plus client and
 * device details. It then builds a UserLoginBean from the reply. setLoginInfo must be called
 * before parse so that userName, pwd and screen are set. pin and oldpin come from the JSON reply
 * and the cookie from the "_applogin_" Set-Cookie element. Failures put one of two user-facing
 * texts into msg.
 */
package com.jd.redapp.net;

import android.content.Context;
import android.os.Build;

import com.jd.redapp.bean.UserLoginBean;
import com.jd.redapp.config.Config;
import com.jd.redapp.util.LogUtils;
import com.jd.redapp.utils.ManifestUtils;
import com.jd.redapp.utils.Md5Encrypt;
import com.jd.redapp.util.NetUtils;
import com.jd.redapp.util.TelephoneUtils;
import com.jd.redapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 用户登录请求
 */
public class LoginRequest extends Request {
    public LoginRequest(Context context) {
        super(context);
    }

    private String userName;
    private String pwd;
    private String screen;

    @Override
    public Request parse() throws Exception {
        String httpUrl = Config.LOG_IN_URL;
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();
        // JSONObject.quote escapes quotes and backslashes, so a name containing a quote still
        // gives valid JSON; pwd here is the uppercase hex MD5 from setLoginInfo.
        parameters.add(new BasicNameValuePair("body", "{\"loginname\":" + JSONObject.quote(userName)
                + ",\"loginpwd\":" + JSONObject.quote(pwd) + "}"));
        parameters.add(new BasicNameValuePair("client", "shangou-android"));
        parameters.add(new BasicNameValuePair("clientVersion", ManifestUtils
                .getAppVersion(context)));
        parameters.add(new BasicNameValuePair("partner", "baidu"));
        parameters.add(new BasicNameValuePair("area", ""));
        parameters.add(new BasicNameValuePair("d_brand", Build.BRAND));
        parameters
                .add(new BasicNameValuePair("networkType", NetUtils.getNetType(context).networkTypeName));
        parameters.add(new BasicNameValuePair("osVersion", TelephoneUtils.getSystemVersion()));
        parameters.add(new BasicNameValuePair("screen", screen));
        parameters.add(new BasicNameValuePair("uuid", Utils.getCartUUid(context)));
        UserLoginBean bean = null;
        // Each parse makes its own client, and the finally block shuts its connection manager down
        // on every exit, including the early return for a non-200 status.
        DefaultHttpClient client = new DefaultHttpClient();

        try {
            HttpPost httpRequest = new HttpPost(httpUrl);
            httpRequest.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));

            HttpResponse httpResponse = client.execute(httpRequest);
            httpRequest.getURI().toURL().toString();

            // Any status other than 200 returns before resultObj or msg is assigned, so both keep
            // their earlier values.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                return this;
            }
            // The bean is created before the body is parsed, so if "pin" or "oldpin" is missing,
            // the exception path still hands over a bean with those fields unset.
            bean = new UserLoginBean();
            String strResult = EntityUtils.toString(httpResponse.getEntity());
            JSONObject jsonObject = new JSONObject(strResult);
            bean.setPin(jsonObject.getString("pin"));
            bean.setOldpin(jsonObject.getString("oldpin"));
            // 从返回的Cookie中取出登录凭证
            Header[] headers = httpResponse.getHeaders("Set-Cookie");
            for (int i = 0; i < headers.length; i++) {
                HeaderElement[] hes = headers[i].getElements();
                // break leaves only the inner loop, so later headers are still scanned and a later
                // "_applogin_" element replaces the stored "name=value" cookie.
                for (int j = 0; j < hes.length; j++) {
                    HeaderElement he = hes[j];
                    if (he.getName().equals("_applogin_")) {
                        bean.setCookie(he.getName() + "=" + he.getValue());
                        break;
                    }

                }
            }
        } catch (IOException e) {
            // Network-level failures while sending or reading are reported to the user as a
            // connection error.
            LogUtils.e(TAG, "result:" + e.getMessage());
            msg = "网络连接失败，请检查网络后重试";
        } catch (Exception e) {
            // Any other exception, such as unparsable JSON or a missing key, is reported as an
            // account and password mismatch.
            LogUtils.e(TAG, "result:" + e.getMessage());
            LogUtils.d(TAG, "Exception:" + e.getMessage());
            msg = "您输入的账户名和密码不匹配，请重新输入";
        } finally {
            client.getConnectionManager().shutdown();
        }
        resultObj = bean;
        return this;
    }

    /**
     * 设置登陆参数
     * 
     * @param name
     * @param password
     * @param screen
     */
    public void setLoginInfo(String name, String password, String screen) {
        this.userName = name;
        // The password is MD5-digested, hex-encoded and uppercased here, so only the hash is kept
        // in the request.
        this.pwd = Md5Encrypt.byte2hexString(Md5Encrypt.MD5digestStr(password)).toUpperCase();
        this.screen = screen;
    }

}
