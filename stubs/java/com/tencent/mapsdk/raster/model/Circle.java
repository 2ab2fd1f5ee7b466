// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.mapsdk.raster.model;

/**
 * A circle added to a MapView; it keeps its options.
 */
public class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
