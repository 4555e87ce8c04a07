// Stand-in for the WeChat SDK: there is no WeChat app here, so the handle logs what it is asked
// to send, keeps the last request (getLastReq()) and answers false; it hands on what WeChat's
// intents carry.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(appId);
    }

    public static class LocalWXAPI implements IWXAPI {
        private static final String TAG = "WXAPI";
        /** The extras of WeChat's intents: what they carry, and an answer's error code. */
        public static final String COMMAND_TYPE = "_wxapi_command_type";
        public static final String ERR_CODE = "_wxapi_baseresp_errcode";
        private String appId;
        private BaseReq lastReq;

        LocalWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastReq = req;
            Log.i(TAG, "sendReq (app " + appId + ", no WeChat app): " + req);
            return false;
        }

        /**
         * Hands a request or an answer that WeChat sent in the intent to the handler; false for an
         * intent that did not come from WeChat.
         */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(COMMAND_TYPE)) {
                return false;
            }
            final int type = intent.getIntExtra(COMMAND_TYPE, 0);
            if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX || type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                handler.onReq(new BaseReq() {
                    @Override
                    public int getType() {
                        return type;
                    }
                });
            } else {
                BaseResp resp = type == ConstantsAPI.COMMAND_SENDAUTH ? new SendAuth.Resp() : new BaseResp() {
                };
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
            }
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return false;
        }

        /** The last request given to sendReq, or null. */
        public BaseReq getLastReq() {
            return lastReq;
        }
    }
}
