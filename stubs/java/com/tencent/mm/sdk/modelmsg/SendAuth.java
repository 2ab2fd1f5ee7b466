// Stand-in for the WeChat SDK class of this name, written for this app.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Login (OAuth) request and response.
 */
public final class SendAuth {
    private SendAuth() {
    }

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        public String code;

        @Override
        public int getType() {
            return 1; // a login answer; share answers are type 2
        }
    }
}
