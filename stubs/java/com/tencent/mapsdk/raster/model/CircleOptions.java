// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.mapsdk.raster.model;

public class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }
}
