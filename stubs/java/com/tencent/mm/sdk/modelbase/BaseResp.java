// Stand-in for the WeChat SDK class of this name, written for this app.
package com.tencent.mm.sdk.modelbase;

/**
 * A response from the WeChat app; getType() tells which request it answers.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
