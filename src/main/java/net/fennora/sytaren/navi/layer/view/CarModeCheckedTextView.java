/*
 * A text view with the same checked flag, drawable state and listener as the image variants, plus
 * two differences. On construction it applies a typeface from the SDK UI config when that config
 * and its typeface are both present. The cancellable flag decides whether clicking an already
 * checked view unchecks it; by default it does not. setChecked notifies the listener,
 * setCheckedIgnoreListener does not, and both skip unchanged values.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.local.EcUiConfig;

public class CarModeCheckedTextView extends TextView implements Checkable {

    boolean checked;
    OnCheckedChangedListener checkedChangedListener;

    public CarModeCheckedTextView(@NonNull Context context) {
        this(context, null);
    }

    public CarModeCheckedTextView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarModeCheckedTextView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The UI config and its typeface may each be null; either case skips setTypeface and the
        // view keeps its default font.
        EcUiConfig uiConfig = KeyConfig.sdkConfig().getUiConfig();
        if(uiConfig != null) {
            Typeface typeface = uiConfig.getTypeface();
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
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
        // The extra slot holds state_checked when mergeDrawableStates adds it.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, checkedStateSet);
        }
        return drawableState;
    }

    /**
     * False by default, so a checked view stays checked when clicked until setCancellable(true) is
     * called.
     */
    private boolean cancellable = false;

    @Override
    public boolean performClick() {
        // With cancellable false a checked view is left as is; with cancellable true, or whenever
        // it is unchecked, toggle flips it. super.performClick runs afterwards in every case, so
        // click listeners see the new state.
        if(isChecked() && !cancellable){
            // 如果当前被选中了 那就不好重复点击了
        }else {
            toggle();
        }
        return super.performClick();
    }

    public void setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked){
            return;
        }
        this.checked = checked;
        // Triggers a fresh onCreateDrawableState so the checked look follows the flag.
        refreshDrawableState();
        if (checkedChangedListener != null){
            checkedChangedListener.onCheckedChanged(this);
        }
    }

    /**
     * Changes the flag and appearance without calling the listener, for programmatic updates.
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
        void onCheckedChanged(CarModeCheckedTextView checkable);
    }
}
