/*
 * Wraps a RankDetailBean array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class RankDetailArray {
	private RankDetailBean[] data;

	public RankDetailBean[] getData() {
		return data;
	}

	public void setData(RankDetailBean[] data) {
		this.data = data;
	}

}
