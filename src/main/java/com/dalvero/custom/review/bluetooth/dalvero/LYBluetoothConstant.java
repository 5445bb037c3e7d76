/*
 * Holds one process-wide, mutable user id string, empty until assigned.
 */
package com.dalvero.custom.review.bluetooth.dalvero;

public abstract class LYBluetoothConstant {
    public static String userId = "";
}
