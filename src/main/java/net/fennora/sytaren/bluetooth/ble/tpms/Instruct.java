/*
 * Pairs an action tag with the bytes to send for it. Each Action constant carries a descriptive
 * label set through its constructor.
 */
package net.fennora.sytaren.bluetooth.ble.tpms;

/**
 * 指令类,用于封装指令数据
 */
class Instruct {
    public Action action;
    /**
     * Holds the array passed in, not a copy, so later writes to that array show up here.
     */
    public byte[] value;

    public Instruct(Action action, byte[] value) {
        this.action = action;
        this.value = value;
    }

    /**
     * 指令对应的操作类型
     */
    public enum Action {
        CHANGE_LOW_PRESSURE_THRESHOLD("调整低压阈值"),
        CHANGE_HIGH_PRESSURE_THRESHOLD("调整高压阈值"),
        CHANGE_TEMPERATURE_THRESHOLD("调整温度阈值"),
        STUDY_PAIR("学习配对"),
        AUTO_STUDY("洩压学习"),
        CANCEL_STUDY("洩压学习取消"),
        VOICE_ALARM_CLOSE("语音警报关"),
        VOICE_ALARM_OPEN("语音警报开"),
        QUERY_ID("查询ID"),
        QUERY_SETTING("查询设置"),
        CHANGE_TYRE("更换轮胎位置");

        String describe;

        Action(String describe) {
            this.describe = describe;
        }
    }
}
