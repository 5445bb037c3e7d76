package net.fennora.sytaren.speech.iflytek.tmp;

public interface ITmpIMVWListener {
}
