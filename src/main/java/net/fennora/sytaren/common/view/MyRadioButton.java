/*
 * A clickable button that holds a checked state, exposes it to drawables as state_checked, and
 * draws an optional button drawable along its bottom edge, centered and as wide as its label. A
 * click only moves it from unchecked to checked. Every change goes through setChecked, which can
 * be called from a click, the constructor, a state restore or any owner. setChecked refreshes the
 * drawable state, then notifies the public listener and after it an internal one that a container
 * installs through setInternalCheckedChangeListener. The checked flag survives configuration
 * changes in SavedState, which writes it after the superclass state.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.widget.Checkable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import net.fennora.sytaren.common.R;

public class MyRadioButton extends AppCompatButton implements Checkable {

    /**
     * Current checked flag; change it through setChecked so the drawable state is refreshed and
     * listeners are told.
     */
    public boolean checked;
    public Drawable buttonDrawable;
    /**
     * True while setChecked is notifying listeners; a nested setChecked from a listener updates
     * the flag and drawables but returns before notifying again.
     */
    public boolean broadcasting;
    public OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Notified after onCheckedChangeListener; kept separate so a parent group can follow the
     * button without replacing the listener set by other code.
     */
    public OnCheckedChangeListener internalCheckedChangeListener;

    /**
     * Merged into the drawable state while checked, so state-list drawables can pick their checked
     * item.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    public Paint textPaint;
    /**
     * Reused by onDraw to measure the label on every frame without allocating a new Rect.
     */
    public Rect textBounds = new Rect();

    public MyRadioButton(@NonNull Context context) {
        this(context, null);
    }

    public MyRadioButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the button drawable and initial checked value from the MyRadioButton styleable; no
        // listener is set yet, so the setChecked call here notifies nobody.
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setClickable(true);

        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.MyRadioButton, defStyleAttr, 0);

        final Drawable drawable = a.getDrawable(R.styleable.MyRadioButton_android_button);
        if (drawable != null) {
            setButtonDrawable(drawable);
        }
        final boolean checked = a.getBoolean(R.styleable.MyRadioButton_android_checked, false);
        setChecked(checked);
        a.recycle();

        // Used only to measure the label in onDraw, taking the current text size each time.
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * MyRadioGroup installs its CheckedStateTracker here when the button is added and passes null
     * when it is removed.
     */
    public final void setInternalCheckedChangeListener(OnCheckedChangeListener listener) {
        internalCheckedChangeListener = listener;
    }
    
    
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);

        if (buttonDrawable != null) {
            // Forwards the touch point so ripple-style button drawables start where the user
            // touched.
            buttonDrawable.setHotspot(x, y);
        }
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        final Drawable buttonDrawable = this.buttonDrawable;
        // setState returns true only when the drawable's appearance changed, so a redraw is
        // requested only then.
        if (buttonDrawable != null && buttonDrawable.isStateful()
                && buttonDrawable.setState(getDrawableState())) {
            invalidateDrawable(buttonDrawable);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return MyRadioButton.class.getName();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (buttonDrawable != null) {
            buttonDrawable.jumpToCurrentState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot so that merging the single state_checked value fits in the
        // returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        final Drawable buttonDrawable = this.buttonDrawable;
        // A subclass returning true from onDrawButton keeps its own bounds; otherwise the bounds
        // are computed here from the label.
        if (buttonDrawable != null && !onDrawButton(buttonDrawable)) {
            final int drawableHeight = buttonDrawable.getIntrinsicHeight();
            buttonDrawable.getIntrinsicWidth();
            final int width  = getMeasuredWidth();
            final int height = getMeasuredHeight();
            String string = getText().toString();
            textPaint.setTextSize(getTextSize());
            textPaint.getTextBounds(string, 0,string.length(),textBounds);
            // Places a strip as wide as the label and as tall as the drawable on the bottom edge:
            // a 240 px wide, 80 px tall view with a 100 px label and a 6 px drawable gets bounds
            // (70, 74, 170, 80).
            int left = (width - textBounds.width()) / 2;
            buttonDrawable.setBounds(left, height - drawableHeight, left + textBounds.width(), height);
        }
        // The text is drawn first so the button drawable paints over it.
        super.onDraw(canvas);

        if (buttonDrawable != null) {
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            // The canvas arrives shifted by the scroll offset; translating it back keeps the
            // drawable fixed to the visible frame, and the second translate restores the canvas
            // for later drawing.
            if (scrollX == 0 && scrollY == 0) {
                buttonDrawable.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                buttonDrawable.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }
    }

    /**
     * Hook for subclasses; returning true skips the default bounds computation, but the drawable
     * is still drawn.
     */
    public boolean onDrawButton(Drawable buttonDrawable) {
        return false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must be the SavedState built by onSaveInstanceState; any other Parcelable
        // fails this cast.
        SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring goes through setChecked, so listeners present at restore time are notified if
        // the value changes.
        setChecked(ss.checked);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.checked = isChecked();
        return ss;
    }

    @Override
    public boolean performClick() {
        /* When clicked, toggle the state */
        toggle();
        // toggle runs before super.performClick so click listeners already see the new checked
        // state.
        final boolean handled = super.performClick();
        if (!handled) {
            // Play the click sound when no listener handled the click
            playSoundEffect(SoundEffectConstants.CLICK);
        }
        return handled;
    }

    public void setButtonDrawable(@DrawableRes int resId) {
        // A resource id of 0 clears the drawable.
        setButtonDrawable(resId != 0 ? getContext().getDrawable(resId) : null);
    }

    public void setButtonDrawable(@Nullable Drawable drawable) {
        if (buttonDrawable != drawable) {
            if (buttonDrawable != null) {
                // Detaches the old drawable so it can no longer invalidate this view or schedule
                // animation frames on it.
                buttonDrawable.setCallback(null);
                unscheduleDrawable(buttonDrawable);
            }

            buttonDrawable = drawable;

            if (drawable != null) {
                drawable.setCallback(this);
                if (drawable.isStateful()) {
                    // Brings the new drawable in line with the current drawable state and
                    // visibility at once, instead of waiting for the next state change.
                    drawable.setState(getDrawableState());
                }
                drawable.setVisible(getVisibility() == VISIBLE, false);
                // Keeps the view at least as tall as the drawable.
                setMinHeight(drawable.getIntrinsicHeight());
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing: no refresh and no callbacks.
        if (this.checked != checked) {
            this.checked = checked;
            // Rebuilds the drawable state so state_checked is added or removed.
            refreshDrawableState();

            // Avoid infinite recursions if setChecked() is called from a
            // listener
            if (broadcasting) {
                return;
            }

            broadcasting = true;

            // The public listener runs first, then the internal one.
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, this.checked);
            }
            if (internalCheckedChangeListener != null) {
                internalCheckedChangeListener.onCheckedChanged(this, this.checked);
            }
            broadcasting = false;
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    @Override
    public void toggle() {
        // 如果点过之后然后就不能再点了
        if (!isChecked()) {
            // Only the unchecked-to-checked step happens here, so clicking a checked button leaves
            // it checked; unchecking is left to setChecked(false), as a containing group does.
            setChecked(!checked);
        }
    }

    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        // Accepting the button drawable lets its invalidations and animation scheduling reach this
        // view.
        return super.verifyDrawable(who) || who == buttonDrawable;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioButton view, boolean isChecked);
    }

    public static class SavedState extends BaseSavedState {
        public boolean checked;

        /**
         * Constructor called from {@link MyRadioButton}
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called from {@link #CREATOR}
         */
        public SavedState(Parcel in) {
            super(in);
            // Read back as a boxed Boolean to match writeValue in writeToParcel; the two must stay
            // in the same position after the superclass data.
            checked = (Boolean) in.readValue(null);
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

        @Override
        @NonNull
        public String toString() {
            return "CompoundButton.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checked + "}";
        }

        /**
         * Used by the framework to rebuild SavedState from a parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR
                = new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(@NonNull Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
        };
    }
}
