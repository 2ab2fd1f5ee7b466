// Stand-in for the WeChat SDK class of this name, written for this app.
package com.tencent.mm.sdk.modelmsg;

/**
 * A web page to share.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
