package net.fennora.sytaren.music.data.model;

import androidx.annotation.NonNull;

/**
 * Posted on the EventBus when the current music source ("local", "qplay", "xmly", "radio")
 * changes.
 */
public class ReplaceMusicSourcesEvent {
    public final String sources;

    public ReplaceMusicSourcesEvent(String sources) {
        this.sources = sources;
    }

    public String getSources() {
        return sources;
    }

    @NonNull
    @Override
    public String toString() {
        return "ReplaceMusicSourcesEvent{sources=" + sources + "}";
    }
}
