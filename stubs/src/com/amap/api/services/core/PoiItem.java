/* Stand-in for AMap's search SDK (see geocoder.GeocodeSearch): a place found by a search. */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
    private final LatLonPoint point;
    private final String snippet;

    public PoiItem(LatLonPoint point, String snippet) { this.point = point; this.snippet = snippet; }
    public LatLonPoint getLatLonPoint() { return point; }
    public String getSnippet() { return snippet; }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(point.getLatitude());
        out.writeDouble(point.getLongitude());
        out.writeString(snippet);
    }
    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override public PoiItem createFromParcel(Parcel in) {
            return new PoiItem(new LatLonPoint(in.readDouble(), in.readDouble()), in.readString());
        }
        @Override public PoiItem[] newArray(int size) { return new PoiItem[size]; }
    };
}
