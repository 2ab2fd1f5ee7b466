// Stand-in for the WeChat SDK class of this name, written for this app.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Creates the API object. No WeChat app can be reached here, so it registers nothing, sends no
 * request and finds no WeChat response in an intent (every call answers false).
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api();
    }

    private static class Api implements IWXAPI {
        @Override
        public boolean registerApp(String appId) {
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            return false;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            return false;
        }
    }
}
