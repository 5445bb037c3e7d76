package net.fennora.sytaren.common.control;

import java.util.List;

import net.fennora.sytaren.common.control.bean.Property;
import net.fennora.sytaren.common.control.bean.RespMessage;

/**
 * Follows the control of car devices: the answer to a set/control action, and values the car reports.
 */
public interface CarDeviceControlCallback {
    void onInvokeActionResp(CarDevice device, Property property, RespMessage message);

    void onInvokeActionNotify(CarDevice device, Property property, List data);
}
