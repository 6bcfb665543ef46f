/*
 * Carries one item's id, a per value, its Portuguese name and quantity text, and lowest and
 * highest values as floats. Every field has a plain getter and setter with no checks.
 */
package com.evmevik.macauprice.json;

public class MacauAllDiffItemModel {

	private int items_id;
	/**
	 * A float, so it reads as 0.0 when the source never sets it.
	 */
	private float per;
	private String name_pt;
	private String quantity_pt;
	/**
	 * Lowest and highest are not checked against each other, so setters can leave lowest above
	 * highest.
	 */
	private float lowest;
	private float highest;

	public int getItems_id() {
		return items_id;
	}

	public void setItems_id(int items_id) {
		this.items_id = items_id;
	}

	public String getName_pt() {
		return name_pt;
	}

	public void setName_pt(String name_pt) {
		this.name_pt = name_pt;
	}

	public String getQuantity_pt() {
		return quantity_pt;
	}

	public void setQuantity_pt(String quantity_pt) {
		this.quantity_pt = quantity_pt;
	}

	public float getLowest() {
		return lowest;
	}

	public void setLowest(float lowest) {
		this.lowest = lowest;
	}

	public float getHighest() {
		return highest;
	}

	public void setHighest(float highest) {
		this.highest = highest;
	}

	public float getPer() {
		return per;
	}

	public void setPer(float per) {
		this.per = per;
	}

}
