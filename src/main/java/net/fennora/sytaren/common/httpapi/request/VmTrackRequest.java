package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the virtual machine usage record.
 */
public class VmTrackRequest extends BaseRequest {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * Which head unit and phone used the virtual machine.
     */
    public static class Data {
        private String hardwareId;
        private String clientId;
        private String clientIp;

        public String getHardwareId() {
            return hardwareId;
        }

        public void setHardwareId(String hardwareId) {
            this.hardwareId = hardwareId;
        }

        public String getClientId() {
            return clientId;
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }

        public String getClientIp() {
            return clientIp;
        }

        public void setClientIp(String clientIp) {
            this.clientIp = clientIp;
        }
    }
}
