package net.fennora.sytaren.utils;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

/**
 * Runs an action once, on the next time a view is drawn (so the change lands with the frame being laid out
 * instead of forcing one of its own). The listener removes itself; the action runs posted right after that
 * draw, since observers may not be changed while they are dispatched.
 */
public final class NextDrawListener implements ViewTreeObserver.OnDrawListener {

    private final View view;
    private final Runnable action;
    private boolean done;

    private NextDrawListener(@NonNull View view, @NonNull Runnable action) {
        this.view = view;
        this.action = action;
    }

    /** Runs action once after the view's next draw; a view not attached yet waits until it is drawn. */
    public static void onNextDraw(@NonNull View view, @NonNull Runnable action) {
        NextDrawListener listener = new NextDrawListener(view, action);
        view.getViewTreeObserver().addOnDrawListener(listener);
        view.invalidate();
    }

    @Override
    public void onDraw() {
        if (done) {
            return;
        }
        done = true;
        view.post(() -> {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnDrawListener(this);
            }
            action.run();
        });
    }
}
