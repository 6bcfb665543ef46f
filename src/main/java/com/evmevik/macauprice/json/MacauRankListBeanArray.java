/*
 * Wraps a MacauRankListBean array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class MacauRankListBeanArray {
	private MacauRankListBean[] data;

	public MacauRankListBean[] getData() {
		return data;
	}

	public void setData(MacauRankListBean[] data) {
		this.data = data;
	}

}
