/*
 * Wraps a ShopdetailBean array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class ShopdetailArray {
	private ShopdetailBean[] data;

	public ShopdetailBean[] getData() {
		return data;
	}

	public void setData(ShopdetailBean[] data) {
		this.data = data;
	}

}
