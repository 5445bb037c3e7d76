/*
 * Builds ActivityBatteryHealthReportBinding from an inflated tree. A 14-slot id table feeds
 * mapBindings, and the constructor casts 13 of the slots into the superclass arguments while
 * keeping the root layout in its own field. The views include a RadarChart from the MPAndroidChart
 * library and an AutoLinkStyleTextView. No variables or expressions are bound, so executeBindings
 * only clears the dirty flag.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBatteryHealthReportBindingImpl extends ActivityBatteryHealthReportBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        // Keys mix R references from several modules with raw numeric ids; each must match the id
        // the inflated view really has, or its slot stays null.
        sViewsWithIds.put(2131368025, 2);
        sViewsWithIds.put(2131370833, 3);
        sViewsWithIds.put(2131369795, 4);
        sViewsWithIds.put(2131369796, 5);
        sViewsWithIds.put(2131369794, 6);
        sViewsWithIds.put(2131369649, 7);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_update_time, 8);
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_bike_name, 9);
        sViewsWithIds.put(2131369917, 10);
        sViewsWithIds.put(2131369916, 11);
        sViewsWithIds.put(2131369454, 12);
        // Slot 13 is the highest, which sets the array size of 14 below.
        sViewsWithIds.put(2131363442, 13);
    }
    /**
     * The root view from slot 0, held here rather than passed to the superclass; this class uses
     * it only to clear its tag.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityBatteryHealthReportBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityBatteryHealthReportBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: bindings[13] is the button, bindings[2]
        // the RadarChart, bindings[11] the AutoLinkStyleTextView, and bindings[1] is wrapped by
        // ViewToolbarCommonBinding.bind or passed as null.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[13]
            , (com.github.mikephil.charting.charts.RadarChart) bindings[2]
            , (bindings[1]!=null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[1]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.dalvero.custom.widget.AutoLinkStyleTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The root's layout tag is cleared before setRootTag stores this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules the first executeBindings.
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
            // Pending from invalidateAll until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // True for every id with the value ignored, because there is nothing to bind.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing can report a change.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole rebind because no expressions exist.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
