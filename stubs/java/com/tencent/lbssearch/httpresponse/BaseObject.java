// Stand-in for the Tencent LBS search SDK class of this name, written for this app.
package com.tencent.lbssearch.httpresponse;

/**
 * Base type of search results.
 */
public class BaseObject {
}
