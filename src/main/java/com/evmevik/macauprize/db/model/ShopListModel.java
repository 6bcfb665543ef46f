/*
 * Pairs two ShopdetailBean values as a left and a right entry; both start null and are set
 * independently.
 */
package com.evmevik.macauprize.db.model;

import com.evmevik.macauprice.json.ShopdetailBean;

public class ShopListModel {
	private ShopdetailBean shopLeft;
	private ShopdetailBean shopRight;
	
	public ShopdetailBean getShopLeft() {
		return shopLeft;
	}
	public void setShopLeft(ShopdetailBean shopLeft) {
		this.shopLeft = shopLeft;
	}
	public ShopdetailBean getShopRight() {
		return shopRight;
	}
	public void setShopRight(ShopdetailBean shopRight) {
		this.shopRight = shopRight;
	}
}
