/*
 * Holds one saved route as five strings: a title plus start and end latitude and longitude.
 * Db_positionDao builds it through the five-argument constructor or fills it through the setters,
 * and reads it back through the capital-M getters.
 */
package com.qualario.bean.dB;

public class Db_position {

	private String title;
	private String mStartPointLat;
	private String mStartPointLong;
	private String mEndPointLat;
	private String mEndPointLong;

	/**
	 * Leaves every field null. The table marks each column NOT NULL, so all five must be set
	 * before the DAO inserts this object.
	 */
	public Db_position() {

	}

	/**
	 * The argument order (title, start lat, start long, end lat, end long) is the column order the
	 * DAO's readEntity passes in.
	 */
	public Db_position(String title, String mStartPointLat, String mStartPointLong,
					   String mEndPointLat, String mEndPointLong) {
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

	public String getMStartPointLat() {
		return mStartPointLat;
	}

	public void setMStartPointLat(String mStartPointLat) {
		this.mStartPointLat = mStartPointLat;
	}

	public String getMStartPointLong() {
		return mStartPointLong;
	}

	public void setMStartPointLong(String mStartPointLong) {
		this.mStartPointLong = mStartPointLong;
	}

	public String getMEndPointLat() {
		return mEndPointLat;
	}

	public void setMEndPointLat(String mEndPointLat) {
		this.mEndPointLat = mEndPointLat;
	}

	public String getMEndPointLong() {
		return mEndPointLong;
	}

	public void setMEndPointLong(String mEndPointLong) {
		this.mEndPointLong = mEndPointLong;
	}
}
