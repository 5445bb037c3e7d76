/*
 * Holds the settings for the broadcasting circle animation: a per-frame step plus the largest and
 * smallest radius, of which VoiceBroadcastingRect uses the step and only the difference between
 * the two radii.
 */
package net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.animation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BroadcastAnimation {

    public static final int INCREASE = 1;

    public static final int REDUCE = -1;

    public float scaleFix;

    public float maxRadius;
    public float minRadius;

    public BroadcastAnimation(float scaleFix, float maxRadius, float minRadius) {
        this.scaleFix = scaleFix;
        this.maxRadius = maxRadius;
        this.minRadius = minRadius;
    }


    public float getMaxRadius() {
        return maxRadius;
    }

    public float getMinRadius() {
        return minRadius;
    }

    public float getScaleFix() {
        return scaleFix;
    }

    /**
     * Source-only int constraint that limits annotated values to INCREASE (1) or REDUCE (-1).
     */
    @IntDef({INCREASE, REDUCE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {

    }

}
