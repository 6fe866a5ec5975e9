// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), written for this app. There is no
// WeChat app here: the stand-in plays it. Every request sent is kept in sentRequests and answered
// at once with success, the way WeChat answers: it starts the app's <package>.wxapi.WXEntryActivity
// with the reply, which handleIntent hands to the activity's IWXAPIEventHandler. A sign-in request
// (SendAuth.Req) is answered with a fresh authorisation code.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class WXAPIFactory {
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

    private static final String TYPE = "wxapi_resp_type", ERR_CODE = "wxapi_resp_errcode",
            TRANSACTION = "wxapi_resp_transaction", STATE = "wxapi_resp_state", CODE = "wxapi_resp_code";

    /**
     * checkSignature is ignored in this stub, whereas the WeChat SDK then checks the signature of
     * the installed WeChat app before talking to it.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInAPI(context);
    }

    private static class StandInAPI implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        StandInAPI(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            mAppId = appId;
            return true;
        }

        @Override
        public void unregisterApp() {
            mAppId = null;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true in this stub; the WeChat SDK reports whether WeChat is really installed
            // on the device.
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            // A fixed value in this stub; the WeChat SDK reads the API level supported by the
            // installed WeChat.
            return 0x21020001;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (mAppId == null) {
                return false;
            }
            sentRequests.add(req);
            Intent reply = new Intent().setClassName(mContext, mContext.getPackageName() + ".wxapi.WXEntryActivity")
                    .putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK).putExtra(TRANSACTION, req.transaction);
            if (req instanceof SendAuth.Req) {
                reply.putExtra(TYPE, SendAuth.TYPE).putExtra(STATE, ((SendAuth.Req) req).state)
                        .putExtra(CODE, UUID.randomUUID().toString().replace("-", ""));
            } else {
                reply.putExtra(TYPE, SendMessageToWX.TYPE);
            }
            if (!(mContext instanceof Activity)) {
                reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(reply);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            int type = intent == null ? 0 : intent.getIntExtra(TYPE, 0);
            BaseResp resp;
            if (type == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.state = intent.getStringExtra(STATE);
                auth.token = intent.getStringExtra(CODE);
                resp = auth;
            } else if (type == SendMessageToWX.TYPE) {
                resp = new SendMessageToWX.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
