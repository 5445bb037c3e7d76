package net.fennora.sytaren.common.httpapi.response;

/**
 * Newest virtual machine ROM.
 */
public class RomDownloadResponse extends BaseResponse {
    private RomUpdateInfoBean romUpdateInfoBean;

    public RomUpdateInfoBean getRomUpdateInfoBean() {
        return romUpdateInfoBean;
    }


    /**
     * A ROM file: name, address, category, version, size, md5 and whether it must be installed.
     */
    public static class RomUpdateInfoBean {
        private String romName;
        private String romPath;
        private String category;
        private String versionCode;
        private int totalBytes;
        /**
         * 1 when the update must be installed.
         */
        private int forceUpdate;
        private String md5Num;
        private String description;

        public String getRomName() {
            return romName;
        }

        public String getRomPath() {
            return romPath;
        }

        public String getCategory() {
            return category;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public int getTotalBytes() {
            return totalBytes;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public String getMd5Num() {
            return md5Num;
        }

        public String getDescription() {
            return description;
        }
    }
}
