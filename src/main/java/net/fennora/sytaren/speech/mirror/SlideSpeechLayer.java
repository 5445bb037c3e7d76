package net.fennora.sytaren.speech.mirror;

import androidx.annotation.NonNull;

/**
 * The voice layer as it slides in over a driving page (route planning, navigation): the same
 * session as SpeechLayer, found by its own tag, and closed when the user taps close.
 */
public class SlideSpeechLayer extends SpeechLayer {

    public SlideSpeechLayer() {
        super();
    }

    @Override
    @NonNull
    public String TAG() {
        return "SlideSpeechLayer";
    }

    /**
     * The close button: ends the voice session and takes the layer away.
     */
    public void clickClose() {
        actionComplete(true);
    }
}
