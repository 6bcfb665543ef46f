/*
 * Wraps a Market_DetailBean array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class Market_DetailBeanArray {
	private Market_DetailBean[] data;

	public Market_DetailBean[] getData() {
		return data;
	}

	public void setData(Market_DetailBean[] data) {
		this.data = data;
	}

}
