/*
 * A checkable item for the route-strategy menu, drawn by hand: an icon centred in a fixed top
 * band, with text centred below. The checked flag drives drawing: when it is set, the icon is
 * tinted and the text uses the checked colour; otherwise the icon is untinted and the text uses
 * the unchecked colour. A click toggles the flag and then reports the new value to the registered
 * listener. Calling setChecked from code redraws without notifying that listener.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;

public class MapPathStrategyItemView extends View implements Checkable {
    public Paint paint;

    public Drawable icon;
    public String text;

    public int viewWidth;
    public int viewHeight;

    public int iconAreaHeight;
    public int iconWidth;
    public int iconHeight;

    public int uncheckedColor;
    public int checkedColor;

    public boolean checked;
    public OnCheckedChangeListener checkedChangeListener;

    public MapPathStrategyItemView(@NonNull Context context) {
        this(context, null);
    }

    public MapPathStrategyItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapPathStrategyItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Either attribute may be missing, which leaves icon or text null; onDraw skips whichever
        // is null.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MapPathStrategyItemView, defStyleAttr, 0);
        try {
            icon = typedArray.getDrawable(R.styleable.MapPathStrategyItemView_src);
            text = typedArray.getString(R.styleable.MapPathStrategyItemView_text);
        } finally {
            typedArray.recycle();
        }
        initPaint();
        // toggle runs first, so the listener receives the state after the change.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                toggle();
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(checked);
                }
            }
        });
    }

    public final void initPaint() {
        // Default colours; onUpdateColor replaces them as a pair.
        uncheckedColor = Color.rgb(75, 75, 75);
        checkedColor = Color.rgb(30, 160, 255);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.font_size_x32));
        // The icon band height is also set here, so onDraw depends on initPaint having run.
        iconAreaHeight = (int) getResources().getDimension(R.dimen.x130);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Redraws only on a real change; passing the current value does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        int left = (viewWidth - iconWidth) / 2;
        int top = (iconAreaHeight - iconHeight) / 2;
        int right = left + iconWidth;
        int bottom = top + iconHeight;
        if (icon != null) {
            icon.setBounds(left, top, right, bottom);
            if (checked) {
                // SRC_IN keeps the icon's shape but replaces its colours with checkedColor.
                // Clearing the filter when unchecked restores the drawable's own colours, and both
                // branches are needed because a colour filter stays on the drawable between draws.
                icon.setColorFilter(checkedColor, PorterDuff.Mode.SRC_IN);
            } else {
                icon.setColorFilter(null);
            }
            icon.draw(canvas);
        }

        // 绘制文字
        canvas.translate(0, iconAreaHeight);
        if (text != null) {
            // The colour is chosen on every draw rather than at toggle time, so onUpdateColor and
            // setChecked only need to invalidate.
            paint.setColor(checked ? checkedColor : uncheckedColor);
            float textWidth = paint.measureText(text);
            float x = (viewWidth - textWidth) / 2;
            // Centres the text vertically in the height below the icon band, measured from the
            // band's bottom after the translate.
            float y = (viewHeight - iconAreaHeight) / 2 - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(text, x, y, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        if (icon != null) {
            // The intrinsic icon size is read only here, so until a size pass runs the icon is
            // drawn with zero size.
            iconWidth = icon.getIntrinsicWidth();
            iconHeight = icon.getIntrinsicHeight();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void onUpdateColor(@ColorInt int uncheckedColor, @ColorInt int checkedColor) {
        this.uncheckedColor = uncheckedColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    /**
     * Called only after a user click, with the new checked value.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
