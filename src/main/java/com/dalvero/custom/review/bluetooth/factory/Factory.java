/*
 * Wraps no-argument constructors in static methods, each call returning a new instance of
 * DeviceAES128, DeviceBleQueueManager, PostChargeDataLogData or Packet, so callers share no state
 * through them.
 */
package com.dalvero.custom.review.bluetooth.factory;

import com.dalvero.custom.newversion.domain.data.postData.PostChargeDataLogData;
import com.dalvero.custom.review.bluetooth.bleQueue.DeviceBleQueueManager;
import com.dalvero.custom.review.bluetooth.common.Packet;
import com.dalvero.custom.review.bluetooth.dalvero.DeviceAES128;

public abstract class Factory {
    public static DeviceAES128 createDeviceAES128() {
        return new DeviceAES128();
    }

    public static DeviceBleQueueManager createDeviceBleQueueManager() {
        return new DeviceBleQueueManager();
    }

    public static PostChargeDataLogData createPostChargeDataLogBean() {
        return new PostChargeDataLogData();
    }

    public static Packet createPacket() {
        return new Packet();
    }
}
