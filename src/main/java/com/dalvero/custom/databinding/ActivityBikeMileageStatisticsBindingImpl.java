/*
 * Builds the concrete binding for that screen by mapping a 14-slot view array from the inflated
 * root and casting slots into the parent's parameters. Three slots may hold included layouts, and
 * each found one is wrapped in its own child binding. There are no variables and no observed
 * fields, so the dirty-flag cycle only records that a rebind is pending. Construction calls
 * invalidateAll, which sets a flag and requests a rebind, and executeBindings later clears that
 * flag without touching any view.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

public class ActivityBikeMileageStatisticsBindingImpl extends ActivityBikeMileageStatisticsBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    public static final SparseIntArray sViewsWithIds;

    // views
    @NonNull
    public final LinearLayoutCompat mboundView0;
    @Nullable
    public final CustomRefreshMaterialHeaderBinding mboundView1;
    @Nullable
    public final CustomRefreshMaterialHeaderBinding mboundView2;
    @Nullable
    public final CustomSmartrefreshLoadMoreBinding mboundView21;

    /**
     * Starts at -1, with all bits set, so hasPendingBindings is true even before invalidateAll
     * narrows it to 0x1.
     */
    public long mDirtyFlags = -1;
    static {
        sIncludes = null;

        // Maps view IDs to slots in the bindings array. Slots 6 to 13 are keyed here, while slots
        // 0 to 5 have no entry in this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cl_title, 6);
        sViewsWithIds.put(2131365713, 7);
        sViewsWithIds.put(2131365980, 8);
        sViewsWithIds.put(R.id.iv_back, 9);
        sViewsWithIds.put(R.id.tv_title, 10);
        sViewsWithIds.put(2131364041, 11);
        sViewsWithIds.put(2131371381, 12);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.recycler, 13);
    }

    public ActivityBikeMileageStatisticsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityBikeMileageStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 0 means no observable fields are tracked. Slot indices don't follow
        // argument order: for example, ivHelp comes from slot 7 and ivShare from slot 8, while
        // refreshLayout comes from slot 2 and smartRefreshLayout from slot 1.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (com.flyco.tablayout.CommonTabLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.viewpager2.widget.ViewPager2) bindings[12]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The root child's tag is cleared once it has been mapped, and the same is done for both
        // refresh layouts below.
        this.mboundView0.setTag(null);
        Object tempBinding;
        tempBinding = bindings[3];
        // Slots 3 to 5 may be null. Each non-null view is bound to its own child binding, and
        // otherwise the field stays null, which the @Nullable marks allow.
        this.mboundView1 = tempBinding != null ? CustomRefreshMaterialHeaderBinding.bind((android.view.View) tempBinding) : null;
        tempBinding = bindings[4];
        this.mboundView2 = tempBinding != null ? CustomRefreshMaterialHeaderBinding.bind((android.view.View) tempBinding) : null;
        tempBinding = bindings[5];
        this.mboundView21 = tempBinding != null ? CustomSmartrefreshLoadMoreBinding.bind((android.view.View) tempBinding) : null;
        this.refreshLayout.setTag(null);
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No values are written to views, so running bindings only resets the flags. After that,
     * hasPendingBindings returns false until the next invalidateAll.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
