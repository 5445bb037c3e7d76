/*
 * A checkable button that keeps its own checked flag and draws an optional button drawable at the
 * right edge, inset by the right padding and centred vertically. setChecked updates the drawable
 * state, so the checked image follows the flag. It then notifies a public listener and an internal
 * listener; the internal one is installed by SilenceTimeSelectRadioGroup. The checked flag is
 * saved and restored across instance state, and the drawable's callback, state and visibility are
 * kept in step with this view.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.Checkable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import net.fennora.sytaren.common.R;

/**
 * Checkable button whose button drawable is drawn at the right edge, vertically centered.
 * Clicking only checks it; it cannot be unchecked by a click.
 */
public class SilenceTimeSelectRadioButton extends AppCompatButton implements Checkable {

    public Drawable mButtonDrawable;
    /**
     * True while listeners are being notified; stops a listener that calls setChecked again from
     * starting nested notifications.
     */
    public boolean broadcasting;

    public OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * Set by the enclosing radio group through setInternalOnCheckedChangeListener, kept apart from
     * the public listener so both can coexist.
     */
    public OnCheckedChangeListener mInternalCheckedChangeListener;

    public boolean checked;

    /**
     * Merged into the drawable state whenever the button is checked, so state-list drawables can
     * pick their checked image.
     */
    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };


    public SilenceTimeSelectRadioButton(@NonNull Context context) {
        this(context, null);
    }

    public SilenceTimeSelectRadioButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SilenceTimeSelectRadioButton(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setClickable(true);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Reads android:button and android:checked. No listener is set yet, so applying the
        // initial checked value notifies no one.
        TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.SilenceTimeSelectRadioButton, defStyle, 0
        );
        Drawable d = attributes.getDrawable(R.styleable.SilenceTimeSelectRadioButton_android_button);
        if (d != null) {
            setButtonDrawable(d);
        }
        boolean checked = attributes.getBoolean(R.styleable.SilenceTimeSelectRadioButton_android_checked, false);
        setChecked(checked);
        attributes.recycle();
    }


    public final void setInternalOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mInternalCheckedChangeListener = listener;
    }


    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable buttonDrawable = mButtonDrawable;
        if (buttonDrawable != null && buttonDrawable.isStateful()) {
            // setState returns true only when the drawable's look changed, so the redraw is
            // skipped when the new state makes no difference.
            if (buttonDrawable.setState(getDrawableState())) {
                invalidateDrawable(buttonDrawable);
            }
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return SilenceTimeSelectRadioButton.class.getName();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        // Lets the button drawable skip any state-change animation, for example when the view is
        // first shown or restored.
        super.jumpDrawablesToCurrentState();
        if (mButtonDrawable != null) {
            mButtonDrawable.jumpToCurrentState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that merging state_checked cannot overflow the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        final int buttonDrawableIntrinsicHeight;
        final int buttonDrawableIntrinsicWidth;
        final int buttonDrawableWidth;
        final int buttonDrawableHeight;
        final int buttonDrawableLeft;
        final int buttonDrawableTop;
        final Drawable d = mButtonDrawable;
        if (d != null) {
            buttonDrawableIntrinsicHeight = d.getIntrinsicHeight();
            buttonDrawableIntrinsicWidth = d.getIntrinsicWidth();
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            // The value stored here is the left edge, not a width. Example: measured width 300,
            // intrinsic width 24 and right padding 16 give left = 300 - 24 - 16 = 260.
            buttonDrawableWidth = width - buttonDrawableIntrinsicWidth - getPaddingRight();
            // Centres the drawable vertically. Example: height 60 and intrinsic height 24 give top
            // = 30 - 12 = 18, so the bounds are (260, 18, 284, 42).
            buttonDrawableHeight = height / 2 - buttonDrawableIntrinsicHeight / 2;
            buttonDrawableLeft = buttonDrawableWidth;
            buttonDrawableTop = buttonDrawableHeight;
            d.setBounds(
                    buttonDrawableLeft,
                    buttonDrawableTop,
                    buttonDrawableLeft + buttonDrawableIntrinsicWidth,
                    buttonDrawableTop + buttonDrawableIntrinsicHeight
            );
        }
        // The text and background are drawn first, so the button drawable is painted over them.
        super.onDraw(canvas);   // draw this compound button
        if (d != null) {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            if (scrollX == 0 && scrollY == 0) {
                d.draw(canvas);
            } else {
                // Shifting by the scroll offset cancels the scroll translation already on the
                // canvas, so the drawable keeps its place within the view's bounds. The second
                // translate puts the canvas back.
                canvas.translate(scrollX, scrollY);
                d.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState below; any other Parcelable would fail
        // this cast.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.checked = isChecked();
        return ss;
    }

    @Override
    public boolean performClick() {
        // The state is changed before super.performClick, so any OnClickListener already sees the
        // new checked value. The click sound plays here only when no click listener handled the
        // click.
        toggle();
        final boolean handled = super.performClick();
        if (!handled)
            playSoundEffect(SoundEffectConstants.CLICK);

        return handled;
    }

    public void setButtonDrawable(@DrawableRes int resId) {
        // A resource id of 0 clears the drawable.
        Drawable d = resId != 0 ? getContext().getResources().getDrawable(resId) : null;
        setButtonDrawable(d);
    }

    public void setButtonDrawable(@Nullable Drawable d) {
        // Passing the current drawable again does nothing. When the drawable changes, the old one
        // is detached and its scheduled frames are cancelled, so it can no longer redraw this
        // view.
        if (mButtonDrawable != d) {
            if (mButtonDrawable != null) {
                mButtonDrawable.setCallback(null);
                unscheduleDrawable(mButtonDrawable);
            }
            mButtonDrawable = d;
            if (d != null) {
                // With this view as its callback, the new drawable can invalidate and animate
                // here; verifyDrawable accepts it. It also takes on the current state and
                // visibility at once.
                d.setCallback(this);
                if (d.isStateful()) {
                    d.setState(getDrawableState());
                }
                d.setVisible(getVisibility() == VISIBLE, false);
                // Keeps the button at least as tall as the drawable.
                setMinHeight(d.getIntrinsicHeight());
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again is a no-op: no redraw and no callbacks.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            // Both listeners see the new value. If one of them calls setChecked, the flag changes
            // but no new round of notifications starts until this one ends.
            if (!broadcasting) {
                broadcasting = true;
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(this, this.checked);
                }
                if (mInternalCheckedChangeListener != null) {
                    mInternalCheckedChangeListener.onCheckedChanged(this, this.checked);
                }
                broadcasting = false;
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener mOnCheckedChangeListener) {
        this.mOnCheckedChangeListener = mOnCheckedChangeListener;
    }

    @Override
    public void toggle() {
        // Only moves from unchecked to checked; on a checked button toggle does nothing.
        if (!isChecked()) {
            setChecked(!checked);
        }
    }

    @Override
    public boolean verifyDrawable(Drawable who) {
        // Without the button drawable in this check, invalidations coming from its callback would
        // be ignored.
        return super.verifyDrawable(who) || who == mButtonDrawable;
    }

    static public class SavedState extends BaseSavedState {
        public boolean checked;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Must read in the same order that writeToParcel writes: the superclass state first, then
         * the boxed checked flag.
         */
        public SavedState(Parcel in) {
            super(in);
            Object valueChecked = in.readValue(null);
            checked = (Boolean) valueChecked;
        }

        @NonNull
        @Override
        public String toString() {
            return "CompoundButton.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checked + "}";
        }

        @Override
        public void writeToParcel(@NonNull Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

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

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SilenceTimeSelectRadioButton check, boolean isChecked);
    }
}
