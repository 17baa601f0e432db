/*
 * Stand-in for AMap's map SDK (see MapView): the map's camera (target and zoom, starting where
 * AMap starts, at Beijing's centre), its markers and listeners. Camera changes are reported once the
 * map has loaded; "my location" takes the fixes of the LocationSource and moves the camera to them.
 */
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMapLoadedListener { void onMapLoaded(); }
    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f);
    private boolean isLoaded, myLocationEnabled;
    private OnMapLoadedListener loadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraListener;
    private LocationSource locationSource;

    AMap(MapView view) { this.view = view; }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        return m;
    }
    public Circle addCircle(CircleOptions options) { return new Circle(options); }
    public UiSettings getUiSettings() { return uiSettings; }
    public CameraPosition getCameraPosition() { return camera; }
    public Projection getProjection() { return new Projection(camera, view.getWidth(), view.getHeight()); }

    public void setOnMapLoadedListener(OnMapLoadedListener l) { loadedListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnCameraChangeListener(OnCameraChangeListener l) { cameraListener = l; }
    public void setLocationSource(LocationSource source) { locationSource = source; }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        if (cameraListener != null) cameraListener.onCameraChange(camera);
        if (isLoaded) view.post(this::cameraFinished);
    }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled || locationSource == null) { myLocationEnabled = enabled; return; }
        myLocationEnabled = enabled;
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override public void onLocationChanged(Location l) {
                    if (myLocationEnabled) moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(l.getLatitude(), l.getLongitude())));
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    // ---- from MapView ----

    void loaded() {
        isLoaded = true;
        if (loadedListener != null) loadedListener.onMapLoaded();
        cameraFinished();
    }

    void setTarget(LatLng target, boolean finished) {
        camera = new CameraPosition(target, camera.zoom);
        if (cameraListener != null) cameraListener.onCameraChange(camera);
        if (finished) cameraFinished();
    }

    void cameraFinished() { if (cameraListener != null) cameraListener.onCameraChangeFinish(camera); }

    void clicked(LatLng at) {
        Projection p = getProjection();
        android.graphics.Point tap = p.toScreenLocation(at);
        for (Marker m : markers) {
            android.graphics.Point mp = p.toScreenLocation(m.getPosition());
            if (markerClickListener != null && Math.abs(mp.x - tap.x) < 40 && Math.abs(mp.y - tap.y) < 40
                    && markerClickListener.onMarkerClick(m)) return;
        }
        if (mapClickListener != null) mapClickListener.onMapClick(at);
    }
}
