/*
 * Event value that carries an integer type code with an optional message and description;
 * errorDesc can be set only through its public field.
 */
package com.dalvero.custom.review.bluetooth.cabinet;

public class CabinetMsgEvent {
    /**
     * 消息体内容
     */
    public String msg;
    /**
     * 消息类型
     */
    public int type;
    /**
     * 描述
     */
    public String desc = "";
    /**
     * 错误描述
     */
    public String errorDesc = "";

    /**
     * msg stays null here, while desc and errorDesc keep their empty-string defaults.
     */
    public CabinetMsgEvent(int type) {
        this.type = type;
    }

    public CabinetMsgEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }


    public CabinetMsgEvent(int type, String msg, String desc) {
        this.type = type;
        this.msg = msg;
        this.desc = desc;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
