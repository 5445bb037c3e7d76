/*
 * Binds a layout's views to typed fields and holds no data variables. The static table maps view
 * ids to slots in a 13-element array. The two-argument constructor has mapBindings fill that array
 * from the inflated tree, and the three-argument constructor passes the slots to the superclass,
 * wrapping the toolbar slot in its own binding. invalidateAll then marks the single dirty bit and
 * requests a rebind, and executeBindings only clears the flags because no expression is bound.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBikeLoseModeTripBindingImpl extends ActivityBikeLoseModeTripBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // sIncludes is null, so no slot is filled with an included layout's binding; the toolbar
        // slot is wrapped by hand in the constructor instead.
        sIncludes = null;
        // Each entry maps a view id to its index in the bindings array. Indices 1 to 12 come from
        // here and index 0 is the root, which is why the array size passed below is 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tMapView, 2);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_hint, 3);
        sViewsWithIds.put(R.id.type_group, 4);
        sViewsWithIds.put(R.id.robbery_type, 5);
        sViewsWithIds.put(R.id.degraded_type, 6);
        sViewsWithIds.put(R.id.find_type, 7);
        sViewsWithIds.put(R.id.ll_start, 8);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_start_time, 9);
        sViewsWithIds.put(R.id.tv_end_unit, 10);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_end_time, 11);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.btn_sure, 12);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityBikeLoseModeTripBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // mapBindings walks root and stores each matched view at its slot, leaving null where an
        // id is not found in the tree.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityBikeLoseModeTripBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 7 goes first. Slot
        // 1, the toolbar view, is wrapped with ViewToolbarCommonWhiteBinding.bind only when
        // present, else null. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[5]
            , (androidx.appcompat.widget.AppCompatRadioButton) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (com.amap.api.maps.MapView) bindings[2]
            , (android.widget.RadioGroup) bindings[4]
            , bindings[1]!= null ? ViewToolbarCommonWhiteBinding.bind((android.view.View) bindings[1]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the marker tag the layout set on the root, now that the view has been resolved.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Must come last, after every field is assigned: it sets the dirty bit so the first rebind
        // pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is this binding's only flag; it replaces the all-ones value from the field
                // initializer.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist here, so the value is dropped and every id is reported as set.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so no change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // With no bound expressions, a rebind only clears the flags, after which
            // hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
