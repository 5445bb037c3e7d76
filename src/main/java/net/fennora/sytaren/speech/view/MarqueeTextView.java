package net.fennora.sytaren.speech.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of recognised or prompted text that scrolls when it is too long, without needing focus.
 * A hint (type 1) keeps scrolling; a result (type 2) scrolls through once.
 */
public class MarqueeTextView extends AppCompatTextView {
    public static final int TYPE_TIPS = 1;
    public static final int TYPE_RESULT = 2;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setHorizontallyScrolling(true);
    }

    public void setScrollText(String text, int type) {
        setMarqueeRepeatLimit(type == TYPE_TIPS ? -1 : 1);
        setText(text);
        setSelected(true);
    }

    /**
     * The marquee of a TextView only runs while it is focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
