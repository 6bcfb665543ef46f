/*
 * Wraps an array of SpTextSearchItemDetail records in one data field; the getter returns the
 * stored array itself.
 */
package com.evmevik.macauprice.json;

public class SpTextSearchItemDetailArray {
	private SpTextSearchItemDetail[] data;

	public SpTextSearchItemDetail[] getData() {
		return data;
	}

	public void setData(SpTextSearchItemDetail[] data) {
		this.data = data;
	}
	
}
