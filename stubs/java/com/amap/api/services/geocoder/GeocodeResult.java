// Stand-in for AMap search SDK (com.amap.api.services.geocoder.GeocodeResult): the places found for an address.
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> geocodeAddressList;

    public GeocodeResult(List<GeocodeAddress> addresses) {
        this.geocodeAddressList = addresses != null ? addresses : new ArrayList<GeocodeAddress>();
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return geocodeAddressList;
    }
}
