/*
 * Maps IM SDK message types to fixed integer codes 1 through 5, letting callers convert between a
 * constant and its code through value() and enumOf().
 */
package net.fennora.sytaren.im.constants;

public enum MsgTypeEnum {
    //IM SDK的消息type定义
    MSG_RECEIVE_TYPE_TEXT(1),
    MSG_RECEIVE_TYPE_MONEY(2),
    MSG_RECEIVE_TYPE_MONEY_REPLY(3),
    MSG_RECEIVE_TYPE_NOTIFICATION(4),
    MSG_RECEIVE_TYPE_VOICE(5),
    ;

    private int value;
    private MsgTypeEnum(int value){
        this.value = value;
    }
    public int value(){
        return this.value;
    }
    /**
     * Scans values() in declaration order; an unknown code such as 0 or 6 returns null, so callers
     * must check the result.
     */
    public static MsgTypeEnum enumOf(int value){
        for(MsgTypeEnum typeEnum: values()){
            if(value == typeEnum.value()){
                return typeEnum;
            }
        }
        return null;
    }
}
