/*
 * Carries the settings for the listening bar animation: a step, a height factor, a shake speed and
 * a shake distance, plus a phase taken from the six SCALE_HEIGHT constants. VoiceListeningRect
 * reads getScaleHeight on every draw, so a change made through setScaleHeight shows on that bar's
 * next frame, while the other values are only stored and returned here.
 */
package net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.animation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ListeningAnimation {

    /**
     * The six phase codes are consecutive from 0 to 5; direction starts at 0 and changes only
     * through setDirection or direct field access.
     */
    public static final int SCALE_HEIGHT_INCREASE = 0;
    public static final int SCALE_HEIGHT_SHAKE_DOWN = 1;
    public static final int SCALE_HEIGHT_SHAKE_UP = 2;
    public static final int SCALE_HEIGHT_SHAKE_DOWN_2 = 3;
    public static final int SCALE_HEIGHT_SHAKE_UP_2 = 4;
    public static final int SCALE_HEIGHT_REDUCE = 5;

    @Direction
    public int direction = SCALE_HEIGHT_INCREASE;

    public float scaleFix;//增加（减少）步进系数
    public float scaleHeight;//高度增加系数
    public float shakeFix;//抖动速度
    public float shakeHeight;//抖动距离

    public ListeningAnimation(float scaleFix, float scaleHeight, float shakeFix, float shakeHeight) {
        this.scaleFix = scaleFix;
        this.scaleHeight = scaleHeight;
        this.shakeFix = shakeFix;
        this.shakeHeight = shakeHeight;
    }

    public int getDirection() {
        return direction;
    }

    public float getScaleFix() {
        return scaleFix;
    }

    public float getScaleHeight() {
        return scaleHeight;
    }

    public float getShakeFix() {
        return shakeFix;
    }

    public float getShakeHeight() {
        return shakeHeight;
    }

    /**
     * Nothing here checks the value against the six phase codes.
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setScaleFix(float scaleFix) {
        this.scaleFix = scaleFix;
    }

    public void setScaleHeight(float scaleHeight) {
        this.scaleHeight = scaleHeight;
    }

    public void setShakeFix(float shakeFix) {
        this.shakeFix = shakeFix;
    }

    public void setShakeHeight(float shakeHeight) {
        this.shakeHeight = shakeHeight;
    }

    /**
     * Source-only constraint listing the six phase codes that may be stored in direction.
     */
    @IntDef({SCALE_HEIGHT_INCREASE, SCALE_HEIGHT_SHAKE_DOWN, SCALE_HEIGHT_SHAKE_UP, SCALE_HEIGHT_SHAKE_DOWN_2,
            SCALE_HEIGHT_SHAKE_UP_2, SCALE_HEIGHT_REDUCE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {

    }

}
