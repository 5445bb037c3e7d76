/*
 * Draws the broadcasting indicator: four colored dots laid out left to right, each wrapped in a
 * VoiceBroadcastingRect, all sharing one BroadcastAnimation. Sizes arrive from the parent through
 * onDispatchData. After that, onDraw steps every rect, paints them and schedules the next frame 45
 * ms later, so the animation keeps running for as long as the view is drawn.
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
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.animation.BroadcastAnimation;
import net.fennora.sytaren.speech.view.mirrortitle.SpeechLoading.broadcast.VoiceBroadcastingRect;
import net.fennora.sytaren.utils.ScreenUtils;

public class VoiceBroadcastingView extends View implements MirrorSpeechTitle.OnDispatchListener {

    /**
     * One color per dot; the setup loop reads indexes 0 to 3, so four entries are required.
     */
    public final int[] colors = new int[]{Color.argb(255, 0, 177, 241),
            Color.argb(255, 255, 175, 40), Color.argb(255, 60, 191, 181), Color.argb(255, 251, 70, 84)};
    public final Paint paint;
    public BroadcastAnimation animation;
    public ArrayList<VoiceBroadcastingRect> rects = new ArrayList<>();

    /**
     * Defaults to 4dp; diameter and dotMargin stay 0 until onDispatchData copies them from the
     * parent.
     */
    public float minWidth;
    public float diameter;
    public float dotMargin;

    public VoiceBroadcastingView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceBroadcastingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceBroadcastingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VoiceBroadcastingView);
        minWidth = ta.getDimension(R.styleable.VoiceBroadcastingView_voiceBroadcastingChildMinWidth, ScreenUtils.dp2px(context, 4));
        ta.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDispatchData(@NonNull MirrorSpeechTitle parent) {
        diameter = parent.getDiameter();
        dotMargin = parent.getDotMargin();
        // With a diameter of 10 px and a minWidth of 4 px this passes 0.3, 5 and 2, and the
        // per-dot values computed below are 0, 1, 2 and 3. Each call appends four more rects, so
        // it is meant to run once.
        animation = new BroadcastAnimation((diameter - minWidth) / 20, diameter / 2, minWidth / 2);
        for (int i = 0; i < 4; i++) {
            RectF rectF = new RectF();
            // With a diameter of 10 and a margin of 15 the lefts are 0, 25, 50 and 75 and the
            // rights 10, 35, 60 and 85; the int casts truncate to whole pixels.
            rectF.left = (int) (i * (dotMargin + diameter));
            rectF.right = (int) (rectF.left + diameter);
            rectF.top = 0;
            rectF.bottom = (int) (rectF.top + diameter);

            VoiceBroadcastingRect voiceIngRect = new VoiceBroadcastingRect(rectF, colors[i],
                    i * (diameter - minWidth) / 6, animation);
            rects.add(voiceIngRect);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // All rects are advanced in one pass before any of them is painted.
        for (VoiceBroadcastingRect rect : rects) {
            rect.onScaleChange();
        }
        for (VoiceBroadcastingRect rect : rects) {
            rect.onDraw(canvas, paint);
        }
        postInvalidateDelayed(45);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (paint != null) {
            // Ignores the parent's measure specs: the width covers four dots and three gaps (85 px
            // in the example above) and the height one diameter.
            int widthSize = (int) (4 * diameter + 3 * dotMargin);
            int heightSize = (int) diameter;
            setMeasuredDimension(widthSize, heightSize);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
