/*
 * Plain holder for one station-list entry, giving read and write access to its name, link and
 * package through getters and setters.
 */
package com.talmetec.ui.json;

/**
 * One station of the station list: {"name":..,"link":..,"package":..}.
 */
public class OtherStationItems {

    private String name;
    private String link;
    private String packageName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * package is a Java keyword, so the field is packageName while the accessors keep the name
     * Package.
     */
    public String getPackage() {
        return packageName;
    }

    public void setPackage(String packageName) {
        this.packageName = packageName;
    }
}
