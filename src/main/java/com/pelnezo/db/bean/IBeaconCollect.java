/*
 * Holds one beacon record: its uuid, major and minor identity, longitude and latitude, and park
 * and floor ids. The boxed fields can be null after the no-argument or id-only constructor.
 * checkValid replaces each null, and an empty uuid, with zero or "", and returns this so the call
 * can be chained after parsing. clear sets every field, id included, to zero or "".
 */
package com.pelnezo.db.bean;

import android.text.TextUtils;

import com.pelnezo.park1_1.bean.JsonResult;

public class IBeaconCollect extends JsonResult {
	private Long id;
	private String uuid;
	private Integer major;
	private Integer minor;
	private Double longitude;	// 经度
	private Double latitude;	// 纬度
	private Integer parkID;
	private Integer floorId;
	
	public IBeaconCollect(){
		
	}
	
	public IBeaconCollect(Long id) {
		super();
		this.id = id;
	}
	
	public IBeaconCollect(Long id, String uuid, Integer major, Integer minor,
			Double longitude, Double latitude, Integer parkID, Integer floorId) {
		super();
		this.id = id;
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.longitude = longitude;
		this.latitude = latitude;
		this.parkID = parkID;
		this.floorId = floorId;
	}	
	
	public void clear() {
		this.id=0L;
		this.uuid="";
		this.major=this.minor=0;
		this.longitude=this.latitude=0d;
		this.parkID=this.floorId=0;
	}

	//逐一检查各数据的有效性，有异常的重置为对应的默认值
	public IBeaconCollect checkValid() {
		this.id=this.id==null?0L:this.id;
		// TextUtils.isEmpty is true for null, so a null uuid becomes "" here.
		this.uuid=TextUtils.isEmpty(this.uuid)?"":this.uuid;
		this.major=this.major==null?0:this.major;
		this.minor=this.minor==null?0:this.minor;
		this.longitude=this.longitude==null?0d:this.longitude;
		this.latitude=this.latitude==null?0d:this.latitude;
		this.parkID=this.parkID==null?0:this.parkID;
		this.floorId=this.floorId==null?0:this.floorId;	
		return this;
	}
	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Unboxes parkID to int, so parkID must be non-null (for example after checkValid or clear) or
	 * this throws NullPointerException.
	 */
	public int getParkID() {
		return parkID;
	}

	/**
	 * Takes a primitive int, so a null park id can only come from a constructor.
	 */
	public void setParkID(int parkID) {
		this.parkID = parkID;
	}
	
	public Integer getFloorId() {
		return floorId;
	}

	public void setFloorId(Integer floorId) {
		this.floorId = floorId;
	}

	public String getUuid() {
		return uuid;
	}
	
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public Integer getMajor() {
		return major;
	}
	
	public void setMajor(Integer major) {
		this.major = major;
	}
	
	public Integer getMinor() {
		return minor;
	}
	
	public void setMinor(Integer minor) {
		this.minor = minor;
	}
	
	public Double getLongitude() {
		return longitude;
	}
	
	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}
	
	public Double getLatitude() {
		return latitude;
	}
	
	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	@Override
	public String toString() {
		return "IBeaconCollect [id=" + id + ", uuid=" + uuid + ", major="
				+ major + ", minor=" + minor + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", parkID=" + parkID
				+ ", floorId=" + floorId + "]";
	}
	
}
