/*
 * Draws a GPS signal indicator: a strong or weak icon followed by the character 强 or 弱, chosen by
 * whether the last satellite count is at least four. The constructor loads the bitmaps, sizes and
 * colours once. onSizeChanged records the height used to centre both the icon and the text
 * vertically. onUpdateSatellite stores a new count and requests a redraw.
 */
package net.fennora.sytaren.navi.driver.view.child;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.R;

/**
 * 信号强弱
 */
public class NavigationGpsSatelliteView extends View {

    public int textMargin;
    public int textSize;
    public TextPaint textPaint;
    public int viewHeight;
    public int satellites;
    public int normalColor;
    public int weakColor;
    public Bitmap strongBitmap;
    public Bitmap weakBitmap;
    public int bitmapWidth;
    public int bitmapHeight;

    public NavigationGpsSatelliteView(Context context) {
        this(context, null);
    }

    public NavigationGpsSatelliteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationGpsSatelliteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadResources();
        loadColors();
    }

    public final void loadColors() {
        Resources res = getResources();
        this.normalColor = res.getColor(R.color.gps_color_nor);
        this.weakColor = res.getColor(R.color.gps_color_weak);
    }

    /**
     * Both bitmaps are scaled to the size of the strong icon, so one width and height hold for
     * whichever icon is drawn. The text starts textMargin pixels after that width.
     */
    public final void loadResources() {
        this.textMargin = (int) getResources().getDimension(R.dimen.x8);
        this.textSize = (int) getResources().getDimension(R.dimen.x36);
        if (this.textPaint == null) {
            this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        }
        this.textPaint.setTextSize(this.textSize);
        this.strongBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_gps_strong);
        this.weakBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_gps_weak);
        this.bitmapWidth = this.strongBitmap.getWidth();
        this.bitmapHeight = this.strongBitmap.getHeight();
        this.strongBitmap = Bitmap.createScaledBitmap(this.strongBitmap, this.bitmapWidth, this.bitmapHeight, true);
        this.weakBitmap = Bitmap.createScaledBitmap(this.weakBitmap, this.bitmapWidth, this.bitmapHeight, true);
    }

    public int getSatellites() {
        return satellites;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // viewHeight / 2 is integer division done before the float conversion. viewHeight stays 0
        // until onSizeChanged has run.
        float textY = viewHeight / 2;
        // ascent is negative, so subtracting the mean of descent and ascent moves the baseline
        // down and centres the glyphs. With viewHeight 60, ascent -33 and descent 9, extraY is -12
        // and the baseline falls at 42.
        float extraY = (textPaint.descent() + textPaint.ascent()) / 2;
        int intY = (int) (textY - extraY);
        // Any count below four counts as weak, including 0.
        if (satellites < 4) {
            textPaint.setColor(weakColor);
            canvas.drawBitmap(weakBitmap, 0, (viewHeight - bitmapHeight) / 2F, null);
            canvas.drawText("弱", bitmapWidth + textMargin, intY, textPaint);
        } else {
            textPaint.setColor(normalColor);
            canvas.drawBitmap(strongBitmap, 0, (viewHeight - bitmapHeight) / 2F, null);
            canvas.drawText("强", bitmapWidth + textMargin, intY, textPaint);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        viewHeight = h;
        super.onSizeChanged(w, h, oldWidth, oldHeight);
    }

    public void onUpdateSatellite(int satellite) {
        this.satellites = satellite;
        invalidate();
    }

}
