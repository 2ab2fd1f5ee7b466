// Stand-in for the WeChat SDK class of this name, written for this app.
package com.tencent.mm.sdk.modelbase;

/**
 * A request to the WeChat app.
 */
public abstract class BaseReq {
    public String transaction;
}
