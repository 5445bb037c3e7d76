/*
 * Holds an OTA update description: an update flag, a block count, a CRC string, a file length, the
 * firmware packet strings and a nested FirmwareBean with the firmware's catalogue fields. The
 * class only stores these values. It does not split, join or verify packets. Nothing checks that
 * blockNum matches the size of firmwarePacket or that fileLength matches the data in it, so code
 * that sends the packets must make those checks.
 */
package com.dalvero.custom.review.bean;

import java.util.List;

public class OtaBean {

    /**
     * Primitive boolean, so a bean whose setter was never called reads false here.
     */
    private boolean update;
    /**
     * Nothing ties this count to firmwarePacket.size(); the two are set independently and can
     * disagree.
     */
    private int blockNum;
    private FirmwareBean firmware;
    /**
     * The CRC is a String, so its text format is not fixed here; comparing it with a computed
     * checksum needs both written the same way.
     */
    private String crc;
    /**
     * An int, so it cannot hold a length above Integer.MAX_VALUE, roughly 2 GB.
     */
    private int fileLength;
    /**
     * The getter returns the held list itself, and it is null until set.
     */
    private List<String> firmwarePacket;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public int getBlockNum() {
        return blockNum;
    }

    public void setBlockNum(int blockNum) {
        this.blockNum = blockNum;
    }

    public FirmwareBean getFirmware() {
        return firmware;
    }

    public void setFirmware(FirmwareBean firmware) {
        this.firmware = firmware;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }

    public List<String> getFirmwarePacket() {
        return firmwarePacket;
    }

    public void setFirmwarePacket(List<String> firmwarePacket) {
        this.firmwarePacket = firmwarePacket;
    }

    /**
     * A static nested class, so it can be created without an OtaBean instance; it holds firmware
     * metadata only as fields.
     */
    public static class FirmwareBean {

        private int id;
        private String firmwareId;
        private String companyId;
        private String firmwareName;
        private String firmwareUrl;
        /**
         * version is an int while firmwareId is a String, so versions compare numerically but ids
         * compare as text.
         */
        private int version;
        private String partProductId;
        private String createTime;
        /**
         * delTime and del are separate Strings; neither is set from the other.
         */
        private String delTime;
        private String del;
        private String companyName;
        private String companyAliasName;
        private String partProductName;
        private String partProductAliasName;
        private String partProductRemark;
        private String partProductType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getFirmwareId() {
            return firmwareId;
        }

        public void setFirmwareId(String firmwareId) {
            this.firmwareId = firmwareId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getFirmwareName() {
            return firmwareName;
        }

        public void setFirmwareName(String firmwareName) {
            this.firmwareName = firmwareName;
        }

        public String getFirmwareUrl() {
            return firmwareUrl;
        }

        public void setFirmwareUrl(String firmwareUrl) {
            this.firmwareUrl = firmwareUrl;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getPartProductId() {
            return partProductId;
        }

        public void setPartProductId(String partProductId) {
            this.partProductId = partProductId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDelTime() {
            return delTime;
        }

        public void setDelTime(String delTime) {
            this.delTime = delTime;
        }

        public String getDel() {
            return del;
        }

        public void setDel(String del) {
            this.del = del;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyAliasName() {
            return companyAliasName;
        }

        public void setCompanyAliasName(String companyAliasName) {
            this.companyAliasName = companyAliasName;
        }

        public String getPartProductName() {
            return partProductName;
        }

        public void setPartProductName(String partProductName) {
            this.partProductName = partProductName;
        }

        public String getPartProductAliasName() {
            return partProductAliasName;
        }

        public void setPartProductAliasName(String partProductAliasName) {
            this.partProductAliasName = partProductAliasName;
        }

        public String getPartProductRemark() {
            return partProductRemark;
        }

        public void setPartProductRemark(String partProductRemark) {
            this.partProductRemark = partProductRemark;
        }

        public String getPartProductType() {
            return partProductType;
        }

        public void setPartProductType(String partProductType) {
            this.partProductType = partProductType;
        }
    }
}
