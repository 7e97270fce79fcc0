/*
 * Holds an id and a place name as strings, with plain accessors that store and return each value
 * unchanged.
 */
package com.meldalia.smartfsm.pojo;

public class CityFromPincode {
    private String pincodeid;
    private String placename;

    public String getPincodeid() {
        return pincodeid;
    }

    public void setPincodeid(String pincodeid) {
        this.pincodeid = pincodeid;
    }

    public String getPlacename() {
        return placename;
    }

    public void setPlacename(String placename) {
        this.placename = placename;
    }
}
