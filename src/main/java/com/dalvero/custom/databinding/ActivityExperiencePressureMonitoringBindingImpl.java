/*
 * Binds the pressure-monitoring layout, which has no variables or observables. The constructor
 * spreads nineteen view slots over the base class's sixteen references plus three local views. It
 * binds the toolbar and refresh header with their own bind() calls and schedules one pass.
 * executeBindings only clears the dirty flags, so any later change to these views is made directly
 * through the fields.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityExperiencePressureMonitoringBindingImpl extends ActivityExperiencePressureMonitoringBinding  {

    /**
     * Null: the toolbar (slot 3) and header (slot 4) are bound from their plain views in the
     * constructor rather than as tracked includes.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Fifteen ids fill slot 3 and slots 5 to 18; slots 0, 1, 2 and 4 are filled by mapBindings
     * without an entry here.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.ll_front_wheel, 5);
        sViewsWithIds.put(R.id.tv_pressure, 6);
        sViewsWithIds.put(R.id.tv_pressure_number, 7);
        sViewsWithIds.put(R.id.tv_bind_front, 8);
        sViewsWithIds.put(R.id.tv_front_abnormal, 9);
        sViewsWithIds.put(R.id.iv_front_status, 10);
        sViewsWithIds.put(R.id.iv_rear_status, 11);
        sViewsWithIds.put(R.id.ll_rear_wheel, 12);
        sViewsWithIds.put(R.id.tv_pressure_2, 13);
        sViewsWithIds.put(R.id.tv_pressure_number_2, 14);
        sViewsWithIds.put(R.id.tv_bind_rear, 15);
        sViewsWithIds.put(R.id.tv_rear_abnormal, 16);
        // This id comes from net.sytaren.engine.map.R rather than the app's R, so the layout's
        // tv_time view must use that same id.
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_time, 17);
        sViewsWithIds.put(R.id.tv_finish_experience, 18);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView1;
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView2;

    public ActivityExperiencePressureMonitoringBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 19 must exceed the highest slot, 18; adding a view at slot 19 would need 20
        // here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ActivityExperiencePressureMonitoringBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: the base takes slot 10 first and slot 17 last,
        // so each index must be checked against the sViewsWithIds entry with the matching id name.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[12]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , bindings[3] != null ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[1];
        this.mboundView1.setTag(null);
        // Likewise null when slot 4 has no view.
        this.mboundView2 = bindings[4] != null ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[4]) : null;
        // Clears the tags that mapBindings used to find the views in slots 0, 1 and 2.
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x1 is the single flag; it keeps hasPendingBindings true until executeBindings runs.
     */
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * No field ids are registered (the count passed up is 0), so there is never a change to
     * handle.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * There are no expressions to evaluate, so the pass only resets the flags under the lock.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
