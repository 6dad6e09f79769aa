/*
 * Holds the result of a QR code lookup, adding parking map and route data to the fields inherited
 * from JsonResult. It carries the parking id, start and end floor ids, the map URL, the extent and
 * centre as Double lists, the parking name and vehicle position strings, plus start and end
 * coordinates and a Route list. Accessors read and write each field directly, with no checks.
 */
package com.pelnezo.park1_1.bean;

import java.util.ArrayList;

public class QrcodeInfo extends JsonResult {
	/**
	 * Defaults to 0, unlike CodeInfo where parkingId starts at 1.
	 */
	private int parkingId;

	/**
	 * Floor ids start at 1 even before any value is set.
	 */
	private int sFloorId = 1, eFloorId = 1;
	private String mapUrl = "";
	private ArrayList<Double> mapExtent;
	private ArrayList<Double> mapCenter;

	private String parkingName = "";
	/**
	 * Both vehicle strings stay null until set, unlike the empty-string defaults in CodeInfo.
	 */
	private String vehicleLong;
	private String vehiclePosition;

	private ArrayList<Double> startLocation;
	private ArrayList<Double> endLocation;
	/**
	 * Null until setRoute is called; callers must check it before iterating.
	 */
	private ArrayList<Route> route;

	public int getParkingId() {
		return parkingId;
	}

	public void setParkingId(int parkingId) {
		this.parkingId = parkingId;
	}

	public int getsFloorId() {
		return sFloorId;
	}

	public void setsFloorId(int sFloorId) {
		this.sFloorId = sFloorId;
	}

	public int geteFloorId() {
		return eFloorId;
	}

	public void seteFloorId(int eFloorId) {
		this.eFloorId = eFloorId;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public ArrayList<Double> getMapExtent() {
		return mapExtent;
	}

	public void setMapExtent(ArrayList<Double> mapExtent) {
		this.mapExtent = mapExtent;
	}

	public ArrayList<Double> getMapCenter() {
		return mapCenter;
	}

	public void setMapCenter(ArrayList<Double> mapCenter) {
		this.mapCenter = mapCenter;
	}

	public ArrayList<Double> getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(ArrayList<Double> startLocation) {
		this.startLocation = startLocation;
	}

	public ArrayList<Double> getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(ArrayList<Double> endLocation) {
		this.endLocation = endLocation;
	}

	public ArrayList<Route> getRoute() {
		return route;
	}

	public void setRoute(ArrayList<Route> route) {
		this.route = route;
	}

	public String getParkingName() {
		return parkingName;
	}

	public void setParkingName(String parkingName) {
		this.parkingName = parkingName;
	}

	public String getVehicleLong() {
		return vehicleLong;
	}

	public void setVehicleLong(String vehicleLong) {
		this.vehicleLong = vehicleLong;
	}

	public String getVehiclePosition() {
		return vehiclePosition;
	}

	public void setVehiclePosition(String vehiclePosition) {
		this.vehiclePosition = vehiclePosition;
	}

	public void clear() {

	}
}
