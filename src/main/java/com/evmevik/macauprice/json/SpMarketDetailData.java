/*
 * Wraps a SpMarketDetail array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class SpMarketDetailData {

	private SpMarketDetail[] data;

	public SpMarketDetail[] getData() {
		return data;
	}

	public void setData(SpMarketDetail[] data) {
		this.data = data;
	}

}
