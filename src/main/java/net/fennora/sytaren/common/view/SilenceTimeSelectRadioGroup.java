/*
 * A LinearLayout that keeps at most one direct SilenceTimeSelectRadioButton child checked and
 * records that child's id in checkedId, with -1 (View.NO_ID) meaning none. When a child is added,
 * the hierarchy listener gives it an id if it has none and installs a tracker as its internal
 * listener. The tracker unchecks the previously checked button whenever another child reports a
 * change. While check, addView and onFinishInflate drive the buttons themselves,
 * protectFromCheckedChange is set so the tracker ignores those changes. The group's own listener
 * then hears of each new id.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;

/**
 * <p>
 * This class is used to create a multiple-exclusion scope for a set of radio
 * buttons. Checking one radio button that belongs to a radio group unchecks any
 * previously checked radio button within the same group.
 * </p>
 * <p>
 * The radio group can be cleared to remove the checked state.
 * </p>
 * <p>
 * The selection is identified by the unique id of the radio button as defined
 * in the XML layout file.
 * </p>
 */

public class SilenceTimeSelectRadioGroup extends LinearLayout {

    /**
     * Holds the id from android:checkedButton until onFinishInflate applies it, and after that the
     * id of the checked child.
     */
    public int checkedId = -1;
    public boolean protectFromCheckedChange = false;
    public OnCheckedChangeListener onCheckedChangeListener;
    public PassThroughHierarchyChangeListener passThroughListener;
    public SilenceTimeSelectRadioButton.OnCheckedChangeListener checkedStateTracker;

    public SilenceTimeSelectRadioGroup(Context context) {
        super(context);
        // Built from code the group is horizontal; from XML it defaults to vertical unless
        // android:orientation is set.
        setOrientation(HORIZONTAL);
        init();
    }

    public SilenceTimeSelectRadioGroup(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SilenceTimeSelectRadioGroup);
        int value = attributes.getResourceId(R.styleable.SilenceTimeSelectRadioGroup_android_checkedButton, View.NO_ID);
        if (value != View.NO_ID) {
            checkedId = value;
        }
        setOrientation(attributes.getInt(R.styleable.SilenceTimeSelectRadioGroup_android_orientation, VERTICAL));
        attributes.recycle();
        init();
    }

    public final void init() {
        checkedStateTracker = new CheckedStateTracker();
        passThroughListener = new PassThroughHierarchyChangeListener();
        // Goes to the superclass, because this class's setOnHierarchyChangeListener only stores a
        // delegate on the pass-through listener. The pass-through listener must be in place before
        // any child is added.
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    private void setCheckedId(int id) {
        // Notifies even when the id is unchanged.
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof SilenceTimeSelectRadioButton) {
            final SilenceTimeSelectRadioButton button = (SilenceTimeSelectRadioButton) child;
            // A child that arrives already checked takes over the selection. The button checked
            // until now is unchecked under protection, so the tracker does not react, and the new
            // child's id becomes checkedId.
            if (button.isChecked()) {
                protectFromCheckedChange = true;
                if (checkedId != View.NO_ID) {
                    View radioButton = findViewById(checkedId);
                    if (radioButton instanceof SilenceTimeSelectRadioButton) {
                        ((SilenceTimeSelectRadioButton) radioButton).setChecked(false);
                    }
                }
                protectFromCheckedChange = false;
                setCheckedId(button.getId());
            }
        }
        super.addView(child, index, params);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public void check(@IdRes int id) {
        // Passing -1 always runs, which clears the selection and notifies with -1. Checking the id
        // that is already selected returns without notifying anyone.
        if (id == -1 || id != checkedId) {
            // Example: checkedId 5 and check(7). Button 5 is unchecked and button 7 checked while
            // the tracker is muted, then checkedId becomes 7 and the listener fires once with 7.
            protectFromCheckedChange = true;
            if (checkedId != -1) {
                View radioButton = findViewById(checkedId);
                if (radioButton instanceof SilenceTimeSelectRadioButton) {
                    ((SilenceTimeSelectRadioButton) radioButton).setChecked(false);
                }
            }
            if (id != -1) {
                View radioButton = findViewById(id);
                if (radioButton instanceof SilenceTimeSelectRadioButton) {
                    ((SilenceTimeSelectRadioButton) radioButton).setChecked(true);
                }
            }
            protectFromCheckedChange = false;
            checkedId = id;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checkedId);
            }
        }
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    @Override
    @NonNull
    public LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    @NonNull
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return SilenceTimeSelectRadioGroup.class.getName();
    }

    @IdRes
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Applies android:checkedButton here because the children exist only after inflation;
        // findViewById could not find them in the constructor.
        if (checkedId != View.NO_ID) {
            protectFromCheckedChange = true;
            View radioButton = findViewById(checkedId);
            if (radioButton instanceof SilenceTimeSelectRadioButton) {
                ((SilenceTimeSelectRadioButton) radioButton).setChecked(true);
            }
            protectFromCheckedChange = false;
            setCheckedId(checkedId);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        // Stores the caller's listener as a delegate, so the group's own pass-through listener
        // stays installed and still sees every child change.
        passThroughListener.delegate = listener;
    }

    static public class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(int w, int h, float initWeight) {
            super(w, h, initWeight);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        @Override
        public void setBaseAttributes(@NonNull TypedArray a,
                                      int widthAttr, int heightAttr) {
            // A missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
            // required.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = WRAP_CONTENT;
            }
            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = WRAP_CONTENT;
            }
        }
    }

    public class CheckedStateTracker implements SilenceTimeSelectRadioButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(@NonNull SilenceTimeSelectRadioButton buttonView, boolean isChecked) {
            // Ignores the changes that the group makes itself under protection; without this,
            // unchecking the old button would call back in here.
            if (protectFromCheckedChange) {
                return;
            }
            // Example: button 1 is checked and the user clicks button 2. Button 1 is unchecked,
            // and its own tracker call returns at once because of the flag. checkedId then becomes
            // 2 and the group's listener gets 2.
            protectFromCheckedChange = true;
            if (checkedId != -1) {
                View radioButton = findViewById(checkedId);
                if (radioButton instanceof SilenceTimeSelectRadioButton) {
                    ((SilenceTimeSelectRadioButton) radioButton).setChecked(false);
                }
            }
            protectFromCheckedChange = false;
            int id = buttonView.getId();
            setCheckedId(id);
        }
    }

    public class PassThroughHierarchyChangeListener implements
            OnHierarchyChangeListener {

        public OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == SilenceTimeSelectRadioGroup.this && child instanceof SilenceTimeSelectRadioButton) {
                // Buttons without an id get a generated one, because the group finds them by id in
                // findViewById and reports that id to its listener.
                if (child.getId() == View.NO_ID) {
                    child.setId(View.generateViewId());
                }
                ((SilenceTimeSelectRadioButton) child).setInternalOnCheckedChangeListener(checkedStateTracker);
            }
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Detaching the tracker means a removed button no longer changes this group's
            // selection.
            if (parent == SilenceTimeSelectRadioGroup.this && child instanceof SilenceTimeSelectRadioButton) {
                ((SilenceTimeSelectRadioButton) child).setInternalOnCheckedChangeListener(null);
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SilenceTimeSelectRadioGroup group, @IdRes int checkedId);
    }
}
