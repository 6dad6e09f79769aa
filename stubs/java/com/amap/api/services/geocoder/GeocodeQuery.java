// Stand-in for AMap search SDK (com.amap.api.services.geocoder.GeocodeQuery): an address to turn into a point.
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private final String locationName;
    private final String city;

    /** city: a city name, or "" for the whole country. */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
