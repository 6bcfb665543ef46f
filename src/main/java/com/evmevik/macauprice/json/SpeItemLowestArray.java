/*
 * Wraps an array of SpeItemLowestBean records in one data field, which stays null until setData is
 * called.
 */
package com.evmevik.macauprice.json;

public class SpeItemLowestArray {
	private SpeItemLowestBean[] data;

	public SpeItemLowestBean[] getData() {
		return data;
	}

	public void setData(SpeItemLowestBean[] data) {
		this.data = data;
	}
}
