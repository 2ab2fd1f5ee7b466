// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.mapsdk.raster.model;

/**
 * A marker icon; the stand-in draws nothing, so it carries no image.
 */
public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
