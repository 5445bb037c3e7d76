/*
 * Holds the bounce settings for a loading dot (a peak distance and the up and down steps) along
 * with the three state codes that VoiceLoadingRect cycles through. That class multiplies all three
 * values by its own scale once when it is built, so later setter calls here don't reach a dot that
 * already exists.
 */
package net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.animation;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoadingAnimation {

    public static final int MOVE_UP = 0;
    public static final int MOVE_DOWN = 1;
    public static final int MOVE_WAITING = 2;

    public float maxMovement;//移动最大距离
    public float moveUp;//上升步进
    public float moveDown;//下降步进

    public LoadingAnimation(float maxMovement, float moveUp, float moveDown) {
        this.maxMovement = maxMovement;
        this.moveUp = moveUp;
        this.moveDown = moveDown;
    }

    public float getMaxMovement() {
        return maxMovement;
    }

    public float getMoveDown() {
        return moveDown;
    }

    public float getMoveUp() {
        return moveUp;
    }

    public void setMaxMovement(float maxMovement) {
        this.maxMovement = maxMovement;
    }

    public void setMoveDown(float moveDown) {
        this.moveDown = moveDown;
    }

    public void setMoveUp(float moveUp) {
        this.moveUp = moveUp;
    }

    /**
     * Source-only set of the three state codes used as VoiceLoadingRect's state.
     */
    @IntDef({MOVE_UP, MOVE_DOWN, MOVE_WAITING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {

    }
}
