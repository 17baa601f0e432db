/*
 * Stand-in for AMap's search SDK (com.amap.api.services; it asks AMap's servers, which can't be had
 * here): reverse geocoding answered from the small list of places below, the nearest one to the
 * asked point, on the main thread as the SDK answers. PoiSearch searches the same list.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);
        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** latitude, longitude, province, city, district, the rest of the formatted address */
    public static final Object[][] PLACES = {
        {39.908692, 116.397477, "北京市", "", "东城区", "东华门街道天安门"},
        {39.914160, 116.410580, "北京市", "", "东城区", "王府井街道王府井大街255号"},
        {36.307064, 120.396270, "山东省", "青岛市", "城阳区", "城阳街道正阳路168号"},
        {36.066984, 120.382640, "山东省", "青岛市", "市南区", "香港中路街道香港中路10号"},
        {36.088220, 120.393610, "山东省", "青岛市", "市北区", "延安路街道延安三路120号"},
        {45.757009, 126.642464, "黑龙江省", "哈尔滨市", "南岗区", "花园街道红军街1号"},
    };

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {}

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) { this.listener = listener; }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final Object[] p = nearest(query.point);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(
                    (String) p[2], (String) p[3], (String) p[4], "" + p[2] + p[3] + p[4] + p[5])), 1000);
        });
    }

    static Object[] nearest(LatLonPoint at) {
        Object[] best = PLACES[0];
        for (Object[] p : PLACES) if (distance(p, at) < distance(best, at)) best = p;
        return best;
    }

    public static double distance(Object[] place, LatLonPoint at) {
        return Math.hypot((double) place[0] - at.getLatitude(), (double) place[1] - at.getLongitude());
    }
}
