/*
 * Wraps an array of SpMarketLowestItems records in one data field, which stays null until setData
 * stores a reference.
 */
package com.evmevik.macauprice.json;

public class SpMarketLowestItemsArray {
	private SpMarketLowestItems[] data;

	public SpMarketLowestItems[] getData() {
		return data;
	}

	public void setData(SpMarketLowestItems[] data) {
		this.data = data;
	}
	
}
