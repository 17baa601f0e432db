/* Stand-in for AMap's map SDK (see maps.MapView): where the camera looks and how near. */
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) { this.target = target; this.zoom = zoom; }
}
