/*
 * Wraps an array of SpeSummaryBean records in one data field, which stays null until setData is
 * called.
 */
package com.evmevik.macauprice.json;

public class SpeSummaryBeanArray {
	private SpeSummaryBean[] data;

	public SpeSummaryBean[] getData() {
		return data;
	}

	public void setData(SpeSummaryBean[] data) {
		this.data = data;
	}

	
}
