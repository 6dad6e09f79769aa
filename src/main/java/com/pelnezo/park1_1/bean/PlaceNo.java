/*
 * Serializable holder for one parking record: park and floor names, space number, vehicle image
 * URL, palceNo and space syscode, all strings that stay null until set. RecordInfo groups a list
 * of these.
 */
package com.pelnezo.park1_1.bean;

import java.io.Serializable;

public class PlaceNo implements Serializable {
	private String parkName;
	private String floorName;
	private String spaceNo;
	private String vehicleUrl;
	/**
	 * A separate field from spaceNo; each has its own getter and setter, and one never fills the
	 * other.
	 */
	private String palceNo;
	private String spaceSyscode;

	public String getSpaceSyscode() {
		return spaceSyscode;
	}

	public void setSpaceSyscode(String spaceSyscode) {
		this.spaceSyscode = spaceSyscode;
	}

	public String getPalceNo() {
		return palceNo;
	}

	public void setPalceNo(String palceNo) {
		this.palceNo = palceNo;
	}

	public String getVehicleUrl() {
		return vehicleUrl;
	}

	public void setVehicleUrl(String vehicleUrl) {
		this.vehicleUrl = vehicleUrl;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getFloorName() {
		return floorName;
	}

	public void setFloorName(String floorName) {
		this.floorName = floorName;
	}

	public String getSpaceNo() {
		return spaceNo;
	}

	public void setSpaceNo(String spaceNo) {
		this.spaceNo = spaceNo;
	}

}
