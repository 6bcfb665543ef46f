/*
 * Wraps a SpMarketDetailDataSpecial array. The array is null until set.
 */
package com.evmevik.macauprice.json;

public class SpMarketDetailDataSpecialArray {

	/**
	 * The field has package access, so classes in this package can read or replace it without
	 * calling the accessors.
	 */
	SpMarketDetailDataSpecial[] data;

	public SpMarketDetailDataSpecial[] getData() {
		return data;
	}

	public void setData(SpMarketDetailDataSpecial[] data) {
		this.data = data;
	}

}
