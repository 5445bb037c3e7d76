/*
 * Combines an UpgradeInfo, a Currentinfo and an integer state. UpgradeInfo carries a firmware
 * packet list with its block count, file length, CRC, version and content; Currentinfo carries
 * only a version and content. Both nested classes are inner, not static, so code creating one
 * needs an enclosing instance, as in bean.new UpgradeInfo().
 */
package com.dalvero.custom.review.bean;

import java.util.List;

public class UpgradeInfoBean {
    private UpgradeInfo upgradeinfo;
    private Currentinfo currentinfo;
    /**
     * An unset state reads 0; values are only stored and returned here.
     */
    private int state;

    public Currentinfo getCurrentinfo() {
        return currentinfo;
    }

    public int getState() {
        return state;
    }

    public UpgradeInfo getUpgradeinfo() {
        return upgradeinfo;
    }

    public void setCurrentinfo(Currentinfo currentinfo) {
        this.currentinfo = currentinfo;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpgradeinfo(UpgradeInfo upgradeinfo) {
        this.upgradeinfo = upgradeinfo;
    }

    public class UpgradeInfo {
        /**
         * blockNum, fileLength and firmwarePacket are set independently, so nothing here keeps
         * blockNum equal to firmwarePacket.size().
         */
        private int blockNum;
        private String content;
        private String crc;
        private int fileLength;
        private List<String> firmwarePacket;
        private String version;

        public int getBlockNum() {
            return blockNum;
        }

        public String getContent() {
            return content;
        }

        public String getCrc() {
            return crc;
        }

        public int getFileLength() {
            return fileLength;
        }

        public List<String> getFirmwarePacket() {
            return firmwarePacket;
        }

        public String getVersion() {
            return version;
        }

        public void setBlockNum(int blockNum) {
            this.blockNum = blockNum;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCrc(String crc) {
            this.crc = crc;
        }

        public void setFileLength(int fileLength) {
            this.fileLength = fileLength;
        }

        /**
         * Stores the given list reference itself, so later changes to that list show through
         * getFirmwarePacket.
         */
        public void setFirmwarePacket(List<String> firmwarePacket) {
            this.firmwarePacket = firmwarePacket;
        }

        public void setVersion(String version) {
            this.version = version;
        }
        
    }

    public class Currentinfo {
        private String content;
        private String version;

        public String getContent() {
            return content;
        }

        public String getVersion() {
            return version;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
