/*
 * Binds a statistics layout that has no variables or observed fields. The constructor maps 14
 * slots and hands the tab layout, refresh layout, toolbar binding, text views and pager to the
 * superclass. It wraps slot 3 as the refresh header binding and requests one bind pass, which does
 * no view work. The statistics text views here are found by id and never written by this class,
 * unlike in the statistics binding above that holds a view model.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBikeCyclingStatisticsPortBindingImpl extends ActivityBikeCyclingStatisticsPortBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Here the eight text views in slots 4 to 11 are found by id along with the toolbar, tab
        // layout and pager, so the constructor clears none of their tags.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(2131369474, 4);
        sViewsWithIds.put(2131369475, 5);
        sViewsWithIds.put(2131369470, 6);
        sViewsWithIds.put(2131369478, 7);
        sViewsWithIds.put(2131369471, 8);
        sViewsWithIds.put(2131369472, 9);
        sViewsWithIds.put(2131369468, 10);
        sViewsWithIds.put(2131369469, 11);
        sViewsWithIds.put(2131364041, 12);
        sViewsWithIds.put(2131371381, 13);
    }

    /**
     * Starts at -1 and is narrowed to 0x1 by the constructor's invalidateAll; any nonzero value
     * makes hasPendingBindings report true.
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayoutCompat mboundView0;
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityBikeCyclingStatisticsPortBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: 0 for the root, and 1 to 13 for the views and wrapped bindings read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityBikeCyclingStatisticsPortBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, so onFieldChange has nothing to route.
        super(bindingComponent, root, 0
            , (com.flyco.tablayout.CommonTabLayout) bindings[12]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
                , bindings[2] != null ? ViewToolbarCommonBinding.bind((View) bindings[2]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.viewpager2.widget.ViewPager2) bindings[13]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // The refresh header comes from slot 3 here, not from slot 11 as in the other statistics
        // binding, because slot 2 holds the toolbar.
        this.mboundView1 = bindings[3] != null ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((View) bindings[3]) : null;
        // Only the refresh layout, found by its tag, has that tag cleared.
        this.smartRefreshLayout.setTag(null);


        setRootTag(root);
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // No variable is stored, and any id is reported as set.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the single bit is the whole pass; no view is updated.
            mDirtyFlags = 0;
        }
    }
}
