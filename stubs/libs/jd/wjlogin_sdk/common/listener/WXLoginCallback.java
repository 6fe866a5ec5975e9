// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: answer of a WeChat login; an unbound WeChat user fails with a BindResult.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.BindResult;
import jd.wjlogin_sdk.model.FailResult;

public interface WXLoginCallback {
    void onSuccess();

    void onFail(FailResult failResult, BindResult bindResult);

    void onError(String error);
}
