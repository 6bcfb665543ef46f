/*
 * Wraps a ShopCatBean array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class ShopCatArray {
	private ShopCatBean[] data;

	public ShopCatBean[] getData() {
		return data;
	}

	public void setData(ShopCatBean[] data) {
		this.data = data;
	}

}
