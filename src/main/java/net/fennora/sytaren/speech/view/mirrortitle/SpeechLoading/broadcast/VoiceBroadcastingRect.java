/*
 * Draws one circle that breathes between two sizes for the broadcasting state. radius is how far
 * the circle is shrunk from half the rect width, and onScaleChange moves it by the animation's
 * step inside 0 to radiusRange, turning at each end. onDraw paints the circle at the current size
 * without changing any state.
 */
package net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.broadcast;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.animation.BroadcastAnimation;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.inter.OnDrawListener;

/**
 * @hide
 * 语音广播
 */
public class VoiceBroadcastingRect implements OnDrawListener
{

    public float radius;//半径缩小量
    protected RectF rectF;//画笔矩形范围
    public int direction = -1;//动画的方向
    public int color;//矩形颜色
    public BroadcastAnimation animation;//动画
    public float halfWidth;//矩形宽度的一半
    /** 半径区间 **/
    public float radiusRange;
    /** 圆心位置*/
    public float centerX, centerY;

    public VoiceBroadcastingRect(@NonNull RectF rectF, int color, float radius, @NonNull BroadcastAnimation animation)
    {
        this.rectF = rectF;
        this.color = color;
        this.radius = radius;
        this.animation = animation;
        halfWidth = (rectF.right - rectF.left) / 2F;
        // Only the gap between max and min radius matters: with halfWidth 20, min 10 and max 16
        // the shrink amount stays within 0 to 6, so the circle is drawn with a radius from 14 to
        // 20.
        radiusRange = animation.getMaxRadius() - animation.getMinRadius();
        centerX = (rectF.right + rectF.left) / 2F;
        centerY = (rectF.bottom + rectF.top) / 2F;
        updateDirection();
    }

    /**
     * 根据当前半径确定动画方向
     */
    public final void updateDirection()
    {
        // Inside the range the direction is left unchanged, which from the constructor means the
        // initial -1.
        if (radius >= radiusRange)
        {
            direction = 1;
        }
        else if (radius <= 0)
        {
            direction = -1;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint)
    {
        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, halfWidth - radius, paint);
    }

    /**
     * 改变大小
     */
    public void onScaleChange()
    {
        float scaleFix = animation.getScaleFix();
        switch (this.direction)
        {
            // -1 raises the shrink amount, so the circle gets smaller; with step 2 from 0 and
            // range 6 it goes 2, 4, 6, then 8 is clamped to 6 and the direction flips to 1. Any
            // direction other than 1 or -1 freezes the size.
            case -1:
                radius += scaleFix;
                if (radius > radiusRange)
                {
                    radius = radiusRange;
                    direction = 1;
                }
                break;
            case 1:
                radius -= scaleFix;
                if (radius < 0)
                {
                    direction = -1;
                    radius = 0;
                }
                break;
        }

    }
}
