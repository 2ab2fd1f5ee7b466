// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.GeoPoint;

/**
 * Keeps the zoom level, the centre and the tap listener of its MapView.
 */
public class MapController {
    private int zoom;
    private GeoPoint center;
    private OnMapHitListener hitListener;

    MapController() {
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public void setOnMapHitListener(OnMapHitListener listener) {
        this.hitListener = listener;
    }
}
