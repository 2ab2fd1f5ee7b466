// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor defaultMarker() {
        return new BitmapDescriptor();
    }
}
