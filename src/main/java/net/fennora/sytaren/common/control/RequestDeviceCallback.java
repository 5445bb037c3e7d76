package net.fennora.sytaren.common.control;

import java.util.Map;

/**
 * Receives the car's controllable devices by did.
 */
public interface RequestDeviceCallback {
    void onRequestDeviceList(Map<String, CarDevice> devices);
}
