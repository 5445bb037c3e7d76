package net.fennora.sytaren.tencent.intercon;

public final class R {
}
