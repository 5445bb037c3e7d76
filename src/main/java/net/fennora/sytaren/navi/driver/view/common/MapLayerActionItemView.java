/*
 * Draws one layer-menu item by hand: an icon centred horizontally in a fixed-height top band, with
 * one line of text centred in the height left below it. The icon and text come from XML attributes
 * at construction, and the onUpdate methods can replace them later, each one redrawing. The view
 * size is cached in onSizeChanged and the icon size comes from the drawable's intrinsic
 * dimensions; onDraw reads only these cached values, so a draw before the first size pass uses
 * zeros.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import net.fennora.sytaren.navi.R;

/**
 * 图层按钮ItemView
 */
public class MapLayerActionItemView extends View {
    public Paint paint;

    public Drawable icon;
    public String text;

    public int viewWidth;
    public int viewHeight;

    public int iconAreaHeight;
    public int iconWidth;
    public int iconHeight;

    public MapLayerActionItemView(@NonNull Context context) {
        this(context, null);
    }

    public MapLayerActionItemView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapLayerActionItemView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read with defStyleAttr as the default style and no default resource.
        // Either attribute may be absent, which leaves icon or text null, and onDraw then skips
        // it.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MapLayerActionItemView, defStyleAttr, 0);
        try {
            icon = typedArray.getDrawable(R.styleable.MapLayerActionItemView_src);
            text = typedArray.getString(R.styleable.MapLayerActionItemView_text);
        } finally {
            typedArray.recycle();
        }
        // Both run after the attributes are read, and onDraw relies on paint being non-null.
        initIconArea();
        initPaint();
    }

    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.font_size_x32));
        paint.setColor(getResources().getColor(R.color.general_map_font_main_un_checked));
    }

    public final void initIconArea() {
        // Height of the top band that holds the icon; the text is laid out in the rest of the view
        // below it.
        iconAreaHeight = (int) getResources().getDimension(R.dimen.x130);
    }

    /**
     * 绘制
     */
    @Override
    public void onDraw(@NonNull Canvas canvas) {
        // 绘制icon
        int left = (viewWidth - iconWidth) / 2;
        // Centres the icon in its band. For example, a view width of 200 with an 80-wide icon
        // gives left 60, and a 130 band with a 64-tall icon gives top 33.
        int top = (iconAreaHeight - iconHeight) / 2;
        int right = left + iconWidth;
        int bottom = top + iconHeight;
        if (icon != null) {
            icon.setBounds(left, top, right, bottom);
            icon.draw(canvas);
        }

        // 绘制文字
        canvas.translate(0, iconAreaHeight);
        // After the translate above, y is measured from the bottom of the icon band.
        if (text != null) {
            float textWidth = paint.measureText(text);
            float x = (viewWidth - textWidth) / 2;
            // Baseline that centres the text vertically in the lower band. Ascent is negative, so
            // subtracting half of ascent plus descent moves the baseline down: a 200 view, 130
            // band, ascent -30 and descent 8 give 35 + 11 = 46.
            float y = (viewHeight - iconAreaHeight) / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        if (icon != null) {
            // The intrinsic size is read here only if an icon exists at layout time; otherwise the
            // size stays as it was until onUpdateDrawable sets it.
            iconWidth = icon.getIntrinsicWidth();
            iconHeight = icon.getIntrinsicHeight();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * 更新icon
     * @param iconRes icon的资源ID
     */
    public void onUpdateDrawable(@DrawableRes int iconRes) {
        // The sizes are refreshed here directly, because onSizeChanged runs only when the view's
        // own size changes.
        icon = getResources().getDrawable(iconRes);
        iconWidth = icon.getIntrinsicWidth();
        iconHeight = icon.getIntrinsicHeight();
        invalidate();
    }

    /**
     * 更新文本
     * @param textRes 文本的资源ID
     */
    public void onUpdateText(@StringRes int textRes) {
        text = getResources().getString(textRes);
        invalidate();
    }

    /**
     * 更新文字颜色
     * @param color 文字颜色
     */
    public void onUpdateTextColor(@ColorInt int color) {
        // Replaces the colour set in initPaint; the text colour changes nowhere else.
        paint.setColor(color);
        invalidate();
    }
}
