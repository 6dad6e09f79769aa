/*
 * One station entry in a route's real-time list: a station id, a station number, two bus-station
 * counts and a bus type.
 */
package com.qualario.bean.entity;

public class RStaRealTInfoList {

	/**
	 * StationID : NJBH064# RStanum : 2 ExpArriveBusStaNum : 255 StopBusStaNum :
	 * 255 BusType : 0
	 */

	private String StationID;
	private int RStanum;
	private int ExpArriveBusStaNum;
	private int StopBusStaNum;
	private int BusType;

	/**
	 * Sets only three of the five fields. RStanum and BusType stay 0 until their setters run, and
	 * since there is no no-arg constructor, every instance comes through here.
	 */
	public RStaRealTInfoList(String StationID, int ExpArriveBusStaNum,
			int StopBusStaNum) {
		super();
		this.StationID = StationID;
		this.ExpArriveBusStaNum = ExpArriveBusStaNum;
		this.StopBusStaNum = StopBusStaNum;
	}

	public void setStationID(String StationID) {
		this.StationID = StationID;
	}

	public String getStationID() {
		return StationID;
	}

	public void setRStanum(int RStanum) {
		this.RStanum = RStanum;
	}

	public int getRStanum() {
		return RStanum;
	}

	public void setExpArriveBusStaNum(int ExpArriveBusStaNum) {
		this.ExpArriveBusStaNum = ExpArriveBusStaNum;
	}

	public int getExpArriveBusStaNum() {
		return ExpArriveBusStaNum;
	}

	public void setStopBusStaNum(int StopBusStaNum) {
		this.StopBusStaNum = StopBusStaNum;
	}

	public int getStopBusStaNum() {
		return StopBusStaNum;
	}

	public void setBusType(int BusType) {
		this.BusType = BusType;
	}

	public int getBusType() {
		return BusType;
	}
}
