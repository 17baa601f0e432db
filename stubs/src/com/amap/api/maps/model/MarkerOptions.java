/* Stand-in for AMap's map SDK (see maps.MapView): how a new marker looks and where it stands. */
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    float anchorU = .5f, anchorV = 1f;
    BitmapDescriptor icon;

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
}
