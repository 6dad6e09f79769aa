/*
 * Holds one parking session's map and route data as a serializable bean: map and tile URLs, layer
 * names, map center and extent as lists of doubles, start and end locations with their floor ids,
 * and a list of Route objects. Callers fill it through the setters and read back the same list
 * references through the getters. clear() resets most fields between sessions but not all of them.
 */
package com.pelnezo.park2_6_2.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarInfo  implements Serializable{
	/**
	 * parkingId starts at 0 while parkID below starts at 1. The two are separate fields with their
	 * own accessors, and clear() resets only parkingId.
	 */
	private int parkingId;//停车场ID
	private int parkID = 1;//停车场ID
	/**
	 * Start and end floor ids default to 1, but clear() sets both to 0, so a cleared object
	 * differs from a newly built one.
	 */
	private int sFloorId = 1;
	private int eFloorId = 1;
	private String tileUrl = "";
	private String mapUrl = "";
	private String parkingLayerName = ""; 
	/**
	 * List-valued fields stay null until a setter runs, and clear() sets them back to null, so
	 * their getters can return null.
	 */
	private ArrayList<Double> mapCenter;
	private ArrayList<Double> mapExtent;
	private String roadName = "";
	private ArrayList<Double> startLocation;
	private ArrayList<Double> endLocation;
	
	private String wmsLayerName = "";
	
	private String recordSyscode = "";
	private String parkingName = "";
	
	private ArrayList<Route> route;

	public int getParkingId() {
		return parkingId;
	}
	
	public void setParkingId(int parkingId) {
		this.parkingId = parkingId;
	}

	public String getParkingName() {
		return parkingName;
	}

	public void setParkingName(String parkingName) {
		this.parkingName = parkingName;
	}

	public ArrayList<Route> getRoute() {
		return route;
	}

	public void setRoute(ArrayList<Route> route) {
		this.route = route;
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
	
	/**
	 * Sets strings to empty and lists to null. parkID, wmsLayerName and recordSyscode keep their
	 * current values.
	 */
	public void clear(){
		parkingId = 0;
		tileUrl = "";
		mapUrl = "";
		parkingLayerName = "";
		mapCenter = null;
		mapExtent = null;
		roadName = "";
		startLocation = null;
		endLocation = null;
		parkingName = "";
		sFloorId = 0;
		eFloorId = 0;
		route = null;
	}
	
	public int getParkID() {
		return parkID;
	}
	
	public void setParkID(int parkID) {
		this.parkID = parkID;
	}
	
	public String getTileUrl() {
		return tileUrl;
	}
	
	public void setTileUrl(String tileUrl) {
		this.tileUrl = tileUrl;
	}
	
	public String getMapUrl() {
		return mapUrl;
	}
	
	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}
	
	public String getParkingLayerName() {
		return parkingLayerName;
	}
	
	public void setParkingLayerName(String parkingLayerName) {
		this.parkingLayerName = parkingLayerName;
	}
	
	public String getRoadName() {
		return roadName;
	}
	
	public void setRoadName(String roadName) {
		this.roadName = roadName;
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
	
	public String getWmsLayerName() {
		return wmsLayerName;
	}
	
	public void setWmsLayerName(String wmsLayerName) {
		this.wmsLayerName = wmsLayerName;
	}
	
	public String getRecordSyscode() {
		return recordSyscode;
	}
	
	public void setRecordSyscode(String recordSyscode) {
		this.recordSyscode = recordSyscode;
	}
	
	@Override
	public String toString() {
		// Prints only part of the state. parkingId, the floor ids, mapExtent, parkingName,
		// wmsLayerName, recordSyscode and route are left out.
		return "CarInfo [parkID=" + parkID + ", tileUrl=" + tileUrl
				+ ", mapUrl=" + mapUrl + ", parkingLayerName="
				+ parkingLayerName + ", mapCenter=" + mapCenter
				+ ", roadName=" + roadName + ", startLocation="
				+ startLocation + ", endLocation=" + endLocation + "]";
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
	
}
