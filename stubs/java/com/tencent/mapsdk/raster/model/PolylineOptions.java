// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.mapsdk.raster.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }
}
