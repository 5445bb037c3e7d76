/*
 * Draws the loading indicator: four dots, each in a VoiceLoadingRect, all sharing one
 * LoadingAnimation; each rect gets its own delay and a value rising from 0.25 to 1. onDispatchData
 * copies the parent's sizes and builds the rects. onDraw then moves every rect, paints them and
 * schedules another frame 20 ms later, so the loop continues for as long as the view is drawn.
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
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.animation.LoadingAnimation;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.loading.VoiceLoadingRect;
import net.fennora.sytaren.utils.ScreenUtils;

public class VoiceLoadingView extends View implements MirrorSpeechTitle.OnDispatchListener {

    public final int[] colors = new int[]{Color.argb(255, 0, 177, 241),
            Color.argb(255, 255, 175, 40), Color.argb(255, 60, 191, 181), Color.argb(255, 251, 70, 84)};
    /**
     * Per-dot delays passed to each rect by index, rising in steps of 2.
     */
    public final int[] delays = new int[]{0, 2, 4, 6};
    public final Paint paint;
    public ArrayList<VoiceLoadingRect> rects = new ArrayList<>();

    public LoadingAnimation animation;
    public float maxMoveDistance;
    public float diameter;
    public float dotMargin;

    public VoiceLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VoiceLoadingView);
        // Defaults to 24dp; a nonzero parent value replaces it in onDispatchData.
        maxMoveDistance = ta.getDimension(R.styleable.VoiceLoadingView_voiceLoadingMaxMoveDistance, ScreenUtils.dp2px(context, 24));
        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDispatchData(@NonNull MirrorSpeechTitle parent) {
        diameter = parent.getDiameter();
        dotMargin = parent.getDotMargin();
        // A parent value of 0 means unset, so the value read in the constructor is kept.
        if (parent.getMaxMoveDistance() != 0) {
            maxMoveDistance = parent.getMaxMoveDistance();
        }
        // Both step values derive from maxMoveDistance: at 24 px they are 24 / 8.888889 ≈ 2.7 and
        // 24 / 11.111111 ≈ 2.16.
        animation = new LoadingAnimation(maxMoveDistance, maxMoveDistance / 8.888889f, maxMoveDistance / 11.111111f);
        for (int i = 0; i < 4; i++) {
            RectF rectF = new RectF();
            rectF.left = (int) (i * (dotMargin + diameter));
            rectF.right = (int) (rectF.left + diameter);
            // Dots start maxMoveDistance below the top, which leaves that much room above and
            // below them in the measured height.
            rectF.top = (int) maxMoveDistance;
            rectF.bottom = (int) (rectF.top + diameter);

            // (i + 1f) / 4 gives 0.25, 0.5, 0.75 and 1.0 for dots 0 to 3. Each call appends four
            // more rects, so it is meant to run once.
            VoiceLoadingRect voiceIngRect = new VoiceLoadingRect(rectF, colors[i], (i + 1f) / 4, delays[i], animation);
            rects.add(voiceIngRect);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        for (VoiceLoadingRect rect : rects) {
            // All rects are moved in one pass before any of them is painted.
            rect.onMovement();
        }
        for (VoiceLoadingRect rect : rects) {
            rect.onDraw(canvas, paint);
        }

        postInvalidateDelayed(20);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (paint != null) {
            int widthSize = (int) (4 * diameter + 3 * dotMargin);
            // The height is one diameter plus twice maxMoveDistance, for example 10 + 48 = 58 px;
            // the measure specs are ignored.
            int heightSize = (int) (diameter + maxMoveDistance * 2);
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
