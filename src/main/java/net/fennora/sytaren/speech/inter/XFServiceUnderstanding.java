package net.fennora.sytaren.speech.inter;

/**
 * Marks the helpers that understand the iFlytek offline engine's service results (SpeechUtils).
 */
public interface XFServiceUnderstanding {
}
