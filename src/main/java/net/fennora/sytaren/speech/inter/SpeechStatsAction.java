package net.fennora.sytaren.speech.inter;

public interface SpeechStatsAction {
    String getStatFriendlyName();

    void onUpdate(String nickname);
}
