package net.fennora.sytaren.speech.iflytek;

public interface UnZipResultListener {
}
