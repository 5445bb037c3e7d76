/*
 * An image view holding a checked flag that drawables see as state_checked. It has no listener and
 * does not override performClick, so a click leaves the flag unchanged; only setChecked or toggle
 * from other code change it, and an unchanged value skips the drawable refresh.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class MenuCheckedImageView extends ImageView implements Checkable {

    boolean checked;

    public MenuCheckedImageView(@NonNull Context context) {
        this(context, null);
    }

    public MenuCheckedImageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuCheckedImageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The extra slot is for the state_checked value merged in when checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked){
            return;
        }
        this.checked = checked;
        // Rebuilds the drawable state so the selector shows the new checked look.
        refreshDrawableState();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
