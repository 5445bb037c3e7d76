package net.fennora.sytaren.navi.speech.dispatcher;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;

/**
 * Plans the route a voice navigation request chose, on one map engine.
 */
public abstract class BaseSpeechDispatcher {

    /**
     * Outcome of a route planning started by voice.
     */
    public interface onPlanResultListener {
        void onSuccess();

        void onFail(int errorCode, String msg);
    }

    /**
     * Plans to the item the user picked from the voice result list.
     */
    public abstract void doPlaning(@NonNull VoiceSlaver.ProcessResult result, onPlanResultListener listener);

    /**
     * Plans to the given place.
     */
    public abstract void doPlaning(NaviSpeechItem item, onPlanResultListener listener);
}
