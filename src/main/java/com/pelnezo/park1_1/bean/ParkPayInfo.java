/*
 * Serializable holder for a parking payment lookup: floor, space number, image, park id, plate
 * number and URL strings, plus a map URL, a hasRecord flag and a message. Every field is read and
 * written through a matching getter and setter.
 */
package com.pelnezo.park1_1.bean;

import java.io.Serializable;

public class ParkPayInfo implements Serializable {
	private String floor;
	private String spaceNo;
	private String img;
	private String parkId;
	private String plateNo;
	private String url;

	private String mapUrl;
	/**
	 * False until set, so a new instance reports that no record exists.
	 */
	private boolean hasRecord;
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public boolean isHasRecord() {
		return hasRecord;
	}

	public void setHasRecord(boolean hasRecord) {
		this.hasRecord = hasRecord;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getSpaceNo() {
		return spaceNo;
	}

	public void setSpaceNo(String spaceNo) {
		this.spaceNo = spaceNo;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getParkId() {
		return parkId;
	}

	public void setParkId(String parkId) {
		this.parkId = parkId;
	}

	public String getPlateNo() {
		return plateNo;
	}

	public void setPlateNo(String plateNo) {
		this.plateNo = plateNo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
