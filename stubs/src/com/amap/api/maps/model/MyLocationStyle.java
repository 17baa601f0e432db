/* Stand-in for AMap's map SDK (see maps.MapView): how the "my location" dot looks. */
package com.amap.api.maps.model;

public final class MyLocationStyle {
    BitmapDescriptor icon;
    int radiusFillColor;
    float strokeWidth, anchorU, anchorV;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MyLocationStyle radiusFillColor(int color) { radiusFillColor = color; return this; }
    public MyLocationStyle strokeWidth(float width) { strokeWidth = width; return this; }
    public MyLocationStyle anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
}
