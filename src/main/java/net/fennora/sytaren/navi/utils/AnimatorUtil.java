/*
 * Builds translation and scale animators on View properties, each wrapped so that an optional
 * Runnable runs when the animation ends. Callers receive the animator unstarted and must call
 * start themselves. Each overload sets its duration, in milliseconds, on the returned animator or
 * set, and the multi-target variants play every child in parallel.
 */
package net.fennora.sytaren.navi.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AnimatorUtil {

    /**
     * Translates one view vertically from start to end; onEnd also runs after a cancel, because
     * Android calls onAnimationEnd after onAnimationCancel.
     */
    public static Animator getTranslationAnimator(float start, float end, int elapseTime, View target, @Nullable Runnable onEnd){
        ObjectAnimator translationAni = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, start, end)
                .setDuration(elapseTime);
        translationAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(onEnd != null){
                    onEnd.run();
                }
            }
        });
        return translationAni;
    }

    @NonNull
    public static Animator getTranslationAnimator(float startX, float endX, float startY, float endY,
                                                  int elapseTime, View target, @Nullable Runnable onEnd) {
        // Moves the view along both axes at once, so a diagonal path comes from the X and Y pairs
        // together.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, View.TRANSLATION_X, startX, endX),
                ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, startY, endY));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(onEnd != null){
                    onEnd.run();
                }
            }
        });
        // The set's duration is applied to every child, so both axes finish together.
        animatorSet.setDuration(elapseTime);
        return animatorSet;
    }

    /**
     * All targets share the same start and end offsets, so they move as one block and keep their
     * relative spacing.
     */
    public static Animator getTranslationAnimator(float start, float end, int elapseTime, @Nullable Runnable onEnd, @NonNull View... targets){
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> itemAni = new ArrayList<>();
        for(View target : targets){
            ObjectAnimator translationAni = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, start, end);
            itemAni.add(translationAni);
        }
        animatorSet.playTogether(itemAni);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(onEnd != null){
                    onEnd.run();
                }
            }
        });
        return animatorSet.setDuration(elapseTime);
    }

    public static Animator getNavigationRoomDestinationAnimator(float start, float end, int elapseTime,
                                                                float startScaleY, float endScaleY,
                                                                @NonNull View scaleView,
                                                                @Nullable Runnable onEnd, @NonNull View... targets ){
        // Slides the targets vertically while scaleView stretches in Y, all in parallel and with
        // one duration.
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> itemAni = new ArrayList<>();
        for(View target : targets){
            ObjectAnimator translationAni = ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, start, end);
            itemAni.add(translationAni);
        }
        // Pivot values are in pixels, so a pivotY of 0 anchors the top edge and the scale grows or
        // shrinks downward from there.
        scaleView.setPivotX(0.5f);
        scaleView.setPivotY(0f);
        scaleView.invalidate();
        ObjectAnimator scaleAnimation = ObjectAnimator.ofFloat(scaleView, View.SCALE_Y, startScaleY, endScaleY);
        itemAni.add(scaleAnimation);
        animatorSet.playTogether(itemAni);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(onEnd != null){
                    onEnd.run();
                }
            }
        });
        return animatorSet.setDuration(elapseTime);
    }

    public static Animator getTalkBackAnimator(float start, float end, float startScale, float endScale,
                                      int elapseTime,
                                      @Nullable Runnable onEnd, View... targets){
        // Needs at least six targets, or indexing throws ArrayIndexOutOfBoundsException; the first
        // three move from start to end, the last three from startScale to endScale, all on
        // TRANSLATION_Y and all in parallel.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator topLineAni = ObjectAnimator.ofFloat(targets[0], View.TRANSLATION_Y, start, end);
        ObjectAnimator centerLineAni = ObjectAnimator.ofFloat(targets[1], View.TRANSLATION_Y, start, end);
        ObjectAnimator bottomLineAni = ObjectAnimator.ofFloat(targets[2], View.TRANSLATION_Y, start, end);
        ObjectAnimator scaleTopLineAni = ObjectAnimator.ofFloat(targets[3], View.TRANSLATION_Y, startScale, endScale);
        ObjectAnimator scaleCenterLineAni = ObjectAnimator.ofFloat(targets[4], View.TRANSLATION_Y, startScale, endScale);
        ObjectAnimator scaleBottomLineAni = ObjectAnimator.ofFloat(targets[5], View.TRANSLATION_Y, startScale, endScale);
        animatorSet.playTogether(topLineAni, centerLineAni, bottomLineAni, scaleTopLineAni, scaleCenterLineAni, scaleBottomLineAni);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(onEnd != null){
                    onEnd.run();
                }
            }
        });
        return animatorSet.setDuration(elapseTime);
    }
}
