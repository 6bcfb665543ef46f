/*
 * Wraps an array of SpMarketLowestItemsQRSearch records in one data field; setData stores the
 * array reference itself, not a copy.
 */
package com.evmevik.macauprice.json;

public class SpMarketLowestItemsQRSArray {
	private SpMarketLowestItemsQRSearch[] data;

	public SpMarketLowestItemsQRSearch[] getData() {
		return data;
	}

	public void setData(SpMarketLowestItemsQRSearch[] data) {
		this.data = data;
	}
}
