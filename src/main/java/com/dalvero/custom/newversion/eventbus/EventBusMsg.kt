/*
 * Carries one event-bus message: an integer type plus a string payload or any object, set only by
 * a constructor.
 */
package com.dalvero.custom.newversion.eventbus

class EventBusMsg {

    /** 消息类型 */
    var eventBusType: Int
        private set
    var eventBusData: String = ""
        private set
    var other: Any? = null
        private set

    /**
     * A String argument picks the other constructor, so other stays null.
     */
    constructor(eventBusType: Int, other: Any?) {
        this.eventBusType = eventBusType
        this.other = other
    }

    /**
     * 构造方法
     *
     * @param eventBusType 消息类型
     * @param eventBusData 携带的数据[String]
     */
    constructor(eventBusType: Int, eventBusData: String = "") {
        this.eventBusType = eventBusType
        this.eventBusData = eventBusData
    }

}
