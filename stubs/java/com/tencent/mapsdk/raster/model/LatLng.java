// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.mapsdk.raster.model;

/**
 * A point in degrees.
 */
public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
