// Stands in for the Baidu Map SDK (search) (com.baidu.mapapi.search.geocode.GeoCodeOption), written from the callers; not the SDK.
package com.baidu.mapapi.search.geocode;

public class GeoCodeOption {
    public String city;
    public String address;

    public GeoCodeOption city(String city) { this.city = city; return this; }
    public GeoCodeOption address(String address) { this.address = address; return this; }
}
