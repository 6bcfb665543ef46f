/*
 * Wraps an array of SpeItemListBean records in one data field, which stays null until setData is
 * called.
 */
package com.evmevik.macauprice.json;

public class SpeItemListArray {
	private SpeItemListBean[] data;

	public SpeItemListBean[] getData() {
		return data;
	}

	public void setData(SpeItemListBean[] data) {
		this.data = data;
	}
}
