// Stand-in for the Tencent location SDK interface of this name, written for this app.
package com.tencent.map.geolocation;

/**
 * A location fix: degrees plus the address text known for it.
 */
public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getAddress();

    String getProvince();

    String getCity();

    String getDistrict();
}
