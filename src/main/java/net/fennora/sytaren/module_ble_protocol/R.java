package net.fennora.sytaren.module_ble_protocol;

public final class R {
}
