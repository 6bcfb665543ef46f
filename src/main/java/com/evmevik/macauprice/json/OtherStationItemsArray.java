/*
 * Wraps an OtherStationItems array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class OtherStationItemsArray {
	private OtherStationItems[] data;

	public OtherStationItems[] getData() {
		return data;
	}

	public void setData(OtherStationItems[] data) {
		this.data = data;
	}

}
