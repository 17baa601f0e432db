/*
 * Stand-in for AMap's map SDK (see MapView): screen pixels to and from coordinates for one camera.
 * The camera target sits at the view's centre pixel; one pixel spans 360 / (256 * 2^zoom) degrees,
 * as a 256-pixel web-map tile does (latitude scaled the same, plain enough at street zoom).
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera; this.width = width; this.height = height;
    }

    private double degreesPerPixel() { return 360.0 / (256 * Math.pow(2, camera.zoom)); }

    public Point toScreenLocation(LatLng latLng) {
        double d = degreesPerPixel();
        return new Point(width / 2 + (int) Math.round((latLng.longitude - camera.target.longitude) / d),
                height / 2 - (int) Math.round((latLng.latitude - camera.target.latitude) / d));
    }

    public LatLng fromScreenLocation(Point point) {
        double d = degreesPerPixel();
        return new LatLng(camera.target.latitude - (point.y - height / 2) * d,
                camera.target.longitude + (point.x - width / 2) * d);
    }
}
