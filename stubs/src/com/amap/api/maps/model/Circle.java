/* Stand-in for AMap's map SDK (see maps.MapView): a circle on the map. */
package com.amap.api.maps.model;

public final class Circle {
    private final CircleOptions options;
    public Circle(CircleOptions options) { this.options = options; }
    public double getRadius() { return options.radius; }
}
