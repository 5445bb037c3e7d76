package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.R;

/**
 * Binding of activity_device_digital_battery: the root at 0 and the views in the order of the constructor.
 */
public class ActivityDeviceDigitalBatteryBindingImpl extends ActivityDeviceDigitalBatteryBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(28);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_bike"},
            new int[] {11},
            new int[] {R.layout.view_activity_toolbar_bike});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arc_progress, 1);
        sViewsWithIds.put(R.id.cl_bg_parent, 2);
        sViewsWithIds.put(R.id.cl_refresh, 3);
        sViewsWithIds.put(R.id.iv_bg, 4);
        sViewsWithIds.put(R.id.iv_charging, 5);
        sViewsWithIds.put(R.id.line1, 6);
        sViewsWithIds.put(R.id.ll_health, 7);
        sViewsWithIds.put(R.id.ll_history, 8);
        sViewsWithIds.put(R.id.scroll_view, 9);
        sViewsWithIds.put(R.id.smart_refresh_layout, 10);
        sViewsWithIds.put(R.id.tv_bind_charger, 12);
        sViewsWithIds.put(R.id.tv_charger_temperature, 13);
        sViewsWithIds.put(R.id.tv_charger_temperature_desc, 14);
        sViewsWithIds.put(R.id.tv_charger_temperature_hint, 15);
        sViewsWithIds.put(R.id.tv_chargerid, 16);
        sViewsWithIds.put(R.id.tv_electric_num, 17);
        sViewsWithIds.put(R.id.tv_electric_num_hint, 18);
        sViewsWithIds.put(R.id.tv_left_charger_time, 19);
        sViewsWithIds.put(R.id.tv_temperature, 20);
        sViewsWithIds.put(R.id.tv_temperature_desc, 21);
        sViewsWithIds.put(R.id.tv_temperature_hint, 22);
        sViewsWithIds.put(R.id.tv_time, 23);
        sViewsWithIds.put(R.id.tv_time_desc, 24);
        sViewsWithIds.put(R.id.tv_time_hint, 25);
        sViewsWithIds.put(R.id.tv_update_time, 26);
        sViewsWithIds.put(R.id.tv_use_guide, 27);
    }
    // views
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    public ActivityDeviceDigitalBatteryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceDigitalBatteryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.github.lzyzsd.circleprogress.ArcProgress) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (android.view.View) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[10]
            , (com.dalvero.custom.databinding.ViewActivityToolbarBikeBinding) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        variableSet = false;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(toolbar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
