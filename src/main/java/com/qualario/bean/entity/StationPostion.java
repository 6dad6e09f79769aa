/*
 * A station's position, with longitude and latitude both kept as strings, not numbers.
 */
package com.qualario.bean.entity;

/**
 * 站点的经纬度
 */
public class StationPostion {

	private String Longitude;
	private String Latitude;

	public String getLongitude() {
		return Longitude;
	}

	public String getLatitude() {
		return Latitude;
	}
}
