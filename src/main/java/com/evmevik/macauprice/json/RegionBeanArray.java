/*
 * Wraps a RegionBean array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class RegionBeanArray {

	private RegionBean[] data;

	public RegionBean[] getData() {
		return data;
	}

	public void setData(RegionBean[] data) {
		this.data = data;
	}

}
