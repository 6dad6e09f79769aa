// Stand-in for AMap search SDK (com.amap.api.services.route.RouteBusLineItem): one ride in a bus plan.
package com.amap.api.services.route;

import com.amap.api.services.busline.BusLineItem;
import com.amap.api.services.busline.BusStationItem;

import java.util.ArrayList;
import java.util.List;

/** A line ridden from a boarding stop to an alighting stop, with the stops passed between them. */
public class RouteBusLineItem extends BusLineItem {

    private BusStationItem departureBusStation;
    private BusStationItem arrivalBusStation;
    private List<BusStationItem> passStations = new ArrayList<BusStationItem>();

    public BusStationItem getDepartureBusStation() {
        return departureBusStation;
    }

    public void setDepartureBusStation(BusStationItem station) {
        this.departureBusStation = station;
    }

    public BusStationItem getArrivalBusStation() {
        return arrivalBusStation;
    }

    public void setArrivalBusStation(BusStationItem station) {
        this.arrivalBusStation = station;
    }

    /** The stops between boarding and alighting. */
    public List<BusStationItem> getPassStations() {
        return passStations;
    }

    public void setPassStations(List<BusStationItem> passStations) {
        this.passStations = passStations != null ? passStations : new ArrayList<BusStationItem>();
    }

    public int getPassStationNum() {
        return passStations.size();
    }
}
