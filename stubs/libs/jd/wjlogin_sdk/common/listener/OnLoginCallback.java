// Stand-in for the login SDK (jd.wjlogin_sdk), written from the app's calls: answer of a password login; a failure may carry a captcha to enter next time.
package jd.wjlogin_sdk.common.listener;

import jd.wjlogin_sdk.model.FailResult;
import jd.wjlogin_sdk.model.PicDataInfo;

public interface OnLoginCallback {
    void onSuccess();

    void onError(String error);

    void onFail(FailResult failResult, PicDataInfo picDataInfo);
}
