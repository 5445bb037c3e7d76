package net.fennora.sytaren.view.model;

import androidx.annotation.NonNull;

/**
 * An order the integrating app made on its platform for a paid function, which the SDK records on
 * the server: the function, the platform and its order number, the product and the bought time.
 */
public class EcRecordOrderModel {
    public EcChargeFunctionEnum function_code;
    public String platform;
    public String platform_order_no;
    public String product_id;
    /** how many time units were bought, as the server takes it */
    public String renew_time;
    public TimeUnit time_unit;

    /**
     * The unit of renew_time, by the value the server knows it by.
     */
    public enum TimeUnit {
        DAY("day"),
        MONTH("month"),
        YEAR("year");

        public final String value;

        TimeUnit(String value) {
            this.value = value;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "EcRecordOrderModel{function_code=" + function_code + ", platform='" + platform
                + "', platform_order_no='" + platform_order_no + "', product_id='" + product_id
                + "', renew_time='" + renew_time + "', time_unit=" + time_unit + '}';
    }
}
