/*
 * Adapts a tyre-pressure device from the Bluetooth layer into the app's Device type and back
 * again. The constructor copies identity, battery, revisions and the four tyres from an
 * ITPMSDevice, and hands one settings reference to every tyre. getITPMSDevice builds a fresh
 * ITPMSDevice from these fields. Equality and hashing look only at the address.
 */
package net.fennora.sytaren.common.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bluetooth.bean.IDevice;
import net.fennora.sytaren.bluetooth.bean.ITPMSDevice;
import net.fennora.sytaren.bluetooth.bean.ITyre;

public class TPMSDevice extends Device {

    public ITyre leftFront;

    public ITyre rightFront;

    public ITyre leftBehind;

    public ITyre rightBehind;
    public ITPMSDevice.Settings settings;

    /**
     * With a null argument nothing is assigned, so the inherited fields keep their defaults.
     * Otherwise all four of the source's tyres must be non-null, since each one has settings
     * assigned to it.
     */
    public TPMSDevice(@Nullable ITPMSDevice device) {
        if (device != null) {
            type = Type.TPMS;
            name = device.name;
            address = device.address;
            uuid = device.uuid;
            // The battery level is a percentage (or -1 when unknown), so it fits the byte field.
            battery = (byte) device.battery;
            hardware_revision = device.hardware_revision;
            software_revision = device.software_revision;
            leftFront = device.leftFront;
            rightFront = device.rightFront;
            leftBehind = device.leftBehind;
            rightBehind = device.rightBehind;
            // The device and each of its four tyres end up holding the same reference returned by
            // getSettings.
            settings = device.getSettings();
            leftFront.settings = settings;
            rightFront.settings = settings;
            leftBehind.settings = settings;
            rightBehind.settings = settings;
        }
    }

    @NonNull
    public ITPMSDevice getITPMSDevice() {
        // Tyres and settings are passed over as references, not copied. The last constructor
        // argument is null.
        ITPMSDevice device = new ITPMSDevice(IDevice.Type.TPMS, this.device, name, address, uuid, null);
        device.battery = battery;
        device.hardware_revision = hardware_revision;
        device.software_revision = software_revision;
        device.leftFront = leftFront;
        device.rightFront = rightFront;
        device.leftBehind = leftBehind;
        device.rightBehind = rightBehind;
        device.setSettings(settings);
        return device;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two TPMS devices with the same address are equal even if their tyres or battery differ.
        // Two with null addresses are also equal.
        Device device = (TPMSDevice) o;
        return address != null ? address.equals(device.address) : device.address == null;
    }

    @Override
    public int hashCode() {
        return address != null ? address.hashCode() : 0;
    }
}
