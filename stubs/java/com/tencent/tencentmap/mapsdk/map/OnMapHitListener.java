// Stand-in for the Tencent map SDK interface of this name, written for this app.
package com.tencent.tencentmap.mapsdk.map;

import com.tencent.mapsdk.raster.model.LatLng;

public interface OnMapHitListener {
    void onMapClick(LatLng latLng);
}
