/*
 * Draws a rounded bar split into equal-width slots, one per item label, and overlays the selected
 * slot with an inset rounded rectangle in the foreground colours. Colours, padding, radius, text
 * size and the item list come from XML attributes, and the colour defaults come from the current
 * map theme. A touch release picks the slot under the finger, and setSelectedIndex picks one in
 * code. Both redraw and notify the listener, and only when the index actually changes.
 * onThemeChange later replaces all four colours and redraws on the UI thread.
 */
package net.sytaren.baidumap.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * A custom view which can select one item of the given items.
 */
public class SwitchButton extends View {
    private static final String TAG = "SwitchButton";
    private Paint mPaint;
    private List<String> mItems = new ArrayList<>();
    private OnItemSelectedListener mOnItemSelectedListener;
    private int mBackgroundColor;
    private int mForegroundColor;
    private int mBackgroundTextColor;
    private int mForegroundTextColor;
    /**
     * Inset of the highlight rectangle from the slot edges and from the top and bottom of the
     * view.
     */
    private float mEdgePadding;
    private float mRadius;
    /**
     * Index into mItems of the highlighted slot; -1 means nothing is highlighted yet, and onDraw
     * then draws only the background and labels.
     */
    private int mSelectedIndex = -1;
    private float mTextSize;

    public SwitchButton(Context context) {
        this(context, null);
        L.d(">>>>>>>>>", "SwitchButton1");
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        L.d(">>>>>>>>>", "SwitchButton3");
        // The theme colours are only fallbacks: a colour attribute set in XML wins over them.
        Theme mapTheme = ThemeManager.get().getMapTheme();
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        mBackgroundColor = arr.getColor(R.styleable.SwitchButton_backgroundColor, mapTheme.color(R.color.b_c_b1));
        mForegroundColor = arr.getColor(R.styleable.SwitchButton_foregroundColor, mapTheme.color(R.color.c_bg2));

        mBackgroundTextColor = arr.getColor(R.styleable.SwitchButton_backgroundTextColor, mapTheme.color(R.color.b_c_t2));
        mForegroundTextColor = arr.getColor(R.styleable.SwitchButton_foregroundTextColor, mapTheme.color(R.color.b_c_t1));

        mEdgePadding = arr.getDimension(R.styleable.SwitchButton_edgePadding, 0f);
        mRadius = arr.getDimension(R.styleable.SwitchButton_radius, 0f);
        // The text size falls back to 40 pixels when the attribute is absent.
        mTextSize = arr.getDimension(R.styleable.SwitchButton_textSize, 40f);

        L.d(TAG, "mBackgroundColor" + mBackgroundColor + " mForegroundColor" + mForegroundColor);
        L.d(TAG, "mEdgePadding" + mEdgePadding + " mRadius" + mRadius + " mTextSize" + mTextSize);

        String items = arr.getString(R.styleable.SwitchButton_items);
        if (!TextUtils.isEmpty(items)) {
            // Labels are separated by semicolons, so "A;B;C" gives three equal slots; String.split
            // drops trailing empty pieces, so "A;B;" gives two.
            String[] split = items.split(";");
            for (String s : split) {
                mItems.add(s);
                L.d(TAG, "item=" + s);
            }
        } else {
            // A single blank item keeps mItems non-empty, which every width-per-item division in
            // drawing and touch handling relies on.
            mItems.add(" ");
        }

        // Recycling must come after the last attribute read, since the TypedArray cannot be used
        // afterwards.
        arr.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(mTextSize);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        L.d(">>>>>>>>>", "SwitchButton2");
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are used whatever the measure mode, so the view fills the size its parent
        // offers.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(),mRadius, mRadius, mPaint);

        mPaint.setColor(mBackgroundTextColor);
        for (int i = 0; i < mItems.size(); i++) {
            drawTextAtIndex(canvas, i);
        }

        // Slot bounds use integer division: width 300 with 3 items and index 1 gives left 100 and
        // right 200.
        int left = mSelectedIndex * getWidth() / mItems.size();
        int right = (mSelectedIndex + 1) * getWidth() / mItems.size();

        if (mSelectedIndex > -1 && mSelectedIndex < mItems.size()) {
            mPaint.setColor(mForegroundColor);
            // The highlight is shrunk by mEdgePadding on every side, so with padding 4 the example
            // slot becomes 104 to 196. Its corner radius is reduced by the same amount so the
            // inner curve follows the outer one.
            canvas.drawRoundRect(left + mEdgePadding, mEdgePadding, right - mEdgePadding , getHeight() - mEdgePadding,mRadius - mEdgePadding, mRadius - mEdgePadding, mPaint);
            mPaint.setColor(mForegroundTextColor);
            // The selected label is redrawn over the highlight in the foreground text colour,
            // since the highlight covered the first pass.
            drawTextAtIndex(canvas, mSelectedIndex);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for ACTION_DOWN, through the break, keeps this view receiving the
                // rest of the gesture, including ACTION_UP.
                break;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                // The slot is x divided by the integer slot width: x 250 on a 300-wide view with 3
                // items gives 250 / 100 = 2.
                int selectedIndex = (int) (event.getX() / (getWidth() / mItems.size()));
                // Re-tapping the selected slot, or releasing outside the view, neither redraws nor
                // calls the listener.
                if (selectedIndex != mSelectedIndex && selectedIndex >= 0 && selectedIndex < mItems.size()) {
                    mSelectedIndex = selectedIndex;
                    L.d(TAG, "mSelectedIndex=" + mSelectedIndex);
                    invalidate();
                    if (mOnItemSelectedListener != null) {
                        mOnItemSelectedListener.onItemSelected(mSelectedIndex);
                    }
                } else {
                    L.d(TAG, "invalid index = " + selectedIndex);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        // The listener fires for programmatic changes too, so callers reacting to it will also see
        // their own setSelectedIndex calls.
        if (index != mSelectedIndex && index >= 0 && index <= mItems.size() - 1) {
            mSelectedIndex = index;
            invalidate();
            if (mOnItemSelectedListener != null) {
                mOnItemSelectedListener.onItemSelected(mSelectedIndex);
            }
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    private void drawTextAtIndex(Canvas canvas, int index) {
        // The centre is the midpoint of the slot bounds: width 300, 3 items, index 1 gives (100 +
        // 200) / 2 = 150.
        int center = (index * getWidth() / mItems.size() + (index + 1) * getWidth() / mItems.size()) / 2;

        String text = mItems.get(index);
        Rect bounds = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting bounds.left and bounds.top converts from glyph bounds to the drawing origin.
        // Because bounds.top is negative above the baseline, the baseline moves down by the text's
        // ascent and the glyphs end up centred vertically in the view.
        canvas.drawText(text, center - bounds.width() / 2f - bounds.left, getHeight() / 2 - bounds.height() / 2f - bounds.top, mPaint);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public void onThemeChange(Theme mapTheme) {
        mBackgroundColor = mapTheme.color(R.color.b_c_search_bg);
        mForegroundColor = mapTheme.color(R.color.b_c_bg);
        mBackgroundTextColor = mapTheme.color(R.color.b_c_t2);
        mForegroundTextColor = mapTheme.color(R.color.b_c_t1);

        // Posting the invalidate lets this be called from a non-UI thread.
        post(this::invalidate);
    }
}
