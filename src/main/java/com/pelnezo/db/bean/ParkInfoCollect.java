package com.pelnezo.db.bean;

import com.pelnezo.park1_1.bean.JsonResult;

/**
 * One park from the server's park list: its id, name and the beacon uuid used in it.
 */
public class ParkInfoCollect extends JsonResult {

	public final static String KEY_PARK_LIST = "parkList";

	private Long id;
	private Long parkID;
	private String parkName = "";
	private String uuid = "";

	public ParkInfoCollect() {

	}

	public ParkInfoCollect(Long id) {
		this.id = id;
	}

	public ParkInfoCollect(Long id, Long parkID, String parkName, String uuid) {
		super();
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

	@Override
	public String toString() {
		return "ParkInfoCollect [id=" + id + ", parkID=" + parkID + ", parkName=" + parkName
				+ ", uuid=" + uuid + "]";
	}
}
