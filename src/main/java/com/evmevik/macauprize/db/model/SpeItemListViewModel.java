/*
 * Same shape as CategoryViewModel but for SpeItemListBean: up to three items per row through
 * getters and setters, with unset slots left null.
 */
package com.evmevik.macauprize.db.model;

import com.evmevik.macauprice.json.SpeItemListBean;

public class SpeItemListViewModel {
	private SpeItemListBean firstBean;
	private SpeItemListBean secondBean;
	private SpeItemListBean threeBean;
	
	public SpeItemListBean getFirstBean() {
		return firstBean;
	}
	public void setFirstBean(SpeItemListBean firstBean) {
		this.firstBean = firstBean;
	}
	public SpeItemListBean getSecondBean() {
		return secondBean;
	}
	public void setSecondBean(SpeItemListBean secondBean) {
		this.secondBean = secondBean;
	}
	public SpeItemListBean getThreeBean() {
		return threeBean;
	}
	public void setThreeBean(SpeItemListBean threeBean) {
		this.threeBean = threeBean;
	}
	
	
	
}
