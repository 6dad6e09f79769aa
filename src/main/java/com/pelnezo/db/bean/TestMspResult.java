/*
 * Holds canned server responses for the beacon, floor-map and park queries as string constants.
 * The class is package-private, so only code in this package can read them. Each response is an
 * object with Description, Status 200 and a Params field whose value is itself an escaped JSON
 * string. A reader must therefore parse twice to reach the list.
 */
package com.pelnezo.db.bean;

/**
 * Ids and numbers such as floorID, major and latitude are quoted strings, so a parser must convert
 * them for the Long, Integer and Double bean fields. Each floor's originPosition is a
 * "latitude,longitude" pair in the format GeoServerInfoCollect.analystLocationValue splits.
 */
class TestMspResult{

	//"uuid","major","minor","latitude","longitude"	
	public final static String RESULT_BeaconInfo="{\"Description\":\"Successfull\",\"Status\":200,\"Params\":\"{\\\"beaconList\\\":[{\\\"latitude\\\":\\\"30.21061336056106\\\",\\\"longitude\\\":\\\"120.21510334800000\\\",\\\"major\\\":\\\"2\\\",\\\"minor\\\":\\\"3\\\",\\\"uuid\\\":\\\"degrt56tr6543t65423ty45234\\\"},{\\\"latitude\\\":\\\"30.21069336056106\\\",\\\"longitude\\\":\\\"120.21516334800000\\\",\\\"major\\\":\\\"2\\\",\\\"minor\\\":\\\"4\\\",\\\"uuid\\\":\\\"degrt56tr6543t65423ty45234\\\"},{\\\"latitude\\\":\\\"30.21069936056106\\\",\\\"longitude\\\":\\\"120.21516934800000\\\",\\\"major\\\":\\\"2\\\",\\\"minor\\\":\\\"9\\\",\\\"uuid\\\":\\\"degrt56tr6543t65423ty45234\\\"},{\\\"latitude\\\":\\\"30.21069036056106\\\",\\\"longitude\\\":\\\"120.21516994800000\\\",\\\"major\\\":\\\"2\\\",\\\"minor\\\":\\\"8\\\",\\\"uuid\\\":\\\"degrt56tr6543t65423ty45234\\\"}]}\"}";
	//"floor","floorID","mapCenter","mapUrl","originPosition","parkingLayerName","roadName","titleUrl"
	public final static String RESULT_GeoserverInfo="{\"Description\":\"Successfull\",\"Status\":200,\"Params\":\"{\\\"floorList\\\":[{\\\"floor\\\":\\\"b1\\\",\\\"floorID\\\":\\\"1\\\",\\\"mapCenter\\\":\\\"30.21069336056106,120.21516334800000\\\",\\\"mapUrl\\\":\\\"http://203.0.113.29\\\",\\\"originPosition\\\":\\\"30.21069336056106,120.21516334800000\\\",\\\"parkingLayerName\\\":\\\"demopark2qi_b1_tingchewei\\\",\\\"roadName\\\":\\\"demopark2qi_b1_road\\\",\\\"titleUrl\\\":\\\"http://203.0.113.29/maptile/demopark2qi/b1\\\"},{\\\"floor\\\":\\\"b2\\\",\\\"floorID\\\":\\\"2\\\",\\\"mapCenter\\\":\\\"30.21069336056106,120.21516334800000\\\",\\\"mapUrl\\\":\\\"http://203.0.113.29\\\",\\\"originPosition\\\":\\\"30.21069336056106,120.21516334800000\\\",\\\"parkingLayerName\\\":\\\"demopark2qi_b2_tingchewei\\\",\\\"roadName\\\":\\\"demopark2qi_b2_road\\\",\\\"titleUrl\\\":\\\"http://203.0.113.29/maptile/demopark2qi/b2\\\"}]}\"}";
	//"parkID","parkName","uuid"
	public final static String RESULT_ParkInfo="{\"Description\":\"Successfull\",\"Status\":200,\"Params\":\"{\\\"parkList\\\":[{\\\"parkID\\\":\\\"1\\\",\\\"parkName\\\":\\\"示例二期\\\",\\\"uuid\\\":\\\"f5643tg567ij5453y45g3435y3t44t\\\"},{\\\"parkID\\\":\\\"2\\\",\\\"parkName\\\":\\\"示例一期\\\",\\\"uuid\\\":\\\"ktrt7865ewfjy544gre\\\"}]}\"}";
	
}
