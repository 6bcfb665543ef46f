/*
 * Wraps a QRSearchPriceList array in one data field, which stays null until set.
 */
package com.evmevik.macauprice.json;

public class QRSearchPriceListArray {
	private QRSearchPriceList[] data;

	public QRSearchPriceList[] getData() {
		return data;
	}

	public void setData(QRSearchPriceList[] data) {
		this.data = data;
	}

}
