package net.fennora.sytaren.speech.engine;

/**
 * Told when a speech engine setting (wake-up, global wake words, "what you see you can say")
 * changes.
 */
public interface OnEngineSettingChangedListener {
    void onEngineSettingChanged(EngineSettings settings);
}
