/*
 * Stand-in for AMap's map SDK (see maps.MapView): a marker on the map, standing at a coordinate or,
 * once pinned by pixels, at a screen point whatever the camera does.
 */
package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

public final class Marker {
    private final AMap map;
    private final MarkerOptions options;
    private Point pinned;
    private boolean infoWindowShown;
    private float zIndex;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) { this.map = map; this.options = options; }

    public LatLng getPosition() {
        if (pinned != null) return map.getProjection().fromScreenLocation(pinned);
        return options.position != null ? options.position : map.getCameraPosition().target;
    }
    public void setPositionByPixels(int x, int y) { pinned = new Point(x, y); }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void showInfoWindow() { infoWindowShown = true; }
    public void hideInfoWindow() { infoWindowShown = false; }
    public void setAnimation(Animation animation) { this.animation = animation; }
    /** Nothing is drawn here, so the animation ends where it starts: the marker stays put. */
    public boolean startAnimation() { return animation != null; }
}
