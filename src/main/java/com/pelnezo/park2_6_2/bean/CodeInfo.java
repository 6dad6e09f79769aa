/*
 * Carries the data tied to a scanned code: search and vehicle coordinates kept as strings, the
 * parking id, start and end floor ids, map URL and extent, start and end locations, parking name
 * and the route list. It is a serializable bean with no logic beyond storing and returning each
 * field.
 */
package com.pelnezo.park2_6_2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CodeInfo implements Serializable{
	
	/**
	 * searchLat and searchLong start null, whereas vehicleLat and vehicleLong start as empty
	 * strings, so readers must handle both null and empty values.
	 */
	private String searchLat;
	private String searchLong;
	private String vehicleLat = "";
	private String vehicleLong = "";
	
	private int parkingId = 1;//停车场ID
	private int sFloorId = 1;
	private int eFloorId = 1;
	private String mapUrl = "";
	private ArrayList<Double> mapExtent;
	/**
	 * Unlike in the other beans, mapCenter is a String here, and only a setter is provided for it.
	 */
	private String mapCenter;
	/**
	 * The location and extent lists, and route below, start null. Getters return the stored
	 * reference itself, so changes to a returned list show up in this object.
	 */
	private ArrayList<Double> startLocation;
	private ArrayList<Double> endLocation;
	private String parkingName = "";
	
	private ArrayList<Route> route;
	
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
