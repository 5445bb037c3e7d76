package net.fennora.sytaren.utils;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Fades a view in or out, or slides it down into place / down out of sight.
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN,
        /** Slides in from above. */
        STATE_SHOW_DOWN,
        /** Slides out downwards. */
        STATE_HIDDEN_DOWN
    }

    private AnimationUtils() {
    }

    public static void showAndHiddenAnimation(@NonNull final View view, @NonNull AnimationState state, long duration) {
        view.animate().cancel();
        switch (state) {
            case STATE_SHOW:
                view.setAlpha(0f);
                view.setVisibility(View.VISIBLE);
                view.animate().alpha(1f).setDuration(duration).start();
                break;
            case STATE_HIDDEN:
                view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
                    view.setVisibility(View.GONE);
                    view.setAlpha(1f);
                }).start();
                break;
            case STATE_SHOW_DOWN:
                view.setVisibility(View.VISIBLE);
                view.setTranslationY(-Math.max(view.getHeight(), 1));
                view.animate().translationY(0f).setDuration(duration).start();
                break;
            case STATE_HIDDEN_DOWN:
                view.animate().translationY(Math.max(view.getHeight(), 1)).setDuration(duration).withEndAction(() -> {
                    view.setVisibility(View.GONE);
                    view.setTranslationY(0f);
                }).start();
                break;
        }
    }
}
