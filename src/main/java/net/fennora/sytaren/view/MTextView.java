package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A multi-line text view for long mixed Chinese/Latin text (e.g. a group notice): the text wraps
 * at any character, not only at spaces, so lines end flush.
 */
public class MTextView extends AppCompatTextView {

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the text, broken at any character (a zero-width space after each one lets the line
     * break anywhere).
     */
    public void setMText(@Nullable CharSequence text) {
        if (text == null) {
            setText("");
            return;
        }
        StringBuilder breakable = new StringBuilder(text.length() * 2);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            breakable.append(c);
            if (c != '\n' && !Character.isHighSurrogate(c)) {
                breakable.append('\u200B');
            }
        }
        setText(breakable);
    }
}
