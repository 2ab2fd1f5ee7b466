// Stand-in for the Tencent LBS search SDK class of this name, written for this app.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

/**
 * Reverse-geocoding answer.
 */
public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
    }
}
