/*
 * Draws a setting tile as a background drawable with a centered label, choosing both from three
 * looks: unchecked, checked or disabled, with disabled taking precedence over checked. Clicks
 * toggle the checked state and report it through OnCheckedChangeListener only while the view's own
 * enabled flag is set. setChecked and setEnabled only store the value and redraw, without
 * notifying. Drawables and colors are resolved once at construction, the colors from the current
 * phone theme.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * navigation setting item view
 */
public class NavigationSettingItemView extends View implements Checkable {

    public Paint textPaint;
    public Drawable[] stateDrawables;

    public int[] stateColors;
    public CharSequence text;
    /**
     * The view's own enabled flag, separate from View's enabled state; setEnabled below stores it
     * without calling super, so clicks still arrive and the click handler checks this flag.
     */
    public boolean enabled;
    public boolean checked;
    public OnCheckedChangeListener onCheckedChangeListener;
    public Paint selectedPaint;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    public NavigationSettingItemView(Context context) {
        this(context, null);
    }

    public NavigationSettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NavigationSettingItemView,
                defStyle, 0);
        // The label must be set, since onDraw calls toString on it.
        text = a.getText(R.styleable.NavigationSettingItemView_text);
        // Defaults to false, so without isEnable in XML the view draws its disabled look and
        // ignores clicks until setEnabled(true) is called.
        enabled = a.getBoolean(R.styleable.NavigationSettingItemView_isEnable, false);
        a.recycle();
        initResources();
        setupClickListener();
    }

    public final void initResources() {
        Drawable[] sd = new Drawable[3];
        Resources res = getResources();
        // Colors are taken from the theme current at construction and are not read again later.
        Theme theme = ThemeManager.get().getPhoneTheme();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimension(R.dimen.x42));
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // backgrounds: 0-unchecked, 1-checked, 2-disabled
        sd[0] = res.getDrawable(R.drawable.btn_unselected);
        sd[1] = res.getDrawable(R.drawable.btn_selected);
        sd[2] = res.getDrawable(R.drawable.btn_usable);
        stateDrawables = sd;
        // text colors: 0-unchecked, 1-checked, 2-disabled
        stateColors = new int[]{
                theme.color(R.color.C_Text_Scend),
                theme.color(R.color.C_Text_Focus),
                theme.color(R.color.C_Text_Fade)
        };

        // unchecked by default
        checked = false;
    }

    public final void setupClickListener() {
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (enabled) {
                    toggle();
                    // The listener hears only about user clicks; setChecked called from code does
                    // not notify it.
                    if (onCheckedChangeListener != null) {
                        onCheckedChangeListener.onCheckedChanged(NavigationSettingItemView.this, checked);
                    }
                }
            }
        });
    }


    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Implement this to do your drawing.
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable;
        if (enabled) {
            if (checked) {
                drawable = stateDrawables[1];
                textPaint.setColor(stateColors[1]);
                selectedPaint.setColorFilter(null);
            } else {
                drawable = stateDrawables[0];
                textPaint.setColor(stateColors[0]);
            }
        } else {
            drawable = stateDrawables[2];
            textPaint.setColor(stateColors[2]);
        }
        // With center alignment, the x passed to drawText is the label's midpoint, so centerX
        // centers the label horizontally.
        textPaint.setTextAlign(Paint.Align.CENTER);
        Rect destBounds = new Rect(0, 0, getWidth(), getHeight());
        Rect textBounds = new Rect();
        textPaint.getTextBounds(text.toString(), 0, text.toString().length(), textBounds);
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centers the text vertically using font metrics: for a 100 px tall view with top −40 and
        // bottom 10, the baseline is (100 − 10 + 40) / 2 = 65, which leaves 25 px above the top
        // metric and 25 px below the bottom metric.
        int baseline = (destBounds.bottom + destBounds.top
                - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
        // The background always fills the whole view.
        drawable.setBounds(destBounds);
        drawable.draw(canvas);
        canvas.drawText(text.toString(), destBounds.centerX(), baseline, textPaint);
    }
}
