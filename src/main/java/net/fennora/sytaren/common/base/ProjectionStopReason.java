package net.fennora.sytaren.common.base;

/**
 * Why the projection data stopped: no control or data from the car within the timeout, or a
 * command the phone does not support.
 */
public enum ProjectionStopReason {
    TIMEOUT_CONTROL,
    TIMEOUT_DATA,
    UN_SUPPORT_COMMAND
}
