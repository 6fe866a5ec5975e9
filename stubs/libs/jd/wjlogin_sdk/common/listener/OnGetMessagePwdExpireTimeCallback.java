// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: answer of an SMS code request for a password reset (seconds until another may be sent).
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

public interface OnGetMessagePwdExpireTimeCallback {
    void onSuccess(int seconds);

    void onError(String error);

    void onFail(FailResult failResult);
}
