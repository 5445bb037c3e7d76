package net.fennora.sytaren.speech.inter;

/**
 * Something that voice statistics count under a readable name.
 */
public interface SpeechStatsAction {
    String getStatFriendlyName();
}
