/*
 * A LinearLayout that keeps one Checkable child checked at a time and records it by id in
 * checkedId. A hierarchy listener gives each Checkable direct child an id and installs a shared
 * click tracker; clicking an unchecked child unchecks the previous one, checks the clicked one,
 * stores its id and notifies the listener. addView covers children already checked when added, and
 * setChecked selects by id from code. The settingChecked flag marks a change in progress so the
 * tracker skips clicks during it.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;

public class GroupRadio extends LinearLayout {
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Runs before super.addView: if children A then B arrive checked, adding B unchecks A and
        // records B. The id is read before the hierarchy listener assigns one, so a checked child
        // without an id records View.NO_ID.
        if (child instanceof Checkable && ((Checkable)child).isChecked()){
            this.settingChecked = true;
            if (this.checkedId != View.NO_ID) {
                View previousChecked = findViewById(this.checkedId);
                if (previousChecked instanceof Checkable){
                    ((Checkable) previousChecked).setChecked(false);
                }
            }
            this.settingChecked = false;
            checkedId = child.getId();
        }
        super.addView(child, index, params);
    }

    private CheckedStateTracker checkedStateTracker;
    private OnCheckedChangeListener checkedChangeListener;
    private boolean settingChecked = false;
    private int checkedId = View.NO_ID;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(GroupRadio group, @IdRes int checkedId);
    }

    public GroupRadio(@NonNull Context context) {
        this(context, null);
    }

    public GroupRadio(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GroupRadio);
        // Defaults to vertical when no orientation is given, unlike LinearLayout's horizontal
        // default.
        setOrientation(a.getInt(R.styleable.GroupRadio_android_orientation, VERTICAL));
        a.recycle();

        checkedStateTracker = new CheckedStateTracker();

        // Set on super; a later setOnHierarchyChangeListener call replaces it, and children added
        // after that get no generated id or click tracker.
        super.setOnHierarchyChangeListener(new PassThroughHierarchyChangeListener());

    }

    @Override
    public @NonNull CharSequence getAccessibilityClassName() {
        return GroupRadio.class.getName();
    }

    @Nullable
    public View getCheckedChild(@IdRes int checkedId) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (checkedId == child.getId()) {
                return child;
            }
        }
        return null;
    }

    public int getCheckedId() {
        return checkedId;
    }

    /**
     * From checkedId 5, setChecked(7) unchecks view 5, checks view 7, stores 7 and notifies;
     * setChecked(7) again returns at once. View.NO_ID is never skipped, so it clears the selection
     * and notifies on each call. findViewById searches all descendants, and the listener fires
     * even when no Checkable view has the id.
     */
    public void setChecked(@IdRes int checkedId) {
        if (checkedId != View.NO_ID && checkedId == this.checkedId){
            return;
        }

        if (this.checkedId != View.NO_ID) {
            View previousChecked = findViewById(this.checkedId);
            if (previousChecked instanceof Checkable){
                ((Checkable) previousChecked).setChecked(false);
            }
        }

        if (checkedId != View.NO_ID) {
            View checked = findViewById(checkedId);
            if (checked instanceof Checkable){
                ((Checkable)checked).setChecked(true);
            }
        }

        this.checkedId = checkedId;
        if (checkedChangeListener != null){
            checkedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    private class PassThroughHierarchyChangeListener
        implements ViewGroup.OnHierarchyChangeListener {
        @Override
        public void onChildViewAdded(View parent, View child) {
            // Only direct Checkable children are handled; the generated id lets findViewById
            // locate them later.
            if (parent == GroupRadio.this && child instanceof Checkable) {
                int id = child.getId();
                // generates an id if it's missing
                if (id == View.NO_ID) {
                    id = View.generateViewId();
                    child.setId(id);
                }
                // Replaces whatever click listener the child had before it was added.
                child.setOnClickListener(checkedStateTracker);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            if (parent == GroupRadio.this && child instanceof Checkable) {
                // Detaches the tracker but leaves checkedId unchanged, even if the removed child
                // was the checked one.
                child.setOnClickListener(null);
            }
        }
    }

    private abstract class OnChildCheckedChangeListener extends OnSingleClickListener {

        /**
         * Only clicks on an unchecked Checkable reach onCheckedChanged, always with true, so
         * clicking the checked child changes nothing here.
         */
        @Override
        public final void onSingleClick(View v) {
            if (v instanceof Checkable){
                Checkable checkable = (Checkable) v;
                if (!checkable.isChecked()){
                    onCheckedChanged(v, true);
                }
            }
        }

        public abstract void onCheckedChanged(View checkedView, boolean isChecked);
    }

    private class CheckedStateTracker extends OnChildCheckedChangeListener {

        @Override
        public void onCheckedChanged(@NonNull View checkedView, boolean isChecked) {
            // Set by this method and by addView while they uncheck the previous child, so a click
            // arriving meanwhile is ignored.
            if (settingChecked) {
                return;
            }
            settingChecked = true;
            if (checkedId != View.NO_ID) {
                View previousChecked = findViewById(checkedId);
                if (previousChecked instanceof Checkable){
                    ((Checkable) previousChecked).setChecked(false);
                }
            }

            ((Checkable) checkedView).setChecked(true);
            settingChecked = false;
            // The clicked view is checked here and the group records its id.
            checkedId = checkedView.getId();
            // Fires only after both children are updated and checkedId is stored, so the listener
            // reads a consistent group.
            if (checkedChangeListener != null){
                checkedChangeListener.onCheckedChanged(GroupRadio.this, checkedId);
            }
        }
    }


}
