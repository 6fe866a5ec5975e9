// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: answer of a request with no data.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;

public interface OnCommonCallback {
    void onSuccess();

    void onError(String error);

    void onFail(FailResult failResult);
}
