/*
 * A text view that toggles a checked flag on each click and exposes it as state_checked for
 * selector drawables. setChecked and toggle report actual changes to one optional listener, while
 * setCheckedIgnoreListener updates the flag and drawables without it. Repeating the current value
 * returns at once with no refresh or callback.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class CheckedTextView extends TextView implements Checkable {

    boolean checked;
    OnCheckedChangedListener checkedChangedListener;

    public CheckedTextView(@NonNull Context context) {
        this(context, null);
    }

    public CheckedTextView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckedTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    private static final int[] checkedStateSet = {
            android.R.attr.state_checked
    };

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // The +1 gives mergeDrawableStates a free slot for state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Flipping first means the click listener invoked by super.performClick reads the
        // post-click checked value.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked){
            return;
        }
        this.checked = checked;
        // Forces the drawable state to be rebuilt through onCreateDrawableState.
        refreshDrawableState();
        if (checkedChangedListener != null){
            checkedChangedListener.onCheckedChanged(this);
        }
    }

    /**
     * Used to sync the view from code without triggering the listener.
     */
    public void setCheckedIgnoreListener(boolean checked) {
        if (this.checked == checked){
            return;
        }
        this.checked = checked;
        refreshDrawableState();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener){
        this.checkedChangedListener = listener;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface OnCheckedChangedListener{
        void onCheckedChanged(CheckedTextView checkable);
    }
}
