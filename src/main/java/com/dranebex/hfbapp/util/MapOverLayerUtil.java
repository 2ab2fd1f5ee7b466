/*
 * Draws lines, polygons, circles and markers onto the one MapView given at construction. Each
 * method fills an options object from its arguments, adds it to that view and returns the object
 * the view gives back.
 */
package com.dranebex.hfbapp.util;

import com.tencent.mapsdk.raster.model.Circle;
import com.tencent.mapsdk.raster.model.CircleOptions;
import com.tencent.mapsdk.raster.model.GeoPoint;
import com.tencent.mapsdk.raster.model.LatLng;
import com.tencent.mapsdk.raster.model.Marker;
import com.tencent.mapsdk.raster.model.Polygon;
import com.tencent.mapsdk.raster.model.PolygonOptions;
import com.tencent.mapsdk.raster.model.Polyline;
import com.tencent.mapsdk.raster.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

/**
 * 在地图上画线、多边形、圆和覆盖物的工具类
 */
public class MapOverLayerUtil {

    private MapView mapView = null;

    public MapOverLayerUtil(MapView mapView) {
        this.mapView = mapView;
    }

    /*
     * 画线
     */
    public Polyline getLineLayer(LatLng[] latlngs) {
        PolylineOptions lineOpt = new PolylineOptions();
        // Points are added in array order, so the line follows that order; a null array throws
        // NullPointerException at this loop.
        for (LatLng lt : latlngs) {
            lineOpt.add(lt);
        }
        Polyline l = this.mapView.addPolyline(lineOpt);
        return l;
    }

    /*
     * 画多边形
     */
    public Polygon getPolygonLayer(LatLng[] latlngs) {
        PolygonOptions polygonOp = new PolygonOptions();
        // The polygon's outline is built from the points in array order, as in getLineLayer.
        for (LatLng lt : latlngs) {
            polygonOp.add(lt);
        }
        Polygon polygon = this.mapView.addPolygon(polygonOp);
        return polygon;
    }

    /*
     * 画圆
     */
    public Circle getCircleLayer(LatLng center, double radius) {
        CircleOptions circleOp = new CircleOptions();
        circleOp.center(center);
        circleOp.radius(radius);
        Circle circle = this.mapView.addCircle(circleOp);
        return circle;
    }

    /*
     * 地图自定义覆盖物
     */
    public Marker getCustomOverLayer(GeoPoint geoPoint) {
        // The point is wrapped in an OverlayItem with empty title and snippet strings, and the
        // view returns the Marker it creates for it.
        OverlayItem item = new OverlayItem(geoPoint, "", "");
        Marker marker = this.mapView.add(item);
        return marker;

    }
}
