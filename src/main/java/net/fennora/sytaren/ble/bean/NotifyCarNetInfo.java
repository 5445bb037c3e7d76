/*
 * Holds a count and a list of named network entries, each with an IP and a mask, and every field
 * can be set and read. cnt is stored apart from data, so nothing here keeps it equal to the list
 * size.
 */
package net.fennora.sytaren.ble.bean;

import java.util.List;

import net.fennora.sytaren.utils.GsonUtils;

/**
 * @ Description:车机上传所有裸联热点信息
 **/
public class NotifyCarNetInfo {

    private int cnt;
    private List<Data> data;

    public int getCnt() {
        return cnt;
    }

    public List<Data> getData() {
        return data;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The list is written out with GsonUtils.toJson rather than by calling Data.toString on
        // each element.
        return "NotifyCarNetInfo{" +
                "cnt=" + cnt +
                ", data=" + GsonUtils.toJson(data) +
                '}';
    }

    /**
     * This is an inner (non-static) class, so creating a Data needs an enclosing NotifyCarNetInfo
     * instance.
     */
    public class Data {
        private String name;
        private String ip;
        private String mask;

        public String getIp() {
            return ip;
        }

        public String getMask() {
            return mask;
        }

        public String getName() {
            return name;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "name='" + name + '\'' +
                    ", ip='" + ip + '\'' +
                    ", mask='" + mask + '\'' +
                    '}';
        }
    }
}
