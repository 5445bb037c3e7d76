package net.fennora.sytaren.common.base;

/**
 * The picture a BLE car link asks for: size in pixels.
 */
public class BleDataConfig {
    public final int width;
    public final int height;

    public BleDataConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "BleDataConfig{" + width + "x" + height + "}";
    }
}
