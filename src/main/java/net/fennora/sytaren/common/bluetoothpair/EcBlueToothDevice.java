/*
 * Mutable holder for a Bluetooth device's name, MAC and PIN, with public fields plus getters and
 * setters. The PIN, NAME and MAC constants are key strings that this class itself never uses.
 */
package net.fennora.sytaren.common.bluetoothpair;

import androidx.annotation.NonNull;

public class EcBlueToothDevice  {

    public String name;
    public String mac;
    public String pin;

    public static final String PIN  = "pin";
    public static final String NAME = "name";
    public static final String MAC  = "mac";

    @NonNull
    @Override
    public String toString() {
        return "EcBlueToothDevice{" +
                "name='" + name + '\'' +
                ", pin='" + pin + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }

    /**
     * Copies all three fields from another instance; a null argument leaves this object unchanged.
     */
    public void cloneDate(EcBlueToothDevice object) {
        if(object != null) {
            this.mac = object.getMac();
            this.pin = object.getPin();
            this.name = object.getName();
        }
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getPin() {
        return pin;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
