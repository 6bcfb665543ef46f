/*
 * Holds one market with its name and address each in Chinese, English and Portuguese, plus an id,
 * phone, map coordinates, market image and new_add. Each field has a plain getter and setter. The
 * class picks no language itself; a caller must choose the _cn, _en or _pt getter. These suffixes
 * match the three codes SysApplication keeps in SysLan ("cn", "pt", "en").
 */
package com.evmevik.macauprice.json;

public class SpMarketDetailDataSpecial {

	/**
	 * Defaults to 0 if never set.
	 */
	private int id;
	/**
	 * There is one name and one address per language. Any of them can be null if never set, so a
	 * caller that falls back between languages must check each one.
	 */
	private String name_cn;
	private String name_en;
	private String name_pt;
	private String address_cn;
	private String address_en;
	private String address_pt;
	private String phone;
	/**
	 * The coordinates are strings, as in SpMarketDetail, and must be parsed before numeric use.
	 */
	private String google_map_x;
	private String google_map_y;
	private String market_img;
	private String new_add;

	public String getName_cn() {
		return name_cn;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getName_pt() {
		return name_pt;
	}

	public void setName_pt(String name_pt) {
		this.name_pt = name_pt;
	}

	public String getAddress_cn() {
		return address_cn;
	}

	public void setAddress_cn(String address_cn) {
		this.address_cn = address_cn;
	}

	public String getAddress_en() {
		return address_en;
	}

	public void setAddress_en(String address_en) {
		this.address_en = address_en;
	}

	public String getAddress_pt() {
		return address_pt;
	}

	public void setAddress_pt(String address_pt) {
		this.address_pt = address_pt;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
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

	public String getNew_add() {
		return new_add;
	}

	public void setNew_add(String new_add) {
		this.new_add = new_add;
	}

	public String getMarket_img() {
		return market_img;
	}

	public void setMarket_img(String market_img) {
		this.market_img = market_img;
	}
}
