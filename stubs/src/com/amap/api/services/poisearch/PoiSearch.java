/*
 * Stand-in for AMap's search SDK (see geocoder.GeocodeSearch): the places of GeocodeSearch's list
 * within the search bound, answered on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        /**
         * This stub ignores the keyword, type and city, and the setters below ignore the city
         * limit and paging, unlike AMap's search, which filters and pages its results by them.
         */
        public Query(String keyword, String type, String city) {}
        public void setCityLimit(boolean limit) {}
        public void setPageSize(int size) {}
        public void setPageNum(int num) {}
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radiusMetres;
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center; this.radiusMetres = radiusInMeters;
        }
    }

    private OnPoiSearchListener listener;
    private SearchBound bound;

    public PoiSearch(Context context, Query query) {}
    public void setOnPoiSearchListener(OnPoiSearchListener listener) { this.listener = listener; }
    public void setBound(SearchBound bound) { this.bound = bound; }

    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<>();
        for (Object[] p : GeocodeSearch.PLACES) {
            // about 111 km to a degree
            if (bound == null || GeocodeSearch.distance(p, bound.center) * 111000 <= bound.radiusMetres)
                found.add(new PoiItem(new LatLonPoint((double) p[0], (double) p[1]), "" + p[2] + p[3] + p[4] + p[5]));
        }
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onPoiSearched(new PoiResult(found), 1000); });
    }
}
