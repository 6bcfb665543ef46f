/*
 * Wraps an array of SpeMarketListBean records in one data field, which stays null until setData is
 * called.
 */
package com.evmevik.macauprice.json;

public class SpeMarketListArray {
	private SpeMarketListBean[] data;
	
	public SpeMarketListBean[] getData() {
		return data;
	}

	public void setData(SpeMarketListBean[] data) {
		this.data = data;
	}
}
