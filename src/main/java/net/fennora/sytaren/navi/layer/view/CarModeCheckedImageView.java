/*
 * An image view that stores a checked flag, shows it to its drawables as state_checked, and
 * reports changes to one optional listener. A click can only check it: performClick toggles when
 * the view is unchecked and leaves a checked view alone, so unchecking needs setChecked or
 * setCheckedIgnoreListener. Both setters return early on an unchanged value, then refresh the
 * drawable state; only setChecked notifies the listener.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class CarModeCheckedImageView extends ImageView implements Checkable {

    boolean checked;
    OnCheckedChangedListener checkedChangedListener;

    public CarModeCheckedImageView(@NonNull Context context) {
        this(context, null);
    }

    public CarModeCheckedImageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarModeCheckedImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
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
        // One extra slot is reserved so mergeDrawableStates has room to append state_checked
        // without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // From unchecked, two taps give checked then still checked; super.performClick runs either
        // way, so a click listener fires on every tap and sees the updated flag.
        if (!isChecked()) {
            toggle();
        }
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked){
            return;
        }
        this.checked = checked;
        // Makes onCreateDrawableState run again so a selector background or image switches to its
        // checked variant.
        refreshDrawableState();
        if (checkedChangedListener != null){
            checkedChangedListener.onCheckedChanged(this);
        }
    }

    /**
     * Same state change as setChecked but silent, for code that syncs the view without re-entering
     * its own listener.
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
        void onCheckedChanged(CarModeCheckedImageView checkable);
    }
}
