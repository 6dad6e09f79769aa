package com.qualario.bean.entity;

/**
 * One line through a station: its name, its stations as "A>B>C" and its first and last shifts.
 */
public class QueryStation {
	private String RouteName;
	private String EndStaInfo;
	private String FirtLastShiftInfo;

	public String getRouteName() {
		return RouteName;
	}

	public String getEndStaInfo() {
		return EndStaInfo;
	}

	public String getFirtLastShiftInfo() {
		return FirtLastShiftInfo;
	}
}
