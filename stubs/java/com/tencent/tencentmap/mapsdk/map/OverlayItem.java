// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;

/**
 * A point with a title and a snippet.
 */
public class OverlayItem {
    final GeoPoint point;
    final String title;
    final String snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }
}
