// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.mapsdk.raster.model;

/**
 * A polygon added to a MapView; it keeps its options.
 */
public class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}
