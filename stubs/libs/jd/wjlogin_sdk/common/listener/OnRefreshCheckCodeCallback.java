// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: answer of a captcha request.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

public interface OnRefreshCheckCodeCallback {
    void onSuccess(PicDataInfo picDataInfo);

    void onError(String error);

    void onFail(FailResult failResult);
}
