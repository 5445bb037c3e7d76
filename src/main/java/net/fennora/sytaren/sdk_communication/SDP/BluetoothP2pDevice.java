/*
 * Pairs a phone Bluetooth device with the car network details parsed from a JSON object.
 * CarNetDeviceInfo is a plain holder whose convert method maps the keys ssid, pwd, auth, mac, name
 * and mode onto its fields. BluetoothP2pDevice keeps one such holder together with the
 * BluetoothDevice it belongs to, and both can be replaced through setters.
 */
package net.fennora.sytaren.sdk_communication.SDP;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class BluetoothP2pDevice {
    /**
     * A mutable holder with one field per JSON key, and convert is the only place the shown code
     * fills it from data.
     */
    public static class CarNetDeviceInfo {
        public String ssid;
        public String pwd;
        public String auth;
        public String mac;
        public String name;
        public int mode;

        public String getSsid() {
            return ssid;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        /**
         * Returns null only for a null input. Otherwise every key is read with a default, so a
         * missing key yields an empty string for the text fields and 0 for mode. A JSON object
         * without a mode key therefore gives mode 0.
         */
        @Nullable
        public static CarNetDeviceInfo convert(@Nullable JSONObject deviceInfo) {
            CarNetDeviceInfo info = null;
            if (deviceInfo != null) {
                info = new CarNetDeviceInfo();
                info.setSsid(deviceInfo.optString("ssid"));
                info.setPwd(deviceInfo.optString("pwd"));
                info.setAuth(deviceInfo.optString("auth"));
                info.setMac(deviceInfo.optString("mac"));
                info.setName(deviceInfo.optString("name"));
                info.setMode(deviceInfo.optInt("mode"));
            }
            return info;
        }

        @Override
        public String toString() {
            return "CarNetDeviceInfo{" +
                    "ssid='" + ssid + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", auth='" + auth + '\'' +
                    ", mac='" + mac + '\'' +
                    ", name='" + name + '\'' +
                    ", mode=" + mode +
                    '}';
        }
    }

    /**
     * Neither field is checked for null, so either the constructor or the setters can leave them
     * empty.
     */
    public BluetoothDevice phoneBtDevice;
    public CarNetDeviceInfo carNetDeviceInfo;

    public BluetoothP2pDevice(BluetoothDevice phoneBtDevice, CarNetDeviceInfo carNetDeviceInfo) {
        this.phoneBtDevice = phoneBtDevice;
        this.carNetDeviceInfo = carNetDeviceInfo;
    }

    public BluetoothDevice getPhoneBtDevice() {
        return phoneBtDevice;
    }

    public void setPhoneBtDevice(BluetoothDevice phoneBtDevice) {
        this.phoneBtDevice = phoneBtDevice;
    }

    public CarNetDeviceInfo getCarNetDeviceInfo() {
        return carNetDeviceInfo;
    }

    public void setCarNetDeviceInfo(CarNetDeviceInfo carNetDeviceInfo) {
        this.carNetDeviceInfo = carNetDeviceInfo;
    }

    @Override
    public String toString() {
        return "BluetoothP2pDevice{" +
                "phoneBtDevice=" + phoneBtDevice +
                ", carNetDeviceInfo=" + carNetDeviceInfo +
                '}';
    }
}
