/*
 * Draws a vertical letter index and turns a vertical touch position into one of its entries.
 * onDraw spaces the entries evenly down the height and highlights the one at selectedIndex.
 * dispatchTouchEvent maps each touch to an index and reports it only when the touch reaches a
 * different entry that is not blank, updating the optional tip view as it goes. Lifting or
 * cancelling the touch clears the highlight and hides the tip; setPartHighLight sets the highlight
 * from outside without notifying the listener.
 */
package net.fennora.sytaren.phone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.phone.R;

public class VerPhoneContactSideView extends View {

    /**
     * Thirty entries, and because the field is static every instance shares them; blank entries
     * take up space but are never drawn or reported.
     */
    @NonNull
    public static String[] letters = new String[]{
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
        "Y", "Z", "", "#" , "", ""
    };

    /**
     * -1 means no entry is highlighted.
     */
    public int selectedIndex = -1;
    public Paint paint = new Paint();
    public boolean showTip;
    public TextView tipView;
    public OnTouchingLetterChangedListener touchListener;
    public Context context;

    public VerPhoneContactSideView(Context context) {
        super(context);
        this.context = context;
    }

    public VerPhoneContactSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public VerPhoneContactSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // The height is split into 29 slots (letters.length - 1); for example a 580 px view gives
        // 20 px per slot.
        int singleHeight = height / (letters.length - 1);
        for (int i = 0; i < letters.length; i++) {
            // Color, anti-aliasing and size are set again on every pass, because paint.reset()
            // below wipes them, along with any bold left over from the highlighted entry.
            paint.setColor(getResources().getColor(R.color.C_Text_Main));
            paint.setAntiAlias(true);
            paint.setTextSize(context.getResources().getDimension(R.dimen.x36));
            if (i == selectedIndex) {
                paint.setColor(getResources().getColor(R.color.C_Text_Focus));
                paint.setFakeBoldText(true);
            }
            if (!TextUtils.isEmpty(letters[i])) {
                //根据名字开头的字母大写 动态绘制sideview上面的字母
                if ("#".equals(letters[i])) {
                    float xPos = width / 2 - paint.measureText(letters[i]) / 2;
                    // "#" is drawn one slot higher than its own index, in the space of the blank
                    // entry just before it.
                    float yPos = (i - 1) * singleHeight + singleHeight+15;
                    canvas.drawText(letters[i], xPos, yPos, paint);
                } else {
                    float xPos = width / 2 - paint.measureText(letters[i]) / 2;
                    float yPos = i * singleHeight + singleHeight+15;
                    canvas.drawText(letters[i], xPos, yPos, paint);
                }
                paint.reset();
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = touchListener;
        // Uses the same 29-slot scale as onDraw; with a height of 580 and y at 100, the index is
        // (int)(100 / 580 * 29) = 5, which is "F".
        final int selectedIndex = (int) (y / getHeight() * (letters.length - 1));

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0));
                this.selectedIndex = -1;
                invalidate();
                if (tipView != null) {
                    tipView.setVisibility(INVISIBLE);
                }
                break;

            default:
                // Reports only when the touch moves to a new, in-range, non-blank entry, so
                // sliding within one letter fires the listener once; a touch below the last slot
                // gives an index of 30 or more and is ignored.
                if (oldSelectedIndex != selectedIndex && selectedIndex >= 0 && selectedIndex < letters.length && !TextUtils.isEmpty(letters[selectedIndex])) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letters[selectedIndex]);
                    }
                    if (tipView != null && showTip) {
                        tipView.setText(letters[selectedIndex]);
                        tipView.setVisibility(VISIBLE);
                    }
                    this.selectedIndex = selectedIndex;
                    invalidate();
                }
                break;
        }
        // Always consumes the event, so this view receives the whole gesture through its up or
        // cancel.
        return true;

    }

    /**
     * Resets the selection only while the tip view is showing; otherwise it does nothing.
     */
    public void onCancelChoose() {
        if (tipView != null && tipView.getVisibility() == VISIBLE) {
            setBackgroundDrawable(new ColorDrawable(0));
            selectedIndex = -1;
            invalidate();
            if (tipView != null) {
                tipView.setVisibility(INVISIBLE);
            }
        }
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        touchListener = onTouchingLetterChangedListener;
    }

    public void setTextView(TextView textView) {
        tipView = textView;
    }

    /**
     * Changes the highlight without calling the listener or touching the tip; passing -1 clears
     * it.
     */
    public void setPartHighLight(int index) {
        selectedIndex = index;
        invalidate();
    }

    /**
     * Controls whether touches update and show the tip view; the listener is called either way.
     */
    public void setShow(boolean canShow) {
        showTip = canShow;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }
}
