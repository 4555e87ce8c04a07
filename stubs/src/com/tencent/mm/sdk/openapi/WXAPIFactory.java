// Stand-in for the WeChat SDK: there is no WeChat app here, so the handle logs what it is asked
// to send, keeps the last request (getLastReq()) and answers false.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new LocalWXAPI(appId);
    }

    public static class LocalWXAPI implements IWXAPI {
        private static final String TAG = "WXAPI";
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

        /** No WeChat app sends intents here. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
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
