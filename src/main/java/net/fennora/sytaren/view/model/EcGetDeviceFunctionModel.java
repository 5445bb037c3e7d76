/*
 * Plain holder of three public String fields, including function_id. toString prints each value
 * wrapped in single quotes for logging.
 */
package net.fennora.sytaren.view.model;

public class EcGetDeviceFunctionModel {

    public String function_id;  //功能ID
    public String function_code; //功能代号
    public String biding_status;   //绑定状态

    @Override
    public String toString() {
        return "EcGetDeviceFunctionModel{" +
                "function_id='" + function_id + '\'' +
                ", function_code='" + function_code + '\'' +
                ", biding_status='" + biding_status + '\'' +
                '}';
    }
}
