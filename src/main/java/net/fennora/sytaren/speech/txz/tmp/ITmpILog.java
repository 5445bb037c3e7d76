package net.fennora.sytaren.speech.txz.tmp;

/**
 * Where the engine writes its log lines (Android log priorities).
 */
public interface ITmpILog {
    void log(int priority, String tag, String message);
}
