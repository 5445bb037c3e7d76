/*
 * Binds a portrait cycling-track layout whose views carry no data expressions. The constructor
 * maps 16 slots and wraps the two included layouts in slots 2 and 3 with their own binding
 * classes. It then passes every view to the superclass. The view-model setter only stores its
 * argument, executeBindings only clears the flags and onFieldChange always returns false, so the
 * views are never updated from the model here.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityExperienceBikeCyclingTrackPortBindingImpl extends ActivityExperienceBikeCyclingTrackPortBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 2–15; slots 0 and 1 hold the tag-found root and inner container.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(com.baidu.R.id.line, 3);
        sViewsWithIds.put(2131366877, 4);
        sViewsWithIds.put(2131369943, 5);
        sViewsWithIds.put(2131363829, 6);
        sViewsWithIds.put(2131369790, 7);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_distance, 8);
        sViewsWithIds.put(2131366723, 9);
        sViewsWithIds.put(2131369787, 10);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_speed, 11);
        sViewsWithIds.put(2131369634, 12);
        sViewsWithIds.put(R.id.tv_start, 13);
        sViewsWithIds.put(R.id.tv_end, 14);
        sViewsWithIds.put(2131365492, 15);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public ActivityExperienceBikeCyclingTrackPortBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the bindings array size, slots 0 through 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceBikeCyclingTrackPortBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, since nothing is observed. A slot-2 or slot-3 view that is absent
        // yields a null included binding instead of a failed bind call.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[15]
            , (bindings[3] != null) ? com.dalvero.custom.databinding.ViewLineE7e7e7Binding.bind((View) bindings[3]) : null
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (com.amap.api.maps.MapView) bindings[4]
            , (bindings[2] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonWhiteBinding.bind((View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag, so this just makes one pass pending, though that pass has
                // nothing to update.
                mDirtyFlags = 0x2L;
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
        // Only variable id 7 is accepted; every other id returns false.
        if (7 == variableId) {
            setBikeCyclingTrackVM((com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingTrackVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBikeCyclingTrackVM(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BikeCyclingTrackVM BikeCyclingTrackVM) {
        // Stores the model without raising a flag or requesting a rebind, because no view here
        // reads from it.
        this.mBikeCyclingTrackVM = BikeCyclingTrackVM;
    }

    @Override
    public void executeBindings() {
        // Only clears the flags so hasPendingBindings turns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable is ever registered.
        return false;
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
