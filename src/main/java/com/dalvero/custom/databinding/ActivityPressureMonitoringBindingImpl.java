/*
 * Fills ActivityPressureMonitoringBinding from a seventeen-slot view map and keeps a single dirty
 * flag. The second constructor maps the root's views into an array, casts each slot into the base
 * constructor's argument order, wraps the toolbar and the refresh header with their own bind
 * calls, then calls invalidateAll. There are no variables or observed fields, so a rebind pass
 * only clears the flag.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.fennora.sytaren.ec.R;

public class ActivityPressureMonitoringBindingImpl extends ActivityPressureMonitoringBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Slots 2 and 4 to 16 come from ids here. Slots 0, 1 and 3 are left out, so mapBindings
        // locates the root, the refresh layout and the refresh header by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(2131366535, 4);
        sViewsWithIds.put(R.id.tv_pressure, 5);
        sViewsWithIds.put(2131370451, 6);
        sViewsWithIds.put(2131369569, 7);
        sViewsWithIds.put(2131369974, 8);
        sViewsWithIds.put(2131365678, 9);
        sViewsWithIds.put(2131365918, 10);
        sViewsWithIds.put(2131366662, 11);
        sViewsWithIds.put(2131370448, 12);
        sViewsWithIds.put(2131370452, 13);
        sViewsWithIds.put(2131369572, 14);
        sViewsWithIds.put(2131370495, 15);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_time, 16);
    }
    /**
     * -1 marks every bit dirty until the constructor's invalidateAll sets it to 0x1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayoutCompat mboundView0;
    @Nullable
    public final CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityPressureMonitoringBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the highest slot, 16, plus one. The array must be large enough for every index
        // used in the map and the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public ActivityPressureMonitoringBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot indexes do not follow argument order: ivFrontStatus is slot 9, llFrontWheel is slot
        // 4 and tvTime is slot 16. Changing an entry in the id map without matching the index here
        // would hand a field the wrong view, or throw a ClassCastException where the types differ.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[9]
            , (AppCompatImageView) bindings[10]
            , (LinearLayoutCompat) bindings[4]
            , (LinearLayoutCompat) bindings[11]
            , (SmartRefreshLayout) bindings[1]
            , (bindings[2] != null) ? ViewToolbarCommonBinding.bind((View) bindings[2]) : null
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[14]
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[12]
            , (AppCompatTextView) bindings[6]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[15]
            , (AppCompatTextView) bindings[16]
            );
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // Bound only when mapBindings found a view for slot 3; otherwise the field is null.
        this.mboundView1 = (bindings[3] != null) ? CustomRefreshMaterialHeaderBinding.bind((View) bindings[3]) : null;
        // Clears the lookup tag that mapBindings used to place the refresh layout in slot 1.
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with 0x1, and requestRebind then schedules
                // executeBindings.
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
        // Nothing is stored, yet every variable id is reported as set, because this layout
        // declares no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; hasPendingBindings reads false afterwards.
            mDirtyFlags = 0;
        }
    }
}
