package com.example.androidtest;

import java.util.List;

/**
 * One realtime reply for a route, parsed from JSON in MapActivity.
 */
public class BusLine {
	//设置路段标识
	public String SegmentID;
	//得到线路Id
	public String RouteID;	
	//得到线路名
	public String RouteName;
	//懂是返回true  否fale
	public String IsEnd;
	//设置站报信息
	public List<String> StalineCon;		
	//返回车信息
	public List<Bus> BusPosList;
}
