/* Stand-in for AMap's search SDK (see GeocodeSearch): which point to name. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    final LatLonPoint point;
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) { this.point = point; }
}
