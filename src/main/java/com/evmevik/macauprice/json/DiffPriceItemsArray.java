package com.evmevik.macauprice.json;

/**
 * Wraps a DiffPriceItemsBean array in one data field, which stays null until set.
 */
public class DiffPriceItemsArray {

	private DiffPriceItemsBean[] data;

	public DiffPriceItemsBean[] getData() {
		return data;
	}

	public void setData(DiffPriceItemsBean[] data) {
		this.data = data;
	}

}
