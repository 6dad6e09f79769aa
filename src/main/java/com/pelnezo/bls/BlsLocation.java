/*
 * Plain holder of longitude, latitude and altitude in public fields. The two-argument constructor
 * leaves alt at 0.0, and alt has no getter.
 */
package com.pelnezo.bls;

/**
 * 定位用的经纬度坐标（lng 经度，lat 纬度，alt 高度），字段由定位库直接读写。
 */
public class BlsLocation {
	public double lng;
	public double lat;
	public double alt;

	/**
	 * 全部为 0.0，用作定位结果的输出参数
	 */
	public BlsLocation() {

	}

	public BlsLocation(double lng, double lat) {
		this.lng = lng;
		this.lat = lat;
	}

	public BlsLocation(double lng, double lat, double alt) {
		this.lng = lng;
		this.lat = lat;
		this.alt = alt;
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}
}
