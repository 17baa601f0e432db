/* Stand-in for AMap's map SDK (see MapView): where the map's "my location" takes its fixes from. */
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener { void onLocationChanged(Location location); }
    void activate(OnLocationChangedListener listener);
    void deactivate();
}
