package net.fennora.sytaren.im.view;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The talkie popup's "requesting the microphone" content. It runs its requesting animation while
 * it is shown; a style without animation shows its layout alone.
 */
public class RequestingView extends TalkingBaseView {

    public RequestingView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onAdd() {
        startRequestingAnimation();
    }

    @Override
    public void onRemove() {
        stopRequestingAnimation();
    }

    /**
     * Hook for styles with a requesting animation.
     */
    public void startRequestingAnimation() {
    }

    /**
     * Hook for styles with a requesting animation.
     */
    public void stopRequestingAnimation() {
    }
}
