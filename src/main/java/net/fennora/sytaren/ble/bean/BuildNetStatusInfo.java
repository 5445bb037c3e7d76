/*
 * Carries a status code plus the connection details of one hotspot, with read-only getters at both
 * levels. No method here assigns the fields, so a fresh instance holds status 0 and a null
 * carNetDeviceInfo.
 */
package net.fennora.sytaren.ble.bean;

/**
 * @ Description:车机裸联热点状态信息
 **/
public class BuildNetStatusInfo {

    private int status;
    private CarNetDeviceInfo carNetDeviceInfo;

    public CarNetDeviceInfo getCarNetDeviceInfo() {
        return carNetDeviceInfo;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // A null carNetDeviceInfo prints as the text null instead of throwing, because toString is
        // called only on a non-null value.
        return "BuildNetStatusInfo{" +
                "status=" + status +
                ", CarNetDeviceInfo=" + (carNetDeviceInfo != null ? carNetDeviceInfo.toString() : null) +
                '}';
    }

    /**
     * This is an inner (non-static) class, so every instance is bound to an enclosing
     * BuildNetStatusInfo and cannot be created without one.
     */
    public class CarNetDeviceInfo {
        String ssid;
        String pwd;
        String auth;
        public String mac;
        String name;
        int mode;

        public String getAuth() {
            return auth;
        }

        public String getMac() {
            return mac;
        }

        public int getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public String getPwd() {
            return pwd;
        }

        public String getSsid() {
            return ssid;
        }

        @Override
        public String toString() {
            return "{" +
                    "ssid='" + ssid + '\'' +
                    ", pwd='" + pwd + '\'' +
                    ", auth='" + auth + '\'' +
                    ", mac='" + mac + '\'' +
                    ", name='" + name + '\'' +
                    ", mode=" + mode +
                    '}';
        }
    }
}
