/*
 * An edit text that keeps the caret at the end of its text and swallows a touch-down arriving
 * within 500 ms of the previous one.
 */
package com.dalvero.custom.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class CodeEditText extends AppCompatEditText {

    public long lastTime=0;
    public CodeEditText(Context context) {
        super(context);
    }

    public CodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Moves the caret to the end after any selection change, so taps or drags cannot place it
        // mid-text or select a range.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long ts = System.currentTimeMillis();
            // lastTime is updated even when the touch is swallowed, so a run of rapid taps stays
            // blocked until a 500 ms gap occurs.
            if (ts - lastTime < 500) {
                lastTime = ts;
                return true;
            } else {
                lastTime = ts;
            }
        }
        return super.onTouchEvent(event);
    }
}
