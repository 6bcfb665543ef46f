/*
 * Plain data holder for one goods record's id, update date and touch mask. Each has a matching
 * getter and setter. The date and mask stay strings, and nothing is parsed or validated when they
 * are set.
 */
package com.evmevik.macauprice.json;

public class GoodsStateBean {
	private int goods_id;
	private String goods_update_date;
	private String goods_touch_mask;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_update_date() {
		return goods_update_date;
	}

	public void setGoods_update_date(String goods_update_date) {
		this.goods_update_date = goods_update_date;
	}

	public String getGoods_touch_mask() {
		return goods_touch_mask;
	}

	public void setGoods_touch_mask(String goods_touch_mask) {
		this.goods_touch_mask = goods_touch_mask;
	}

}
