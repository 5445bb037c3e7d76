/*
 * Plain holder of four public fields. toString prints them under the label AcquireRightModel and
 * wraps every value in single quotes, including the int fields.
 */
package net.fennora.sytaren.view.model;

public class EcAcquireRightModel {

    public int function_id;  //功能ID
    public String function_code; //功能代号
    public int binding_status;   //绑定状态
    public String expired_date;  //绑定截止时间

    @Override
    public String toString() {
        return "AcquireRightModel{" +
                "function_id='" + function_id + '\'' +
                ", function_code='" + function_code + '\'' +
                ", binding_status='" + binding_status + '\'' +
                ", expired_date='" + expired_date + '\'' +
                '}';
    }
}
