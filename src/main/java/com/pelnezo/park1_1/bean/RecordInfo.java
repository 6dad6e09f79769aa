/*
 * Pairs a record count with a list of PlaceNo entries; recordNum is set on its own and is never
 * derived from the list size.
 */
package com.pelnezo.park1_1.bean;

import java.util.List;

public class RecordInfo {
	private int recordNum;

	private List<PlaceNo> records;

	public List<PlaceNo> getRecords() {
		return records;
	}

	public void setRecords(List<PlaceNo> records) {
		this.records = records;
	}

	public int getRecordNum() {
		return recordNum;
	}

	public void setRecordNum(int recordNum) {
		this.recordNum = recordNum;
	}

}
