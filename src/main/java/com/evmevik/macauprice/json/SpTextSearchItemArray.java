/*
 * Wraps an array of SpTextSearchItem records in one data field, which stays null until setData is
 * called.
 */
package com.evmevik.macauprice.json;

public class SpTextSearchItemArray {
	private SpTextSearchItem[] data;

	public SpTextSearchItem[] getData() {
		return data;
	}

	public void setData(SpTextSearchItem[] data) {
		this.data = data;
	}
	
}
