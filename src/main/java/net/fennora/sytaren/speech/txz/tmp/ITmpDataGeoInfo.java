package net.fennora.sytaren.speech.txz.tmp;

/**
 * Where the car is: its position and the address parts of it.
 */
public class ITmpDataGeoInfo {
    public ITmpDataLocation location;
    public String country;
    public String province;
    public String city;
    public int city_code;
    public int ad_code;
    public String street;
    public String street_num;
    public String address_detail;

    public ITmpDataGeoInfo() {
    }

    public ITmpDataLocation getLocation() {
        return location;
    }

    public void setLocation(ITmpDataLocation location) {
        this.location = location;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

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

    public int getCity_code() {
        return city_code;
    }

    public void setCity_code(int city_code) {
        this.city_code = city_code;
    }

    public int getAd_code() {
        return ad_code;
    }

    public void setAd_code(int ad_code) {
        this.ad_code = ad_code;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreet_num() {
        return street_num;
    }

    public void setStreet_num(String street_num) {
        this.street_num = street_num;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }
}
