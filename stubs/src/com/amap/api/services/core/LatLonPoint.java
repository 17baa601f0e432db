/*
 * Stand-in for AMap's search SDK (com.amap.api.services; it asks AMap's servers, which can't be had
 * here): a point as latitude and longitude.
 */
package com.amap.api.services.core;

public class LatLonPoint {
    private final double latitude, longitude;

    public LatLonPoint(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
}
