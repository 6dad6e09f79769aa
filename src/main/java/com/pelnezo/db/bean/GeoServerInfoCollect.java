/*
 * Holds one floor's map configuration (park and floor ids, floor label, map center, map and tile
 * URLs, layer names and an origin position string) and derives a numeric coordinate pair from the
 * origin position. The string fields start as empty strings and the ids as null. getLocationArr
 * returns null until analystLocationValue has parsed originPosition, so callers must set
 * originPosition first and then call analystLocationValue. clear resets everything but id and
 * drops the derived pair.
 */
package com.pelnezo.db.bean;

import android.text.TextUtils;

import com.pelnezo.park1_1.bean.JsonResult;

import java.util.Arrays;

public class GeoServerInfoCollect extends JsonResult {

	/**
	 * Matches the "floorList" array key used in the floor sample response in TestMspResult.
	 */
	public final static String KEY_FLOOR_LIST = "floorList";
	
	private Long id;
	private Long parkID;
	private Long floorID;
	private String floor = "";
	private String mapCenter = "";
	private String mapUrl = "";
	private String originPosition = "";
	private String parkingLayerName = "";
	private String titleUrl = "";
	private String roadName = "";
	
	/**
	 * Written only by analystLocationValue and reset to null by clear.
	 */
	private double[] locationArr;
	
	public GeoServerInfoCollect(){
		
	}
	
	public GeoServerInfoCollect(Long id, Long parkID, Long floorID,
			String floor, String mapCenter, String mapUrl,
			String originPosition, String parkingLayerName, String titleUrl, String roadName) {
		super();
		this.id = id;
		this.parkID = parkID;
		this.floorID = floorID;
		this.floor = floor;
		this.mapCenter = mapCenter;
		this.mapUrl = mapUrl;
		this.originPosition = originPosition;
		this.parkingLayerName = parkingLayerName;
		this.titleUrl = titleUrl;
		this.roadName = roadName;
	}
	
	/**
	 * id is left untouched; floorID and parkID become 0L rather than null.
	 */
	public void clear() {
		this.floorID=this.parkID=0L;
		this.floor="";
		this.mapCenter="";
		this.mapUrl="";
		this.originPosition="";
		this.parkingLayerName="";
		this.titleUrl="";
		this.roadName="";
		this.locationArr=null;
	}

	/**
	 * Splits originPosition on commas and parses the first two parts as doubles. If originPosition
	 * is empty, has no comma, or either part fails to parse, it returns early and locationArr
	 * keeps its previous value. Because of the -1 limit, "30.2," keeps an empty second part, which
	 * fails to parse. Parts after the second are ignored.
	 */
	public void analystLocationValue() {
		if(TextUtils.isEmpty(originPosition) || !originPosition.contains(",")){
			return;
		}
		
		String[] lots = originPosition.split(",", -1);
		double lot0,lot1;
		try{
			lot0=Double.valueOf(lots[0]);
			lot1=Double.valueOf(lots[1]);
		}catch(NumberFormatException e){
			e.printStackTrace();
			return;
		}
	
		// Stored in reverse order: "30.21069336056106,120.21516334800000" gives {120.215163348,
		// 30.21069336056106}, the larger value first, the same order as the center point in
		// HikParkingActivity.initData.
		locationArr=new double[]{lot1, lot0};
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

	public Long getFloorID() {
		return floorID;
	}

	public void setFloorID(Long floorID) {
		this.floorID = floorID;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public String getMapCenter() {
		return mapCenter;
	}

	public void setMapCenter(String mapCenter) {
		this.mapCenter = mapCenter;
	}

	public String getMapUrl() {
		return mapUrl;
	}

	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}

	public String getOriginPosition() {
		return originPosition;
	}

	public void setOriginPosition(String originPosition) {
		this.originPosition = originPosition;
	}

	public String getParkingLayerName() {
		return parkingLayerName;
	}

	public void setParkingLayerName(String parkingLayerName) {
		this.parkingLayerName = parkingLayerName;
	}

	public String getTitleUrl() {
		return titleUrl;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	/**
	 * Returns the field itself, so changing the returned array changes this object's state.
	 */
	public double[] getLocationArr() {
		return locationArr;
	}

	@Override
	public String toString() {
		return "GeoServerInfoCollect [id=" + id + ", parkID=" + parkID
				+ ", floorID=" + floorID + ", floor=" + floor + ", mapCenter="
				+ mapCenter + ", mapUrl=" + mapUrl + ", originPosition="
				+ originPosition + ", parkingLayerName=" + parkingLayerName
				+ ", titleUrl=" + titleUrl + ", roadName=" + roadName
				+ ", locationArr=" + Arrays.toString(locationArr) + "]";
	}

}
