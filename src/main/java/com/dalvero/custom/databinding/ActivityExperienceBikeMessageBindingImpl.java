/*
 * Binds the bike-message screen layout, a refresh-wrapped list under a common toolbar, to the
 * fields its superclass declares. The layout has no variables and no observed fields (local field
 * count 0). So invalidateAll only sets bit 0x1, and executeBindings just clears it. The real work
 * is in the constructor: mapBindings fills 18 slots, then the toolbar and refresh header are
 * wrapped in their own bindings by calling their bind methods on the mapped views.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityExperienceBikeMessageBindingImpl extends ActivityExperienceBikeMessageBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are no include entries, so no included layout is bound by mapBindings. The
        // constructor binds them itself from the mapped views.
        sIncludes = null;
        // View ids map to slot 3 and slots 5 through 17. Slots 0, 1, 2 and 4 are not in this
        // table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(2131363820, 5);
        sViewsWithIds.put(2131369561, 6);
        sViewsWithIds.put(2131371451, 7);
        sViewsWithIds.put(2131363985, 8);
        sViewsWithIds.put(2131370710, 9);
        sViewsWithIds.put(2131371452, 10);
        sViewsWithIds.put(2131363797, 11);
        sViewsWithIds.put(2131369441, 12);
        sViewsWithIds.put(2131371450, 13);
        sViewsWithIds.put(2131366618, 14);
        sViewsWithIds.put(2131370371, 15);
        sViewsWithIds.put(R.id.recycler, 16);
        sViewsWithIds.put(2131369943, 17);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView1;
    @Nullable
    public final ViewRefreshHeadCommonBinding mboundView2;

    public ActivityExperienceBikeMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceBikeMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view in slot 3 may be missing, so the toolbar binding is created only when a view is
        // there; otherwise null is passed. A local field count of 0 means nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (bindings[3] != null) ? ViewToolbarCommonBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Once views found through binding tags are stored in fields, their tags are reset to
        // null.
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        // Uses the same null guard as the toolbar: the refresh header is wrapped only if slot 4
        // holds a view, so mboundView2 can be null.
        this.mboundView2 = (bindings[4] != null) ? ViewRefreshHeadCommonBinding.bind((android.view.View) bindings[4]) : null;
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones starting flags with 0x1 and schedules a bind. With nothing
        // bound, that bind only clears the flag.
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
            // Only this binding's own flag is checked. Unlike the other screens, no child binding
            // is consulted.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so no change notification can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There are no views or expressions to update, so clearing the flag is the whole bind.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;/* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
