/*
 * The constructor accepts a response code and a message; the class stores no fields.
 */
package net.fennora.sytaren.ble.bean;

public class HandShakerRespInfo {
    public HandShakerRespInfo(int respCode, String msg) {

    }
}
