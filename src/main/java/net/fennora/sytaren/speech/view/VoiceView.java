/*
 * Shows a microphone button over a mirrored bar meter of recent input volume, with a spinning
 * image for the recognizing phase. Callers feed volume through recordingVoice, which shifts a
 * six-slot history in waveHeights and redraws the inner RateView; recognizingVoice swaps the bars
 * for the spinner, and recognizeEnd returns to the bars at idle height. RateView.onMeasure writes
 * viewWidth, viewHeight and waveOffset on this outer view and resets the history, so bar sizes
 * depend on a measure pass having run. Mic taps reach the registered listener only while
 * voiceClickable is true.
 */
package net.fennora.sytaren.speech.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class VoiceView extends FrameLayout {
    /**
     * Set only by RateView.onMeasure; zero before the first measure, which makes recordingVoice
     * produce zero-height bars.
     */
    public int viewWidth;
    public int viewHeight;

    public ImageView recognizeImage;
    public ImageView micImage;
    public RateView rateView;

    /**
     * Half-heights of the six bar pairs, newest sample at index 0 (the innermost pair) and oldest
     * at index 5 (the outer edges).
     */
    public float[] waveHeights = new float[]{0, 0, 0, 0, 0, 0};
    /**
     * Idle half-height from RateView.onMeasure; for width 756 it is 118 × (1 − 0.89830506) ≈ 12,
     * the same value recordingVoice gives for volume 0.
     */
    public float waveOffset;
    public OnVoiceViewClickListener clickListener;
    public boolean voiceClickable = true;

    public VoiceView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public final void setupViews() {
        rateView = new RateView(getContext(), null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        addView(rateView, params);

        // Both images are sized as fractions of this one dimension, about 28% for the spinner and
        // 19% for the mic, and every child is centred so they stack over the bars.
        int size = (int) getContext().getResources().getDimension(R.dimen.x380);

        LayoutParams recognizeParams = new LayoutParams(
                (int) (0.2777778f * size),
                (int) (0.2777778f * size));
        recognizeParams.gravity = Gravity.CENTER;
        recognizeImage = new ImageView(getContext());
        // Hidden until recognizingVoice shows it.
        recognizeImage.setVisibility(GONE);
        addView(recognizeImage, recognizeParams);

        micImage = new ImageView(getContext());
        micImage.setImageResource(R.drawable.speech_mac);
        LayoutParams paramsMac = new LayoutParams((int) (0.18518518f * size), (int) (0.18518518f * size));
        paramsMac.gravity = Gravity.CENTER;
        addView(micImage, paramsMac);
        micImage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Taps are dropped when no listener is set or setVoiceViewOnclickable(false) was
                // called.
                if (clickListener != null && voiceClickable) {
                    clickListener.OnVoiceViewClick();
                }
            }
        });
    }

    /**
     * Volume 0 brings the bars back, stops the spinner and pushes the idle height into the
     * history.
     */
    public void recognizeEnd() {
        recordingVoice(0);
    }

    public void recognizingVoice() {
        L.i("VoiceView", "----recognizingVoice----");
        // Everything below, including the wave reset, runs only when recognizeImage exists.
        if (null != recognizeImage) {
            recognizeImage.setVisibility(VISIBLE);
            recognizeImage.setImageResource(R.drawable.voice_recognize);
            // One full turn every 3 seconds around the image centre, repeating until
            // recordingVoice clears the animation.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(3000);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setFillAfter(true);
            recognizeImage.startAnimation(rotate);
            // Flattening every slot to waveOffset makes the bars reappear at idle height instead
            // of the levels from before recognition.
            waveHeights[5] = waveOffset;
            waveHeights[4] = waveOffset;
            waveHeights[3] = waveOffset;
            waveHeights[2] = waveOffset;
            waveHeights[1] = waveOffset;
            waveHeights[0] = waveOffset;
            if (null != rateView) {
                rateView.invalidate();
                rateView.setVisibility(GONE);
            }
        }
    }

    public void recordingVoice(int volume) {
        if (null != rateView) {
            rateView.setVisibility(VISIBLE);
        }
        if (null != recognizeImage) {
            recognizeImage.clearAnimation();
            recognizeImage.setVisibility(GONE);
        }

        // Volume is scaled against 30: with viewWidth 756, height is 236, base 12 and the top 52,
        // so volume 15 gives 12 + 40 × 0.5 = 32; volumes above 30 go past 52 and negative ones
        // fall below 12.
        float percent = ((float) volume) / 30;
        float height = viewWidth * 0.3121693f;
        float base = height * 0.050847456f;
        // Shifted from the oldest slot inward so each slot takes its neighbour's old value before
        // slot 0 is overwritten; the int cast truncates the new height.
        waveHeights[5] = waveHeights[4];
        waveHeights[4] = waveHeights[3];
        waveHeights[3] = waveHeights[2];
        waveHeights[2] = waveHeights[1];
        waveHeights[1] = waveHeights[0];
        waveHeights[0] = (int) (base + (height * 0.22033899f - base) * percent);
        if (null != rateView) {
            rateView.invalidate();
        }
    }

    public void setOnClickListenerVoice(OnVoiceViewClickListener listener) {
        this.clickListener = listener;

    }

    public void setVoiceViewOnclickable(boolean canClicke) {
        this.voiceClickable = canClicke;
    }


    public interface OnVoiceViewClickListener {
        void OnVoiceViewClick();
    }

    /**
     * A non-static inner class, so it reads the outer view's size fields and waveHeights directly.
     */
    public class RateView extends View {

        public Paint paint;

        public RateView(Context context) {
            this(context, null);
        }

        public RateView(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            // The bar color is read from the phone theme once, at construction.
            paint.setColor(ThemeManager.get().getPhoneTheme().color(R.color.C_Text_Focus));
        }

        @Override
        public void onDraw(@NonNull Canvas canvas) {
            // Each bar spans viewHeight / 2 ± its waveHeights entry, growing up and down from the
            // centre line; viewHeight / 2 is integer division.
            float topA = viewHeight / 2 - waveHeights[0];
            float topB = viewHeight / 2 - waveHeights[1];
            float topC = viewHeight / 2 - waveHeights[2];
            float topD = viewHeight / 2 - waveHeights[3];
            float topE = viewHeight / 2 - waveHeights[4];
            float topF = viewHeight / 2 - waveHeights[5];
            float bottomA = topA + waveHeights[0] * 2;
            float bottomB = topB + waveHeights[1] * 2;
            float bottomC = topC + waveHeights[2] * 2;
            float bottomD = topD + waveHeights[3] * 2;
            float bottomE = topE + waveHeights[4] * 2;
            float bottomF = topF + waveHeights[5] * 2;

            // For width 756 a bar is 15 wide and a gap 28, so pair A starts at 5 × 28 + 5 × 15 =
            // 215 and pair F touches both edges; each right bar mirrors its left one by
            // subtracting the x range from viewWidth.
            float width = viewWidth * 0.01984127f;
            float margin = viewWidth * 0.037037037f;

            canvas.drawRect(margin * 5 + width * 5, topA, margin * 5 + width * 6, bottomA, paint);
            canvas.drawRect(viewWidth - (margin * 5 + width * 6), topA, viewWidth - (margin * 5 + width * 5), bottomA, paint);

            canvas.drawRect(margin * 4 + width * 4, topB, margin * 4 + width * 5, bottomB, paint);
            canvas.drawRect(viewWidth - (margin * 4 + width * 5), topB, viewWidth - (margin * 4 + width * 4), bottomB, paint);

            canvas.drawRect(margin * 3 + width * 3, topC, margin * 3 + width * 4, bottomC, paint);
            canvas.drawRect(viewWidth - (margin * 3 + width * 4), topC, viewWidth - (margin * 3 + width * 3), bottomC, paint);

            canvas.drawRect(margin * 2 + width * 2, topD, margin * 2 + width * 3, bottomD, paint);
            canvas.drawRect(viewWidth - (margin * 2 + width * 3), topD, viewWidth - (margin * 2 + width * 2), bottomD, paint);


            canvas.drawRect(margin + width, topE, margin + width * 2, bottomE, paint);
            canvas.drawRect(viewWidth - (margin + width * 2), topE, viewWidth - (margin + width), bottomE, paint);

            canvas.drawRect(viewWidth * 0, topF, viewWidth * 0 + width, bottomF, paint);
            canvas.drawRect(viewWidth - width, topF, viewWidth, bottomF, paint);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width, height;

            //Measure Width
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);

            // 756 by 236 is the size used when the parent leaves it open; AT_MOST takes the
            // smaller of that and the offered size.
            if (widthMode == MeasureSpec.EXACTLY) {
                //Must be this size
                width = widthSize;
            } else if (widthMode == MeasureSpec.AT_MOST) {
                //Can't be bigger than...
                width = Math.min(756, widthSize);
            } else {
                //Be whatever you want
                width = 756;
            }
            viewWidth = width;

            //Measure Height
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);

            if (heightMode == MeasureSpec.EXACTLY) {
                //Must be this size
                height = heightSize;
            } else if (heightMode == MeasureSpec.AT_MOST) {
                //Can't be bigger than...
                height = Math.min(236, heightSize);
            } else {
                //Be whatever you want
                height = 236;
            }
            viewHeight = height;

            setMeasuredDimension(viewWidth, viewHeight);
            // Each measure pass recomputes waveOffset and resets all six bars to it, discarding
            // any volume history recorded earlier.
            waveOffset = viewWidth * 0.3121693f / 2 - viewWidth * 0.3121693f / 2 * 0.89830506f;
            waveHeights[5] = waveOffset;
            waveHeights[4] = waveOffset;
            waveHeights[3] = waveOffset;
            waveHeights[2] = waveOffset;
            waveHeights[1] = waveOffset;
            waveHeights[0] = waveOffset;
        }
    }

}
