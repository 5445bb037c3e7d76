package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the OTA result report.
 */
public class UpdateReportRequest extends BaseRequest {
    private UpdateReportData data;

    public UpdateReportData getData() {
        return data;
    }

    public void setData(UpdateReportData data) {
        this.data = data;
    }


    /**
     * Result of one OTA install on the head unit.
     */
    public static class UpdateReportData {
        private String ecId;
        private String softwareId;
        private int preVersionCode;
        private int proVersionCode;
        private int isSuccess;

        public String getEcId() {
            return ecId;
        }

        public void setEcId(String ecId) {
            this.ecId = ecId;
        }

        public String getSoftwareId() {
            return softwareId;
        }

        public void setSoftwareId(String softwareId) {
            this.softwareId = softwareId;
        }

        public int getPreVersionCode() {
            return preVersionCode;
        }

        public void setPreVersionCode(int preVersionCode) {
            this.preVersionCode = preVersionCode;
        }

        public int getProVersionCode() {
            return proVersionCode;
        }

        public void setProVersionCode(int proVersionCode) {
            this.proVersionCode = proVersionCode;
        }

        public int getIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(int isSuccess) {
            this.isSuccess = isSuccess;
        }
    }
}
