/*
 * Image view that draws its bitmap unscaled at the origin. On top of it, it draws a filled arc in
 * the level color across the bottom of the view's oval and the text "LV n" centred in the bottom
 * third. onSizeChanged sizes both rectangles from the view size. setImageResource scales the
 * decoded resource to those rectangles, so it needs the view to have been laid out with a non-zero
 * size first.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import net.fennora.sytaren.utils.L;

/**
 * 等级View
 */
public class LevelIconImageView extends AppCompatImageView {

    public Bitmap bitmap;
    public RectF bitmapRect = new RectF();
    public RectF levelRect = new RectF();
    public Paint paint;
    public String levelText;
    /**
     * Opaque teal used for the arc until setLevelBgColor replaces it.
     */
    public int levelBgColor = Color.argb(255, 1, 208, 214);

    public LevelIconImageView(@NonNull Context context) {
        this(context, null);
    }

    public LevelIconImageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelIconImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, bitmapRect.left, bitmapRect.top, null);
            paint.setColor(levelBgColor);
            // Angles run clockwise from 3 o'clock, so 22.5° plus a 135° sweep covers the bottom of
            // the oval centred on 6 o'clock. Because useCenter is false and the paint uses the
            // default fill style, the segment between the arc and its chord is filled.
            canvas.drawArc(bitmapRect, 22.5f, 135f, false, paint);
            canvas.save();
            // Shifts the origin to levelRect's top: with h = 120, levelRect spans 80–120, so the
            // translation is 120 − 40 = 80.
            canvas.translate(0, bitmapRect.height() - levelRect.height());
            paint.setColor(Color.WHITE);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Places the baseline so the text's top-to-bottom extent is vertically centred in
            // levelRect's height.
            float baseline = levelRect.height() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
            if (levelText != null) {
                canvas.drawText(levelText, levelRect.width() / 2, baseline, paint);
            }
            canvas.restore();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        bitmapRect.left = 0;
        bitmapRect.top = 0;
        bitmapRect.right = w;
        bitmapRect.bottom = h;
        levelRect.left = 0;
        // h * 4 is integer math before the float division; for example, h = 90 gives 360 / 6f =
        // 60, the top of the bottom third.
        levelRect.top = h * 4 / 6f;
        levelRect.right = w;
        levelRect.bottom = h;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        Bitmap altBitmap =  BitmapFactory.decodeResource(getResources(), resId);
        // Scales to the current view size; createScaledBitmap rejects a width or height of 0,
        // which is what these are before the first onSizeChanged.
        bitmap = Bitmap.createScaledBitmap(altBitmap,(int)bitmapRect.width(),(int)bitmapRect.height(),false);
        // The decoded original is released once the scaled copy exists, unless scaling returned
        // the original itself. The log after it only prints the reference.
        if (altBitmap != bitmap) {
            altBitmap.recycle();
        }

        L.e("Bitmap", "LevelIconImageView setImageResource recycle " + altBitmap);
        invalidate();
    }

    public void setLevel(int level) {
        // This only stores the text and does not call invalidate, so it shows on the next redraw,
        // for example the one triggered by setImageBitmap or setLevelBgColor.
        levelText = String.format("LV %s", level);
    }

    public void setLevelBgColor(int levelBgColor) {
        this.levelBgColor = levelBgColor;
        invalidate();
    }
}
