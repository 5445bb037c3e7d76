/*
 * The constructor accepts SSID, MAC, name and password values; the class stores no fields.
 */
package net.fennora.sytaren.ble.bean;

public class PhoneApInfo {

    public PhoneApInfo(String ssid, String mac, String name, String pwd) {

    }
}
