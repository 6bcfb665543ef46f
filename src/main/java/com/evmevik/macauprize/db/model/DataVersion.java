/*
 * Plain holder of nine String values, one per data set name, each with a getter and a setter and
 * no other logic. Every field starts null until it is set, and no method checks or converts the
 * values it stores.
 */
package com.evmevik.macauprize.db.model;

public class DataVersion {
	private String supermarket;
	
	private String shop;
	
	private String special;
	
	private String rank;
	
	private String diff;
	
	private String supermarket_cat;
	
	private String supermarket_region;
	
	private String special_cat;
	
	private String shop_cat;

	public String getSupermarket() {
		return supermarket;
	}

	public void setSupermarket(String supermarket) {
		this.supermarket = supermarket;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getDiff() {
		return diff;
	}

	public void setDiff(String diff) {
		this.diff = diff;
	}

	public String getSupermarket_cat() {
		return supermarket_cat;
	}

	public void setSupermarket_cat(String supermarket_cat) {
		this.supermarket_cat = supermarket_cat;
	}

	public String getSupermarket_region() {
		return supermarket_region;
	}

	public void setSupermarket_region(String supermarket_region) {
		this.supermarket_region = supermarket_region;
	}

	public String getSpecial_cat() {
		return special_cat;
	}

	public void setSpecial_cat(String special_cat) {
		this.special_cat = special_cat;
	}

	public String getShop_cat() {
		return shop_cat;
	}

	public void setShop_cat(String shop_cat) {
		this.shop_cat = shop_cat;
	}
	
}
