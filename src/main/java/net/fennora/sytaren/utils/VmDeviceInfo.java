package net.fennora.sytaren.utils;

/**
 * The phone's hardware and system as reported to the device-info upload.
 */
public class VmDeviceInfo {
    public final String name;
    public final String brand;
    public final String model;
    public final String chip;
    public final String os;
    public final String osVersion;
    /** Total memory in bytes. */
    public final long memory;

    public VmDeviceInfo(String name, String brand, String model, String chip, String os, String osVersion, long memory) {
        this.name = name;
        this.brand = brand;
        this.model = model;
        this.chip = chip;
        this.os = os;
        this.osVersion = osVersion;
        this.memory = memory;
    }

    @Override
    public String toString() {
        return "VmDeviceInfo{" + name + ", " + brand + " " + model + ", " + chip + ", " + os + " " + osVersion + ", " + memory + "}";
    }
}
