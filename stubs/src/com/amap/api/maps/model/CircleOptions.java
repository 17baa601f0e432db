/* Stand-in for AMap's map SDK (see maps.MapView): a circle to draw, by its radius in metres. */
package com.amap.api.maps.model;

public final class CircleOptions {
    double radius;
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
}
