/*
 * Holds up to three CategoryBean values as one display row. CategoryTable.getCategoryList fills
 * them in cursor order and leaves the second and third slots null when rows run out.
 */
package com.evmevik.macauprize.db.model;

import com.evmevik.macauprice.json.CategoryBean;

public class CategoryViewModel {
	private CategoryBean firstBean;
	private CategoryBean secondBean;
	private CategoryBean threeBean;
	
	public CategoryBean getFirstBean() {
		return firstBean;
	}
	public void setFirstBean(CategoryBean firstBean) {
		this.firstBean = firstBean;
	}
	public CategoryBean getSecondBean() {
		return secondBean;
	}
	public void setSecondBean(CategoryBean secondBean) {
		this.secondBean = secondBean;
	}
	public CategoryBean getThreeBean() {
		return threeBean;
	}
	public void setThreeBean(CategoryBean threeBean) {
		this.threeBean = threeBean;
	}
	
	
	
}
