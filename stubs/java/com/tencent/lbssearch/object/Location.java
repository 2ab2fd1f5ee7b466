// Stand-in for the Tencent LBS search SDK class of this name, written for this app.
package com.tencent.lbssearch.object;

/**
 * A point in degrees for a search request.
 */
public class Location {
    public float lat;
    public float lng;

    public Location lat(float lat) {
        this.lat = lat;
        return this;
    }

    public Location lng(float lng) {
        this.lng = lng;
        return this;
    }
}
