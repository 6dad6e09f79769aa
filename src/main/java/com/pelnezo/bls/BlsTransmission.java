/*
 * Holds one beacon's address, identifiers, map position, floor and signal strength for
 * positioning; the constructor starts a running average of one reading that addReading extends,
 * and clone copies every field.
 */
package com.pelnezo.bls;

/**
 * 一个基站（iBeacon）的一次测量：基站位置（经纬度，来自数据库）和收到的信号强度。
 * 同一扫描周期内多次收到同一基站时，rssi 为这些读数的平均值，count 为读数个数。
 * 字段由定位库直接读取。
 */
public class BlsTransmission implements Cloneable {
	public String address;
	public int major;
	public int minor;
	public double lng;
	public double lat;
	public int floorId;
	/** 信号强度，单位 dBm */
	public double rssi;
	/** 1 米处的参考信号强度，单位 dBm */
	public int txPower;
	public int count;

	public BlsTransmission(String address, int major, int minor, double lng, double lat,
			int floorId, int rssi, int txPower) {
		this.address = address;
		this.major = major;
		this.minor = minor;
		this.lng = lng;
		this.lat = lat;
		this.floorId = floorId;
		this.rssi = rssi;
		this.txPower = txPower;
		this.count = 1;
	}

	/**
	 * 加入同一基站的又一次读数，rssi 取平均
	 */
	public void addReading(int rssi) {
		// Weights the old average by its count, e.g. rssi -70 with count 1 plus a reading of -80
		// gives (-70 * 1 + -80) / 2 = -75, after which count becomes 2.
		this.rssi = (this.rssi * count + rssi) / (count + 1);
		count++;
	}

	@Override
	public BlsTransmission clone() {
		try {
			return (BlsTransmission) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
