/*
 * Carries the same five strings as Db_position: a title plus start and end latitude and longitude.
 * Its accessors use a lowercase m (getmStartPointLat), where Db_position uses MStartPointLat, so
 * the two classes do not share accessor names.
 */
package com.qualario.bean.entity;

public class PositionHistoryBean {
	
	private String title;
	private String mStartPointLat;
	private String mStartPointLong;
	private String mEndPointLat;
	private String mEndPointLong;

	/**
	 * The only constructor takes all five values. There is no no-arg form, so every instance
	 * starts with each field given.
	 */
	public PositionHistoryBean(String title, String mStartPointLat, String mStartPointLong, 
			String mEndPointLat,String mEndPointLong) {
		super();
		this.title = title;
		this.mStartPointLat = mStartPointLat;
		this.mStartPointLong = mStartPointLong;
		this.mEndPointLat = mEndPointLat;
		this.mEndPointLong = mEndPointLong;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getmStartPointLat() {
		return mStartPointLat;
	}
	public void setmStartPointLat(String mStartPointLat) {
		this.mStartPointLat = mStartPointLat;
	}
	public String getmStartPointLong() {
		return mStartPointLong;
	}
	public void setmStartPointLong(String mStartPointLong) {
		this.mStartPointLong = mStartPointLong;
	}
	public String getmEndPointLat() {
		return mEndPointLat;
	}
	public void setmEndPointLat(String mEndPointLat) {
		this.mEndPointLat = mEndPointLat;
	}
	public String getmEndPointLong() {
		return mEndPointLong;
	}
	public void setmEndPointLong(String mEndPointLong) {
		this.mEndPointLong = mEndPointLong;
	}

}
