package net.fennora.sytaren.module.theme.main;

public final class R {
}
