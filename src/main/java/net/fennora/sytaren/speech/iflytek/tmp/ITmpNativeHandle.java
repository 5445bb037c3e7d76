package net.fennora.sytaren.speech.iflytek.tmp;

public class ITmpNativeHandle {
}
