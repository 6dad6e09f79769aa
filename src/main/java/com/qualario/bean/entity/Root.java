/*
 * Top-level holder for a route list: an IsNewData flag and a timestamp, both strings, plus the
 * list of RouteList entries. Each accessor only stores or returns its value.
 */
package com.qualario.bean.entity;

import java.util.List;

public class Root {

	private String IsNewData;
	private String TimeStamp;
	private List<RouteList> RouteList;

	public void setIsNewData(String IsNewData) {
		this.IsNewData = IsNewData;
	}

	public void setTimeStamp(String TimeStamp) {
		this.TimeStamp = TimeStamp;
	}

	public void setRouteList(List<RouteList> RouteList) {
		this.RouteList = RouteList;
	}

	public String getIsNewData() {
		return IsNewData;
	}

	public String getTimeStamp() {
		return TimeStamp;
	}

	public List<RouteList> getRouteList() {
		return RouteList;
	}

}
