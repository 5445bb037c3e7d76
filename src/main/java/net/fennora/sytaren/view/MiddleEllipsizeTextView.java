/*
 * A TextView that remembers the full text passed to setText and displays a shortened copy. When
 * the text plus a fixed endText does not fit inside the padded width, characters are dropped from
 * the end of the text and the ellipsis hint is placed before endText. The width is only known
 * after layout, so setText shortens only when a width already exists. A one-shot global layout
 * listener, installed at construction, rebuilds the text once after the first layout. The hint,
 * the end text and a trailing-space flag come from XML attributes; the defaults are "..." and an
 * empty end text.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import net.fennora.sytaren.common.R;

/**
 * 文本过长时截断并拼接省略标记，末尾保留自定义的 endText
 * 例如 endText 为 123
 * 显示效果： aaaaaa... 123
 */
public class MiddleEllipsizeTextView extends AppCompatTextView {
    /**
     * Always the unshortened text, so each rebuild starts from the full content rather than from
     * an already shortened copy.
     */
    public CharSequence originalText;
    public TextView.BufferType bufferType = BufferType.NORMAL;

    public String ellipsisHint;
    public String endText;
    /**
     * Taken from the layout width, then replaced by the view width minus padding before each fit.
     */
    public int availableWidth = 0;
    public boolean showBlank = false;

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The raw text and buffer type are stored so the layout listener can rebuild the display
        // from them later.
        this.originalText = text;
        this.bufferType = type;
        super.setText(buildEllipsizedText(), type);
    }

    public MiddleEllipsizeTextView(Context context) {
        super(context);
        initView();
    }

    public MiddleEllipsizeTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
        initView();
    }

    public MiddleEllipsizeTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet);
        initView();
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.MiddleEllipsizeTextView);
            if (array != null) {
                // Only attributes actually set in XML are visited; any other field keeps the
                // default applied in initView.
                int n = array.getIndexCount();
                for (int i = 0; i < n; i++) {
                    int attr = array.getIndex(i);
                    if (attr == R.styleable.MiddleEllipsizeTextView_arr_EllipsisHint) {
                        ellipsisHint = array.getString(attr);
                    } else if (attr == R.styleable.MiddleEllipsizeTextView_arr_endText) {
                        endText = array.getString(attr);
                    } else if (attr == R.styleable.MiddleEllipsizeTextView_arr_show_blank) {
                        showBlank = array.getBoolean(attr, false);
                    }
                }

                array.recycle();
            }
        }
    }

    private void initView() {
        // A missing or empty hint falls back to "...". endText is replaced only when it is null,
        // so an explicit empty string stays empty.
        if (TextUtils.isEmpty(ellipsisHint)) {
            this.ellipsisHint = "...";
        }
        if (endText == null) {
            this.endText = "";
        }
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so it runs only once. Later changes in width
                // do not shorten the text again unless setText is called.
                MiddleEllipsizeTextView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Calls super.setText directly so that originalText is not overwritten by the
                // shortened text.
                MiddleEllipsizeTextView.super.setText(peekEllipsizedText(MiddleEllipsizeTextView.this), getBufferType(MiddleEllipsizeTextView.this));
            }
        });
    }

    public final CharSequence buildEllipsizedText() {
        if (TextUtils.isEmpty(originalText)) {
            return originalText;
        }
        Layout layout = this.getLayout();
        if (layout != null) {
            this.availableWidth = layout.getWidth();
        }

        // With no width available, the text is shown unchanged; it is shortened only on a later
        // setText or by the first-layout listener.
        if (this.availableWidth <= 0 && this.getWidth() == 0) {
            return originalText;
        } else {
            String ellipsizedFullText = originalText.toString();
            if (showBlank) {
                // The space goes after the text and before endText, and it is counted in the width
                // measurement.
                ellipsizedFullText = originalText+" ";
            }
            this.availableWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
            Paint paint = this.getPaint();
            double ellipsisWidth = paint.measureText(ellipsisHint);
            int ellipsisLength = ellipsizedFullText.length();

            SpannableStringBuilder ellipsizedSpannable = new SpannableStringBuilder();
            // Adding 0.5 before the int cast rounds the measured width to the nearest pixel.
            int textWidth = (int) (paint.measureText(ellipsizedFullText + endText) + 0.5);
            if (textWidth >= this.availableWidth) {
                // index counts the characters dropped from the end. Each pass measures the kept
                // prefix plus endText plus the hint. For example, with 20 characters where 15 fit,
                // the loop stops at index 5. If nothing fits, index reaches the full length and
                // only the hint and endText remain.
                int index = 0;

                int width;
                // 从末尾逐字截断，直到 截断文本 + endText + 省略标记 放得下
                for (width = (int) (paint.measureText(ellipsizedFullText.subSequence(0, ellipsisLength) + endText) + 0.5 + ellipsisWidth); width > this.availableWidth && index < ellipsisLength; width = (int) (paint.measureText(ellipsizedFullText.subSequence(0, ellipsisLength - index) + endText) + 0.5 + ellipsisWidth)) {
                    ++index;
                }

                ellipsizedSpannable.append(ellipsizedFullText.subSequence(0, ellipsisLength - index));
                // Reusing the variable lets the shared append below add the hint instead of the
                // whole text; text that fits skips this step and is appended in full.
                ellipsizedFullText = this.ellipsisHint;
            }

            ellipsizedSpannable.append(ellipsizedFullText);
            ellipsizedSpannable.append(endText);
            return ellipsizedSpannable;
        }
    }

    public static CharSequence peekEllipsizedText(MiddleEllipsizeTextView middleEllipsizeTextView) {
        return middleEllipsizeTextView.buildEllipsizedText();
    }

    public static BufferType getBufferType(MiddleEllipsizeTextView middleEllipsizeTextView) {
        return middleEllipsizeTextView.bufferType;
    }
}
