/*
 * Plain data holder for one area's id, update date and touch mask. Each value is stored as-is with
 * a matching getter and setter. The date and mask stay strings, so nothing is parsed or validated
 * here.
 */
package com.evmevik.macauprice.json;

public class AreaStateBean {
	private int area_id;
	private String area_update_date;
	private String area_touch_mask;

	public int getArea_id() {
		return area_id;
	}

	public void setArea_id(int area_id) {
		this.area_id = area_id;
	}

	public String getArea_update_date() {
		return area_update_date;
	}

	public void setArea_update_date(String area_update_date) {
		this.area_update_date = area_update_date;
	}

	public String getArea_touch_mask() {
		return area_touch_mask;
	}

	public void setArea_touch_mask(String area_touch_mask) {
		this.area_touch_mask = area_touch_mask;
	}

}
