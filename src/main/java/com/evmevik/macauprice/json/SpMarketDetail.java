/*
 * Describes one market: an int id plus a name, address, map coordinates, market image, logo,
 * new_add and phone, all strings. Each field has a plain getter and setter. Unlike
 * SpMarketDetailDataSpecial, it holds one name and one address rather than Chinese, English and
 * Portuguese copies, and it adds a logo.
 */
package com.evmevik.macauprice.json;

public class SpMarketDetail {

	/**
	 * Defaults to 0 if never set.
	 */
	private int id;
	private String name;
	private String address;
	/**
	 * The coordinates stay strings, so they must be parsed before any numeric use.
	 */
	private String google_map_x;
	private String google_map_y;
	private String market_img;
	private String logo;
	private String new_add;
	private String phone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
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

	public String getMarket_img() {
		return market_img;
	}

	public void setMarket_img(String market_img) {
		this.market_img = market_img;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getNew_add() {
		return new_add;
	}

	public void setNew_add(String new_add) {
		this.new_add = new_add;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
