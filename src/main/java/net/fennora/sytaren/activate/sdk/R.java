package net.fennora.sytaren.activate.sdk;

public final class R {}
