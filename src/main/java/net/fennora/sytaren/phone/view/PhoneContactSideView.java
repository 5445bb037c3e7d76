/*
 * Draws a horizontal index bar with 28 labels in equal-width slots, highlights one slot, and maps
 * a touch's x position to a slot. While the finger is down or moving, the optional hint TextView
 * shows the letter under it. When the finger lifts, the listener gets the last highlighted letter.
 * Callers can also move the highlight with setPartHighLight.
 */
package net.fennora.sytaren.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.utils.L;

public class PhoneContactSideView extends View {
    // 选中的位置
    private int selectedIndex = -1;
    private Paint paint;
    private OnTouchingLetterChangedListener listener;
    private TextView hintView;
    private boolean showHint;
    private Context context;

    /**
     * Holds 28 labels. onDraw divides the width by a fixed 28, which matches this length.
     */
    @NonNull
    private String[] letters = new String[]{
            "★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"
    };


    public PhoneContactSideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint = new Paint();
    }

    public PhoneContactSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
    }

    public PhoneContactSideView(Context context) {
        super(context);
        this.context = context;
        paint = new Paint();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // paint.reset() at the end of each pass clears every property, so all of them are set
        // again for each label.
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#4a4a4a"));
            paint.setTypeface(Typeface.DEFAULT);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.x50));
            paint.setFakeBoldText(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#1ba0fc"));
            }
            // The slot width uses integer division. For example, a width of 560 gives 20px slots
            // and centres letter i at 10 + 20i, while a width of 570 leaves the last 10px unused.
            // The y position is the vertical middle plus half the text size.
            float xPos = width / 28 / 2 + i * (width / 28);
            float yPos = height / 2 + context.getResources().getDimensionPixelSize(R.dimen.x50) / 2;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }
    }


    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        int oldSelectedIndex = selectedIndex;
        // This local variable shadows the field. For example, x = 290 on a width of 560 gives 290
        // / 560 * 28 = 14.5, truncated to 14, which is "N". Any x at or past the width gives 28 or
        // more, and the range check below rejects it.
        int selectedIndex = (int) (x / getWidth() * letters.length);
        switch (action) {
            // Covers down and move. It updates the hint and highlight only when the finger
            // enters a new valid slot.
            default:
                if (oldSelectedIndex != selectedIndex) {
                    if (selectedIndex >= 0 && selectedIndex < letters.length) {
                        if (showHint && null != hintView) {
                            hintView.setText(letters[selectedIndex]);
                            hintView.setVisibility(VISIBLE);
                        }
                        this.selectedIndex = selectedIndex;
                        invalidate();
                        L.i("PhoneContactSideView", "contact:onTouchEvent==" + this.selectedIndex);
                    }
                }
                break;
            // A cancel only hides the hint; the listener is not called.
            case MotionEvent.ACTION_CANCEL:
                if (showHint && null != hintView) {
                    hintView.setVisibility(INVISIBLE);
                }
                break;
            // ACTION_UP does not recompute the slot. The listener gets the field's current value,
            // which comes from the last down or move event or from setPartHighLight.
            case MotionEvent.ACTION_UP:
                // 抬起手时
                if (showHint && null != hintView) {
                    hintView.setVisibility(INVISIBLE);
                }
                if (null != listener && this.selectedIndex >= 0 && this.selectedIndex < letters.length) {
                    listener.onTouchingLetterChanged(letters[this.selectedIndex]);
                }
                break;
        }
        // Always returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Any value is accepted. One outside 0 to 27, such as -1, highlights no slot and keeps
     * ACTION_UP from calling the listener.
     */
    public void setPartHighLight(int partIndex) {
        selectedIndex = partIndex;
        invalidate();
    }

    public void setShow(boolean showHint) {
        this.showHint = showHint;
    }

    public void setTextView(TextView hintView) {//传入 TextView
        this.hintView = hintView;
    }

    public interface OnTouchingLetterChangedListener {

        void onTouchingLetterChanged(String letter);
    }


}
