/*
 * A plain stand-in for an Amap reverse geocoding result: the parts of an address, set by whoever
 * resolves it.
 */
package com.amap.api.services.geocoder;

/**
 * This stub keeps only province, city, district, building and street, unlike Amap's
 * RegeocodeAddress, which also gives a formatted address and township.
 */
public class RegeocodeAddress {
    private String province;
    private String city;
    private String district;
    private String building;
    private StreetNumber streetNumber = new StreetNumber();

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(StreetNumber streetNumber) {
        this.streetNumber = streetNumber;
    }
}
