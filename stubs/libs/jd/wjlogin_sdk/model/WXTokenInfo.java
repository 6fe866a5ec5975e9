// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: the WeChat authorization code to log in with.
package jd.wjlogin_sdk.model;

public class WXTokenInfo {
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
