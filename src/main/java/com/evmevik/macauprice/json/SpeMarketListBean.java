/*
 * Holds one supermarket's price entry. It has supermarket_id and name, the current date_id, date
 * and price, the matching prev_id, prev_date and prev_price, and per, price_order and new_add. All
 * values pass through the getters and setters unchanged, so comparing price with prev_price is
 * left to callers. SpeMarketListArray carries an array of these records in its data field.
 */
package com.evmevik.macauprice.json;

public class SpeMarketListBean {
	/**
	 * date_id, prev_id and supermarket_id are ints and read 0 when unset; all other fields are
	 * Strings and read null.
	 */
	private int date_id;
	private String name;
	private String price;
	private int prev_id;
	private String new_add;
	private String per;
	private int supermarket_id;
	/**
	 * price_order is stored as text, so it orders as a string unless a caller parses it.
	 */
	private String price_order;
	private String date;
	private String prev_date;
	private String prev_price;
	
	public String getPrice_order() {
		return price_order;
	}
	public void setPrice_order(String price_order) {
		this.price_order = price_order;
	}
	public int getSupermarket_id() {
		return supermarket_id;
	}
	public void setSupermarket_id(int supermarket_id) {
		this.supermarket_id = supermarket_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDate_id() {
		return date_id;
	}
	public void setDate_id(int date_id) {
		this.date_id = date_id;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public int getPrev_id() {
		return prev_id;
	}
	public void setPrev_id(int prev_id) {
		this.prev_id = prev_id;
	}
	public String getPrev_date() {
		return prev_date;
	}
	public void setPrev_date(String prev_date) {
		this.prev_date = prev_date;
	}
	public String getPrev_price() {
		return prev_price;
	}
	public void setPrev_price(String prev_price) {
		this.prev_price = prev_price;
	}
	public String getPer() {
		return per;
	}
	public void setPer(String per) {
		this.per = per;
	}
	public String getNew_add() {
		return new_add;
	}
	public void setNew_add(String new_add) {
		this.new_add = new_add;
	}

}
