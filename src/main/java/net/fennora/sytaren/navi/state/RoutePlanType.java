package net.fennora.sytaren.navi.state;

/**
 * 路线规划的起因。
 */
public enum RoutePlanType {
    DEFAULT,
    NORMAL,
    SPEECH,
    AUTO,
    YAW
}
