package net.fennora.sytaren.ecmcu;

public final class R {
}
