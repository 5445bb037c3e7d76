package net.fennora.sytaren.weather;

public final class R {
}
