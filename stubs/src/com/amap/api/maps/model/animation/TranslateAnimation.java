/* Stand-in for AMap's map SDK (see maps.MapView): a marker's move towards a point. */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;

public class TranslateAnimation extends Animation {
    private final LatLng target;
    public TranslateAnimation(LatLng target) { this.target = target; }
}
