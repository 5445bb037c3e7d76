package net.fennora.sytaren.speech.mirror;

import androidx.annotation.NonNull;

/**
 * The voice layer as the round floating assistant over the home screens: the same session as
 * SpeechLayer, found by its own tag.
 */
public class CircleSlideSpeechLayer extends SpeechLayer {

    public CircleSlideSpeechLayer() {
        super();
    }

    @Override
    @NonNull
    public String TAG() {
        return "CircleSlideSpeechLayer";
    }
}
