/*
 * Builds ActivityBatteryHealthReportShareBinding from an inflated tree with a 26-slot id table.
 * The table's keys come from R classes in several modules and from raw numeric ids. mapBindings
 * fills the slots, and the constructor casts 25 of them into the superclass arguments while
 * keeping the root layout in mboundView0. The views include two ImageFilterView images, a
 * RadarChart and several button-like rows and text views. With no variables or expressions, the
 * lifecycle only tracks and clears one dirty bit.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBatteryHealthReportShareBindingImpl extends ActivityBatteryHealthReportShareBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The toolbar takes slot 1; slot 0 is left to the root view, which the constructor reads
        // into mboundView0.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(2131366695, 2);
        sViewsWithIds.put(R.id.iv_bg, 3);
        // This key and the ones at slots 14, 17 to 19, 24 and 25 come from other modules' R
        // classes; as with the raw numbers, each must match the id the inflated view really has,
        // or its slot stays null.
        sViewsWithIds.put(com.dalvero.custom.R.id.tv_bike_name, 4);
        sViewsWithIds.put(2131366707, 5);
        sViewsWithIds.put(2131369917, 6);
        sViewsWithIds.put(2131369916, 7);
        sViewsWithIds.put(2131368025, 8);
        sViewsWithIds.put(2131364005, 9);
        sViewsWithIds.put(2131370833, 10);
        sViewsWithIds.put(2131369795, 11);
        sViewsWithIds.put(2131369796, 12);
        sViewsWithIds.put(2131369649, 13);
        sViewsWithIds.put(com.dalvero.custom.R.id.iv_head, 14);
        sViewsWithIds.put(2131370849, 15);
        sViewsWithIds.put(2131365492, 16);
        sViewsWithIds.put(net.fennora.sytaren.music.R.id.iv_logo, 17);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_bottom, 18);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_wechat, 19);
        sViewsWithIds.put(2131370888, 20);
        sViewsWithIds.put(2131366757, 21);
        sViewsWithIds.put(2131370889, 22);
        sViewsWithIds.put(2131366683, 23);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_save, 24);
        // 25 is the highest slot, so mapBindings below builds a 26-element array.
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_cancel, 25);
    }
    /**
     * Root layout from slot 0, held here rather than passed to the superclass; it is used only to
     * clear its tag.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityBatteryHealthReportShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree once; any slot whose view is missing stays null and is
        // passed on as null by the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public ActivityBatteryHealthReportShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: the first is
        // bindings[9], bindings[14] and bindings[17] are the ImageFilterView images, bindings[8]
        // is the RadarChart, and bindings[1] becomes a ViewToolbarCommonBinding or null.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[14]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[17]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[19]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
            , (com.github.mikephil.charting.charts.RadarChart) bindings[8]
            , (bindings[1]!=null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[1]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The root's layout tag is cleared so that setRootTag can attach this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules a first executeBindings after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because the whole binding is either pending or not.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True until executeBindings clears the flag, including before the constructor
            // finishes, when every bit is still set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id is accepted and the value ignored, because the layout has no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change never requires a rebind.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the entire rebind; hasPendingBindings then reports false until
            // the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
