package net.fennora.sytaren.system.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A one-line button whose text that does not fit is cut off with an ellipsis ("omitted") instead
 * of wrapping.
 */
public class OmitButton extends AppCompatButton {

    public OmitButton(Context context) {
        this(context, null);
    }

    public OmitButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public OmitButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
