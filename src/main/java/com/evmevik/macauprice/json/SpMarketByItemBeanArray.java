/*
 * Wraps a SpMarketByItemBean array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class SpMarketByItemBeanArray {

	private SpMarketByItemBean[] data;

	public SpMarketByItemBean[] getData() {
		return data;
	}

	public void setData(SpMarketByItemBean[] data) {
		this.data = data;
	}

}
