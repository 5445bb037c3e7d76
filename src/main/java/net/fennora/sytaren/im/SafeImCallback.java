package net.fennora.sytaren.im;

public abstract class SafeImCallback {
}
