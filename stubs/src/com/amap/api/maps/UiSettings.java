/* Stand-in for AMap's map SDK (see MapView): the map's controls. */
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;
    public boolean isMyLocationButtonEnabled() { return myLocationButtonEnabled; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
}
