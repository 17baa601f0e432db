/* Stand-in for AMap's search SDK (see GeocodeSearch): the answer to an address search, which the app never makes. */
package com.amap.api.services.geocoder;

public class GeocodeResult {}
