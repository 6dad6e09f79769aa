/*
 * Extends JsonResult with the fields of a code lookup result: parking id, floor ids, map URL,
 * extent and center, start and end locations, parking name, vehicle data and the route list. Each
 * getter and setter only stores or returns its field.
 */
package com.pelnezo.park2_6_2.bean;

import java.util.ArrayList;

public class QrcodeInfo extends JsonResult {
	/**
	 * parkingId defaults to 0 while both floor ids default to 1, so an unset start or end floor
	 * reads as 1.
	 */
	private int parkingId;//停车场ID
	private int sFloorId = 1;
	private int eFloorId = 1;
	private String mapUrl = "";
	private ArrayList<Double> mapExtent;
	/**
	 * mapCenter is a list of doubles here, as in CarInfo, rather than the String used in CodeInfo.
	 */
	private ArrayList<Double> mapCenter;
	private ArrayList<Double> startLocation;
	private ArrayList<Double> endLocation;
	private String parkingName = "";
	/**
	 * vehicleLong and vehiclePosition start null, unlike parkingName and mapUrl, which start as
	 * empty strings.
	 */
	private String vehicleLong;
	private String vehiclePosition;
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
