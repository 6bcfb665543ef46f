/*
 * Holds one item record with a category, a name, a quantity, a minimum price and a new_add value.
 * Its getters and setters pass values straight through, with no checks or conversions.
 * SpMarketLowestItemsArray carries an array of these records in its data field.
 */
package com.evmevik.macauprice.json;

public class SpMarketLowestItems {
	private String cat;
	private String category_id;
	/**
	 * items_id and min_price are primitives, so unset values read 0 and 0.0f rather than null,
	 * unlike the String fields.
	 */
	private int items_id;
	private String name;
	private String quantity;
	private float min_price;
	private String new_add;
	
	public String getCat() {
		return cat;
	}
	public void setCat(String cat) {
		this.cat = cat;
	}
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	public int getItems_id() {
		return items_id;
	}
	public void setItems_id(int items_id) {
		this.items_id = items_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public float getMin_price() {
		return min_price;
	}
	public void setMin_price(float min_price) {
		this.min_price = min_price;
	}
	public String getNew_add() {
		return new_add;
	}
	public void setNew_add(String new_add) {
		this.new_add = new_add;
	}

}
