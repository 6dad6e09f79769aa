package com.pelnezo.db.bean;

/**
 * One park from the server's park list: its id, name and the beacon uuid used in it.
 */
public class ParkInfoCollect {

	private Long id;
	private Long parkID;
	private String parkName;
	private String uuid;

	public ParkInfoCollect(Long id, Long parkID, String parkName, String uuid) {
		this.id = id;
		this.parkID = parkID;
		this.parkName = parkName;
		this.uuid = uuid;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getParkID() {
		return parkID;
	}

	public void setParkID(Long parkID) {
		this.parkID = parkID;
	}

	public String getParkName() {
		return parkName;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
