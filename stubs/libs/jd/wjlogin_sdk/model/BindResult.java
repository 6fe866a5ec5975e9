// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: where to bind a WeChat user to an account, and the token of that binding.
package jd.wjlogin_sdk.model;

public class BindResult {
    private final String url;
    private final String token;

    public BindResult(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }
}
