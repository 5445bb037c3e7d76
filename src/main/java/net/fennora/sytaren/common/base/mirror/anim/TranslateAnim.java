/*
 * Moves a view's translationX and translationY from start to end values over a set duration and
 * interpolator, while a parallel 0-to-1 ValueAnimator feeds progress to the AnimListener. start
 * builds a fresh AnimatorSet on each call and keeps it in animatorSet so cancel can stop it. The
 * set's start, cancel and end events are passed on to the listener and to the optional end and
 * cancel Runnables, and the listener is dropped after one end or cancel.
 */
package net.fennora.sytaren.common.base.mirror.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

public class TranslateAnim extends Anim {

    public float startX, startY;
    public AnimatorSet animatorSet;
    public float endX, endY;
    public long duration;
    public Interpolator interpolator;

    /**
     * Defaults come through the chained constructors: DURATION_DEFAULT (200 ms) and the
     * DECELERATE_CUBIC interpolator.
     */
    public TranslateAnim(float startX, float endX, float startY, float endY) {
        this(startX, endX, startY, endY, Anim.DURATION_DEFAULT);
    }

    public TranslateAnim(float startX, float endX, float startY, float endY, long duration) {
        this(startX, endX, startY, endY, duration, Anim.DECELERATE_CUBIC);
    }

    public TranslateAnim(float startX, float endX, float startY, float endY, long duration, Interpolator interpolator) {
        this.startX = startX;
        this.endX = endX;
        this.startY = startY;
        this.endY = endY;
        this.duration = duration;
        this.interpolator = interpolator;
    }

    /**
     * Passes the current value of the 0-to-1 ValueAnimator built in start to the listener; with no
     * listener the value is not read.
     */
    public final void dispatchUpdate(ValueAnimator animation) {
        if (mListener != null) {
            float process = (Float) animation.getAnimatedValue();
            mListener.onUpdate(process);
        }
    }


    @Override
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void start(View view, @Nullable Runnable onEndAction) {
        start(view, onEndAction, null);
    }

    @Override
    public void start(View view, @Nullable Runnable onEndAction, @Nullable Runnable onCancelAction) {
        // Each start stops any previous run quietly and replaces the stored set.
        if (animatorSet != null) {
            // Listeners are removed before cancel so the old set's cancel callback cannot run its
            // Runnable or clear mListener, which the new run still needs.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(animation -> {
            dispatchUpdate(animation);
        });
        // The setDuration and setInterpolator calls on the set below apply to all three children,
        // so progress values move with the translation.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, startX, endX),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startY, endY),
                valueAnimator
        );
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // AnimatorSet.cancel reports onAnimationCancel and then onAnimationEnd; this flag
            // makes onAnimationEnd skip the end actions after a cancel.
            public boolean cancelled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!cancelled) {
                    if (onEndAction != null) {
                        onEndAction.run();
                    }
                    if (mListener != null) {
                        mListener.onEnd();
                        // Cleared so the listener fires once per run; callers must set it again
                        // before the next start.
                        mListener = null;
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                cancelled = true;
                if (onCancelAction != null) {
                    onCancelAction.run();
                }
                if (mListener != null) {
                    mListener.onCancel();
                    mListener = null;
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                cancelled = false;
                if (mListener != null) {
                    mListener.onStart();
                }
            }
        });
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();

    }
}
