/*
 * Holds a latitude and longitude pair as nullable Double values.
 */
package com.example.androidtest;

public class BusPostion {

	// 车纬度
	public Double Latitude;
	// 车经度
	public Double Longitude;
}
