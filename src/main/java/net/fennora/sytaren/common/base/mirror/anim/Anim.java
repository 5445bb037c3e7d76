/*
 * Abstract base for view animations: subclasses implement the two start overloads and cancel, and
 * report progress to an optional AnimListener held in mListener. It also holds shared defaults
 * that subclasses can use: a duration in milliseconds and ready-made interpolators.
 */
package net.fennora.sytaren.common.base.mirror.anim;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public abstract class Anim {

    /**
     * Callbacks with empty bodies, so callers override only the events they need.
     */
    public static class AnimListener {
        public void onStart() {}

        /**
         * <p>0.0f ~ 1.0f</p>
         *
         * @param value
         */
        public void onUpdate(float value) {}

        public void onCancel() {}

        public void onEnd() {}
    }

    public void setAnimListener(@Nullable AnimListener listener) {
        mListener = listener;
    }

    /**
     * Milliseconds, since subclasses pass it to Animator.setDuration.
     */
    public static final long DURATION_DEFAULT = 200;
    public static final Interpolator DECELERATE_QUINT = new DecelerateInterpolator(2.5f);
    public static final Interpolator DECELERATE_CUBIC = new DecelerateInterpolator(1.5f);
    public static final Interpolator ACCELERATE_QUINT = new AccelerateInterpolator(2.5f);
    public static final Interpolator ACCELERATE_CUBIC = new AccelerateInterpolator(1.5f);
    public static final Interpolator ACCELERATE_LINEAR = new LinearInterpolator();
    /**
     * TranslateAnim clears this after a run ends or is cancelled, so set it again before each
     * start.
     */
    @Nullable
    protected AnimListener mListener;

    abstract public void start(View view, @Nullable Runnable onEndAction);

    abstract public void start(View view, @Nullable Runnable onEndAction, @Nullable Runnable onCancelAction);

    abstract public void cancel();
}
