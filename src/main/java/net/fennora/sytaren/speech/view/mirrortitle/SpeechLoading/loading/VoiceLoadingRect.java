/*
 * Draws one dot for the network loading state that rises, falls back and pauses in a loop.
 * onMovement advances a three-state machine by one step, keeping offsetY between 0 and
 * maxMovement, and onDraw paints the circle lifted by offsetY from the rect's centre. Steps and
 * peak are the animation's values times scale, and a non-zero starting waitCount delays the first
 * rise.
 */
package net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.loading;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.animation.LoadingAnimation;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.inter.OnDrawListener;

/**
 * @hide
 * 网络加载
 */
public class VoiceLoadingRect implements OnDrawListener
{

    protected RectF rectF;
    public int color;// 矩形颜色
    public int state = LoadingAnimation.MOVE_UP;// 状态UP,DOWN,WAITING
    public float offsetY;// Y的偏移量
    public int waitCount;// 剩余等待次数
    public float moveUpStep; //  向上移动的步进
    public float moveDownStep; // 向下移动的步进
    public float maxMovement; // 最大运动位移
    public float halfWidth; // 矩形一半的宽度
    public float centerX, centerY; // 圆心位置

    public VoiceLoadingRect(
            @NonNull RectF rectF,
            int color,
            float scale,
            int waitCount,
            @NonNull LoadingAnimation animation
    )
    {
        this.rectF = rectF;// 矩形
        this.color = color;// 颜色
        // All three distances are copied once, already scaled: scale 2 with a peak of 10 gives
        // maxMovement 20.
        this.maxMovement = scale * animation.getMaxMovement();// 最大去的距离*系数
        this.moveUpStep = scale * animation.getMoveUp();

        this.moveDownStep = scale * animation.getMoveDown();
        this.waitCount = waitCount; // 等待的数量

        this.offsetY = 0F; // Y轴偏移的距离
        this.halfWidth = (rectF.right - rectF.left) / 2F;
        this.centerX = (rectF.right + rectF.left) / 2F;
        this.centerY = (rectF.bottom + rectF.top) / 2F;

        updateState();
    }

    private void updateState()
    {
        // offsetY is always 0 when this runs from the constructor, so it only chooses between
        // rising at once (waitCount 0) and waiting first (any other value).
        if (offsetY == 0F)
        {
            if (waitCount == 0)
            {
                state = LoadingAnimation.MOVE_UP;
            }
            else
            {
                state = LoadingAnimation.MOVE_WAITING;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint)
    {
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY - offsetY, halfWidth, paint);
    }

    public void onMovement()
    {
        switch (this.state)
        {
            case LoadingAnimation.MOVE_UP:
                // With peak 10 and up step 4 the offset goes 4, 8, then 12 is clamped to 10 and
                // the dot turns down.
                offsetY += moveUpStep;
                if (offsetY > maxMovement)
                {
                    state = LoadingAnimation.MOVE_DOWN;
                    offsetY = maxMovement;
                }
                break;
            case LoadingAnimation.MOVE_DOWN:
                offsetY -= moveDownStep;
                if (offsetY < 0F)
                {
                    state = LoadingAnimation.MOVE_WAITING;
                    offsetY = 0F;
                    // Every pause after a fall is 6, whatever waitCount the constructor received.
                    waitCount = 6;
                }
                break;
            case LoadingAnimation.MOVE_WAITING:
                // A count of 6 is decremented to 0 over six calls and switches to MOVE_UP on the
                // seventh; a negative starting count is reset to 0 and the dot rises on the next
                // call.
                if (waitCount < 1)
                {
                    waitCount = 0;
                    state = LoadingAnimation.MOVE_UP;
                }
                else
                {
                    waitCount--;
                }
                break;
        }
    }

}
