/*
 * Holder for a data array of OtherStationItems, with a plain getter and setter.
 */
package com.talmetec.ui.json;

public class OtherStationItemsArray {

    private OtherStationItems[] data;

    public OtherStationItems[] getData() {
        return data;
    }

    public void setData(OtherStationItems[] data) {
        this.data = data;
    }
}
