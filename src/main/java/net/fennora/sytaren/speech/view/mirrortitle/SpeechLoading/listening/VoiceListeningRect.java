/*
 * Draws one vertical rounded bar for the listening state that stretches equally above and below
 * its rect by the animation's height factor times this bar's own scale.
 */
package net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.listening;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.animation.ListeningAnimation;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.inter.OnDrawListener;

/**
 * @hide
 * 聆听中
 */
public class VoiceListeningRect implements OnDrawListener
{

    protected RectF rectF;//画笔矩形范围
    public float scale;//高度缩放系数
    public float scaledHeight;//缩放之后的高度
    public int color;//矩形颜色
    public float halfWidth;//矩形一半的宽度。
    public ListeningAnimation animation;

    public VoiceListeningRect(@NonNull RectF rectF, int color, float scale, ListeningAnimation animation)
    {
        this.rectF = rectF;
        this.color = color;
        this.scale = scale;
        this.animation = animation;
        halfWidth = (rectF.right - rectF.left) / 2F;
        updateHeight();
    }

    /**
     * 随着动画的高度变化
     */
    private void updateHeight()
    {
        scaledHeight = animation.getScaleHeight() * scale;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull Paint paint)
    {
        // Recomputed on every draw so a new scaleHeight in the animation takes effect on the next
        // frame; factor 10 and scale 0.5 add 5 above and 5 below.
        updateHeight();
        paint.setColor(color);
        // A corner radius of half the width rounds the ends fully, giving a pill shape.
        canvas.drawRoundRect(rectF.left, rectF.top - scaledHeight, rectF.right, rectF.bottom + scaledHeight, halfWidth, halfWidth, paint);
    }
}
