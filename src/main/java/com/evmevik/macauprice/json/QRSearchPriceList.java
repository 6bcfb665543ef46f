/*
 * Holds one price record. The date and item ids are ints, while the item name, quantity, market,
 * Chinese address, two map coordinates, image name, new_add and price are all strings. Each field
 * has a plain getter and setter with no conversion. Callers that need numbers must parse price and
 * the coordinates themselves.
 */
package com.evmevik.macauprice.json;

public class QRSearchPriceList {

	/**
	 * Int ids default to 0 when never set, so 0 cannot be told apart from a missing id.
	 */
	private int date_id;
	private int items_id;
	private String item;
	private String quantity;
	private String market;
	private String address_cn;
	/**
	 * The coordinates are kept as strings, so an empty or non-numeric value only fails once a
	 * caller parses it.
	 */
	private String google_map_x;
	private String google_map_y;
	private String img_name;
	private String new_add;
	/**
	 * A string, not a number, so it keeps whatever formatting it was given.
	 */
	private String price;

	public int getDate_id() {
		return date_id;
	}

	public void setDate_id(int date_id) {
		this.date_id = date_id;
	}

	public int getItems_id() {
		return items_id;
	}

	public void setItems_id(int items_id) {
		this.items_id = items_id;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getAddress_cn() {
		return address_cn;
	}

	public void setAddress_cn(String address_cn) {
		this.address_cn = address_cn;
	}

	public String getGoogle_map_x() {
		return google_map_x;
	}

	public void setGoogle_map_x(String google_map_x) {
		this.google_map_x = google_map_x;
	}

	public String getGoogle_map_y() {
		return google_map_y;
	}

	public void setGoogle_map_y(String google_map_y) {
		this.google_map_y = google_map_y;
	}

	public String getImg_name() {
		return img_name;
	}

	public void setImg_name(String img_name) {
		this.img_name = img_name;
	}

	public String getNew_add() {
		return new_add;
	}

	public void setNew_add(String new_add) {
		this.new_add = new_add;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
