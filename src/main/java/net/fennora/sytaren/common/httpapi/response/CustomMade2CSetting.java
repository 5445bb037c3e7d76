package net.fennora.sytaren.common.httpapi.response;

/**
 * 服务器返回的 2C 定制设置（付费投屏）：当前用户/车机是否已付费、是否在试用、开关值和活动标题。
 */
public class CustomMade2CSetting extends CommonResponse {

    private CustomerSettingsBean customer_settings;

    public CustomerSettingsBean getCustomer_settings() {
        return customer_settings;
    }

    public void setCustomer_settings(CustomerSettingsBean customer_settings) {
        this.customer_settings = customer_settings;
    }

    public static class CustomerSettingsBean {
        /** 1 已付费 */
        private int is_paid;
        /** 1 试用中 */
        private int is_trial;
        /** "1" 显示付费开关 */
        private String switch_value;
        private String ext_title;
        /** 试用剩余天数，-1 已过期 */
        private int days = -1;

        public int getIs_paid() {
            return is_paid;
        }

        public void setIs_paid(int is_paid) {
            this.is_paid = is_paid;
        }

        public int getIs_trial() {
            return is_trial;
        }

        public void setIs_trial(int is_trial) {
            this.is_trial = is_trial;
        }

        public String getSwitch_value() {
            return switch_value;
        }

        public void setSwitch_value(String switch_value) {
            this.switch_value = switch_value;
        }

        public String getExt_title() {
            return ext_title;
        }

        public void setExt_title(String ext_title) {
            this.ext_title = ext_title;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }
    }
}
