/*
 * Serializable holder for a scanned code's location data: parking id, start and end floor ids, map
 * URL and extent, start and end coordinates, a Route list and the parking name. It also keeps the
 * vehicle and search positions as strings rather than numbers. All fields are set and read through
 * plain accessors, except mapCenter, which has only a setter.
 */
package com.pelnezo.park1_1.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CodeInfo implements Serializable {
	/**
	 * Defaults to 1, as do both floor ids below.
	 */
	private int parkingId = 1;
	/**
	 * Vehicle coordinates default to empty strings, while searchLat and searchLong default to
	 * null, so callers test the two pairs differently.
	 */
	private String vehicleLong = "", vehicleLat = "";
	private int sFloorId = 1, eFloorId = 1;
	private String mapUrl = "";
	/**
	 * Kept as a String here, unlike the Double list in CarInfo and QrcodeInfo, and this class has
	 * no getter to read it back.
	 */
	private String mapCenter;
	private ArrayList<Double> mapExtent;
	private ArrayList<Double> startLocation;
	private ArrayList<Double> endLocation;
	private ArrayList<Route> route;

	private String parkingName = "";
	private String searchLat;
	private String searchLong;

	public String getSearchLong() {
		return searchLong;
	}

	public void setSearchLong(String searchLong) {
		this.searchLong = searchLong;
	}

	public String getSearchLat() {
		return searchLat;
	}

	public void setSearchLat(String searchLat) {
		this.searchLat = searchLat;
	}

	public void setMapCenter(String mapCenter) {
		this.mapCenter = mapCenter;
	}

	public String getVehicleLat() {
		return vehicleLat;
	}

	public void setVehicleLat(String vehicleLat) {
		this.vehicleLat = vehicleLat;
	}

	public String getVehicleLong() {
		return vehicleLong;
	}

	public void setVehicleLong(String vehicleLong) {
		this.vehicleLong = vehicleLong;
	}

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

}
