// Stand-in for the Tencent map SDK class of this name, written for this app.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.MarkerOptions;
import com.tencent.mapsdk.raster.model.Polygon;
import com.tencent.mapsdk.raster.model.PolygonOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A blank view that keeps the overlays added to it; it draws no map.
 */
public class MapView extends View {
    private final MapController controller = new MapController();
    private final List<Object> overlays = new ArrayList<Object>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The controller only stores what it is given: the zoom and centre never change this blank
     * view, and its tap listener is never called, unlike the SDK's controller.
     */
    public MapController getController() {
        return controller;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        overlays.add(marker);
        return marker;
    }

    public Marker add(OverlayItem item) {
        LatLng position = new LatLng(item.point.getLatitudeE6() / 1e6, item.point.getLongitudeE6() / 1e6);
        return addMarker(new MarkerOptions().position(position));
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(options);
        overlays.add(line);
        return line;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        overlays.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        overlays.add(circle);
        return circle;
    }

    public void clearAllOverlays() {
        overlays.clear();
    }

    public void refreshMap() {
        invalidate();
    }
}
