/*
 * Holds a summary that pairs the current date's min_price, max_price and per with the previous
 * date's prev_min_price, prev_max_price and prev_per. Every field is a String, and the accessors
 * pass values through unchanged. As a result, no numeric range and no order between minimum and
 * maximum is enforced here. SpeSummaryBeanArray carries an array of these records.
 */
package com.evmevik.macauprice.json;

public class SpeSummaryBean {
	/**
	 * Each current field has a prev_ counterpart that is set on its own; nothing here keeps the
	 * two in step.
	 */
	private String date;
	private String min_price;
	private String prev_date;
	private String prev_min_price;
	private String max_price;
	private String prev_max_price;
	private String per;
	private String prev_per;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPrev_date() {
		return prev_date;
	}
	public void setPrev_date(String prev_date) {
		this.prev_date = prev_date;
	}
	public String getMin_price() {
		return min_price;
	}
	public void setMin_price(String min_price) {
		this.min_price = min_price;
	}
	public String getPrev_min_price() {
		return prev_min_price;
	}
	public void setPrev_min_price(String prev_min_price) {
		this.prev_min_price = prev_min_price;
	}
	public String getMax_price() {
		return max_price;
	}
	public void setMax_price(String max_price) {
		this.max_price = max_price;
	}
	public String getPrev_max_price() {
		return prev_max_price;
	}
	public void setPrev_max_price(String prev_max_price) {
		this.prev_max_price = prev_max_price;
	}
	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
	public String getPrev_per() {
		return prev_per;
	}
	public void setPrev_per(String prev_per) {
		this.prev_per = prev_per;
	}
}
