/*
 * Draws the listening indicator: four dots, each with its own color and alpha, each in a
 * VoiceListeningRect, all sharing one ListeningAnimation. onDispatchData takes the parent's sizes
 * and builds the rects. setVolume turns a volume level into a height for the shared animation and
 * requests a redraw. Unlike the other two indicators, onDraw schedules no next frame, so the
 * picture changes only when setVolume or some other invalidation triggers a draw.
 */
package net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.view.mirrortitle.MirrorSpeechTitle;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.animation.ListeningAnimation;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.listening.VoiceListeningRect;
import net.fennora.sytaren.utils.ScreenUtils;

public class VoiceListeningView extends View implements MirrorSpeechTitle.OnDispatchListener {

    public final int[] colors = new int[]{Color.argb(255, 0, 177, 241),
            Color.argb(255, 255, 175, 40), Color.argb(255, 60, 191, 181), Color.argb(255, 251, 70, 84)};
    /**
     * One alpha per dot, matched to colors by index.
     */
    public final float[] alphas = new float[] {0.51f, 1.00f, 0.80f, 0.29f};
    public final Paint paint;
    public ListeningAnimation animation;
    public ArrayList<VoiceListeningRect> rects = new ArrayList<>();

    public float maxScaleDistance;
    public float maxShakeDistance;
    public int shakeFrame;
    public float diameter;
    public float dotMargin;

    public VoiceListeningView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceListeningView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceListeningView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VoiceListeningView);
        // Defaults are an 18dp scale limit, a 2dp shake limit and a shake frame count of 1.
        maxScaleDistance = ta.getDimension(R.styleable.VoiceListeningView_voiceListeningMaxScaleDistance, ScreenUtils.dp2px(context, 18));
        maxShakeDistance = ta.getDimension(R.styleable.VoiceListeningView_voiceListeningMaxShakeDistance, ScreenUtils.dp2px(context, 2));
        shakeFrame = ta.getInteger(R.styleable.VoiceListeningView_voiceListeningShakeFrame, 1);
        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDispatchData(@NonNull MirrorSpeechTitle parent) {
        diameter = parent.getDiameter();
        dotMargin = parent.getDotMargin();
        // A parent value of 0 means unset, so the attribute or default value read in the
        // constructor is kept.
        if (parent.getMaxScaleDistance() != 0) {
            maxScaleDistance = parent.getMaxScaleDistance();
        }
        // With a maxScaleDistance of 18 px and a maxShakeDistance of 2 px over 1 frame, this
        // passes 0.9, 0, 2 and 0.
        animation = new ListeningAnimation(maxScaleDistance / 20, 0, maxShakeDistance / shakeFrame, 0);
        for (int i = 0; i < 4; i++) {
            RectF rectF = new RectF();
            rectF.left = (int) (i * (dotMargin + diameter));
            rectF.right = (int) (rectF.left + diameter);
            // Dots start maxScaleDistance below the top, which leaves that much room above and
            // below them within the measured height.
            rectF.top = (int) maxScaleDistance;
            rectF.bottom = (int) (rectF.top + diameter);

            VoiceListeningRect voiceIngRect = new VoiceListeningRect(rectF, colors[i], alphas[i], animation);
            rects.add(voiceIngRect);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        for (VoiceListeningRect rect : rects) {
            rect.onDraw(canvas, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (paint != null) {
            int widthSize = (int) (4 * diameter + 3 * dotMargin);
            // The height is one diameter plus twice maxScaleDistance, for example 10 + 2 * 18 = 46
            // px.
            int heightSize = (int) (diameter + maxScaleDistance * 2);
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Volume scales linearly and reaches maxScaleDistance at 30. With 18 px, volume 15 gives 9 px,
     * and volume 45 gives 27 px, which is clamped to 18. Only the upper end is clamped, and the
     * animation must already exist, so onDispatchData has to run first.
     */
    public void setVolume(int volume) {
        float scaleHeight = maxScaleDistance * 1.0f * volume / 30;
        if (scaleHeight > maxScaleDistance) {
            scaleHeight = maxScaleDistance;
        }
        animation.setScaleHeight(scaleHeight);
        postInvalidate();
    }
}
