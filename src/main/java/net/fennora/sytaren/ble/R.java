package net.fennora.sytaren.ble;

public final class R {
}
