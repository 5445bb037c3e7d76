package net.fennora.sytaren.common.control.bean;

/**
 * Status and description come from an invoke-action result. 0 means success and 1 means only
 * accepted, not executed. Negative values are errors.
 */
public class RespMessage {
    /**
     * 控制请求成功。
     */
    public static final int SUCCESS = 0;
    /**接受控制，但不代表控制执行结果。*/
    public static final int ACCEPT = 1;
    /**请求中 did 不存在。*/
    public static final int DEVICE_NOT_EXIST = -1;
    /**请求中 did 对应的设备不存在服务 siid。*/
    public static final int SERVICE_NOT_EXIST = -2;
    /**请求中 did 对应的设备的服务 siid 不存在属性 piid。*/
    public static final int PROPERTY_NOT_EXIST = -3;
    /**请求中 did 对应的设备的服务 siid 不存在事件eiid。*/
    public static final int EVENT_NOT_EXIST = -4;
    /**请求中 did 对应的设备的服务 siid 不存在操作 aiid。*/
    public static final int ACTION_NOT_EXIST = -5;
    /**请求中消息 id 无效。*/
    public static final int INVALID_ID = -6;
    /**请求中 did 对应的设备的服务 siid 的属性 piid 不支持读。*/
    public static final int PROPERTY_NOT_READ = -7;
    /**请求中 did 对应的设备的服务 siid 的属性 piid 不支持写。*/
    public static final int PROPERTY_NOT_WRITE = -8;
    /**请求中 did 对应的设备的服务 siid 的事件 eiid 不支持订阅。*/
    public static final int PROPERTY_NOT_SUBSCRIBE = -9;
    /**请求中属性 piid 值是无效值。*/
    public static final int PROPERTY_VALUE_ERROR = -10;
    /**请求中操作 aiid 返回数据非法。*/
    public static final int ACTION_RETURN_ERROR = -11;
    /**请求中操作 aiid 执行失败。*/
    public static final int ACTION_EXECUTE_ERROR = -12;
    /**请求中操作 aiid 带入的参数个数错误。*/
    public static final int ACTION_PARAMS_LENGTH_ERROR = -13;
    /**请求中操作 aiid 带入的参数值错误。*/
    public static final int ACTION_PARAMS_ERROR = -14;
    /**
     * Not checked against the constants above. Any int from the result is passed through
     * unchanged.
     */
    public final int status;
    public final String description;

    public RespMessage(int status, String description) {
        this.status = status;
        this.description = description;
    }

    public int getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
