package net.fennora.sytaren.speech.inter;

/**
 * Marks the screens that host a whole voice session (the phone's SpeechFragment and the car's
 * SpeechLayer) as opposed to views that only show part of one.
 */
public interface SpeechInterface {
}
