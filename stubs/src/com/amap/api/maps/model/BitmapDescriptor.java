/* Stand-in for AMap's map SDK (see maps.MapView): a marker's picture, by resource id. */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;
    BitmapDescriptor(int resourceId) { this.resourceId = resourceId; }
}
