/*
 * Wraps a CategoryBean array in a single data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class CategoryArray {
	private CategoryBean[] data;

	public CategoryBean[] getData() {
		return data;
	}

	public void setData(CategoryBean[] data) {
		this.data = data;
	}

}
