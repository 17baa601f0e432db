/* Stand-in for AMap's map SDK (see MapView): the camera changes the app makes. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {}
    public static CameraUpdate zoomTo(float zoom) { return new CameraUpdate(null, zoom); }
    public static CameraUpdate changeLatLng(LatLng target) { return new CameraUpdate(target, null); }
}
