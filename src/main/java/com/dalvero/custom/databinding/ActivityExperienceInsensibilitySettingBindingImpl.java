/*
 * Binds the insensibility setting screen layout to the fields of its superclass. The layout is a
 * scrolling set of cards, images, a switch and text views under a common toolbar. Nothing is
 * evaluated at bind time: there are no variables or observed fields, so invalidateAll sets bit 0x1
 * and executeBindings clears it. The constructor does the real work: it maps 25 slots, then wraps
 * the toolbar and a line layout in their own bindings when their views are present.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityExperienceInsensibilitySettingBindingImpl extends ActivityExperienceInsensibilitySettingBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no include entries. Included layouts are wrapped instead by calling their bind
        // methods in the constructor.
        sIncludes = null;
        // View ids, drawn from more than one resource class, map to slots 3 through 24. Slots 0 to
        // 2 are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 4);
        sViewsWithIds.put(2131363984, 5);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_hint, 6);
        sViewsWithIds.put(2131369010, 7);
        sViewsWithIds.put(2131363913, 8);
        sViewsWithIds.put(2131364192, 9);
        sViewsWithIds.put(2131365490, 10);
        sViewsWithIds.put(2131365801, 11);
        sViewsWithIds.put(2131363465, 12);
        sViewsWithIds.put(2131370192, 13);
        sViewsWithIds.put(2131370193, 14);
        sViewsWithIds.put(2131363890, 15);
        sViewsWithIds.put(2131364191, 16);
        sViewsWithIds.put(2131365489, 17);
        sViewsWithIds.put(2131365759, 18);
        sViewsWithIds.put(2131363456, 19);
        sViewsWithIds.put(2131370087, 20);
        sViewsWithIds.put(2131370088, 21);
        sViewsWithIds.put(2131363884, 22);
        sViewsWithIds.put(2131365749, 23);
        sViewsWithIds.put(2131369943, 24);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    public final ViewLineE7e7e7Binding mboundView1;

    public ActivityExperienceInsensibilitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceInsensibilitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed local fields. Slot 3, the common toolbar, is bound only if a view sits
        // there, so the toolbar field can be null.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.cardview.widget.CardView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[18]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[1]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (androidx.appcompat.widget.SwitchCompat) bindings[7]
            , (bindings[3] != null) ? ViewToolbarCommonBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        // The tags on llSwitch (slot 1) and the root (slot 0) are reset once those views are
        // stored in fields.
        this.llSwitch.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 2 is wrapped in its own binding only when a view is present; otherwise mboundView1
        // stays null.
        this.mboundView1 = (bindings[2] != null) ? ViewLineE7e7e7Binding.bind((android.view.View) bindings[2]) : null;
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x1 and schedules a bind, which only clears
        // that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Only this binding's own flag is checked; no child binding is consulted.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, change callbacks never mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Nothing is bound to a value, so the bind only resets the flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;/* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
