/*
 * Wraps a RegionRankListBean array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class RegionRankListBeanArray {
	private RegionRankListBean[] data;

	public RegionRankListBean[] getData() {
		return data;
	}

	public void setData(RegionRankListBean[] data) {
		this.data = data;
	}

}
