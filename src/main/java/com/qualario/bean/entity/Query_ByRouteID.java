/*
 * Holds the real-time answer for one route: the route id, the count of running buses, an end flag
 * and a list of per-station RStaRealTInfoList entries. Field names are capitalized to match the
 * keys in the sample above.
 */
package com.qualario.bean.entity;

import java.util.List;

/**
 * 根据线路编号查询行车信息相应实体
 */
public class Query_ByRouteID {

	/**
	 * RouteID : 44 RunBusNum : 3 RStaRealTInfoList :
	 * [{"StationID":"NJBH064#","RStanum":2,"ExpArriveBusStaNum":255,
	 * "StopBusStaNum":255,"BusType":0}] IsEnd : False
	 */

	private int RouteID;
	private int RunBusNum;
	/**
	 * Kept as a string, "False" in the sample, so test it by string comparison rather than as a
	 * boolean.
	 */
	private String IsEnd;
	private List<RStaRealTInfoList> RStaRealTInfoList;

	public void setRouteID(int RouteID) {
		this.RouteID = RouteID;
	}

	public int getRouteID() {
		return RouteID;
	}

	public void setRunBusNum(int RunBusNum) {
		this.RunBusNum = RunBusNum;
	}

	public int getRunBusNum() {
		return RunBusNum;
	}

	public void setRStaRealTInfoList(
			List<RStaRealTInfoList> RStaRealTInfoList) {
		this.RStaRealTInfoList = RStaRealTInfoList;
	}

	public List<RStaRealTInfoList> getRStaRealTInfoList() {
		return RStaRealTInfoList;
	}

	public void setIsEnd(String IsEnd) {
		this.IsEnd = IsEnd;
	}

	public String getIsEnd() {
		return IsEnd;
	}
}
