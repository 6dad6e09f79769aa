/*
 * Holds a bus position as two int fields, Longitude and Latitude, with plain accessors. Being
 * ints, they cannot hold fractional values.
 */
package com.qualario.bean.entity;

public class BusPostion {

	/**
	 * Longitude : 32313 Latitude : 32313
	 */

	private int Longitude;
	private int Latitude;

	public void setLongitude(int Longitude) {
		this.Longitude = Longitude;
	}

	public int getLongitude() {
		return Longitude;
	}

	public void setLatitude(int Latitude) {
		this.Latitude = Latitude;
	}

	public int getLatitude() {
		return Latitude;
	}
}
