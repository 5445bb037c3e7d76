/*
 * Carries a string event name. The three constants are the names defined here, but the constructor
 * accepts any string without checking it.
 */
package net.fennora.sytaren.common.eventbus;

public class EventCover {
    public String event;

    public static final String EVENT_PHONE_SCREEN_LOCK = "event_phone_screen_lock";
    public static final String EVENT_CAR_INFO_DRIVING = "event_car_info_driving";
    public static final String EVENT_CAR_INFO_STOP = "event_car_info_stop";

    public EventCover(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}
