package net.fennora.sytaren.common.home;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;

/**
 * 首页卡片的基类. A Java interface, so Kotlin code reads its getters as properties (card.iHomeType,
 * card.itemView, card.recordedString) while the cards override the get functions.
 */
public interface IHomeView extends IBaseHomeCard {

    default boolean isSupportEdit() {
        return true;
    }

    @NonNull
    default IHomeType getIHomeType() {
        return IHomeType.DEFAULT;
    }

    /** 返回每个卡片的view */
    @NonNull
    View getItemView();

    /** 卡片编辑状态  true：抖动 */
    default boolean getItemEditStatus() {
        return false;
    }

    /** 触发进入编辑状态 */
    void enterEditStatus();

    /** 触发退出编辑状态 */
    void cancelEditStatus();

    @Override
    default void bottomLeftClick() {
    }

    @Override
    default void bottomRightClick() {
    }

    @Override
    default void topClick() {
    }

    /** 返回卡片类型对应的名字 */
    @NonNull
    default String getRecordedString() {
        return getIHomeType().getValue();
    }

    /** 整理完成回调: by default, finishing a rearrange just leaves the edit state. */
    default void reArrangeFinish() {
        cancelEditStatus();
    }

    /** 重置default card状态 */
    default void resetDefaultStatus() {
    }

    /**
     * 开始抖动: each sweep takes 100 ms and then reverses, with no end, so a full left-right shake takes 200 ms.
     * It stops only when the view's animation is cleared.
     */
    default void executeShakeAnimation(@NonNull View view) {
        Animation animation = new RotateAnimation(-1.1f, 1.1f,
                Animation.RESTART, .5f,
                Animation.RESTART, .5f);
        animation.setDuration(100);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
