/*
 * Maps a five-slot view array onto ActivityPushMessageSettingBinding. The constructor runs
 * mapBindings, wraps slot 2 as the toolbar and slot 3 as the refresh header, then calls
 * invalidateAll. With no variables and no observed fields, the class only keeps a dirty flag:
 * invalidateAll sets it, executeBindings clears it and hasPendingBindings tests it.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.fennora.sytaren.ec.R;

public class ActivityPushMessageSettingBindingImpl extends ActivityPushMessageSettingBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Only the toolbar (slot 2) and the list (slot 4) are found by id. The root, the refresh
        // layout and the header in slots 0, 1 and 3 are found by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(2131368112, 4);
    }
    /**
     * Begins fully dirty, then the constructor's invalidateAll narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayoutCompat mboundView0;
    @Nullable
    public final CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityPushMessageSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five is the highest slot, 4, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityPushMessageSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The RecyclerView comes from slot 4 and the refresh layout from slot 1, matching the base
        // constructor's parameter order rather than slot order.
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[4]
            , (SmartRefreshLayout) bindings[1]
            , (bindings[2] != null) ? ViewToolbarCommonBinding.bind((View) bindings[2]) : null
            );
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        // When slot 3 is empty the header binding is null instead of being bound.
        this.mboundView1 = (bindings[3] != null) ? CustomRefreshMaterialHeaderBinding.bind((View) bindings[3]) : null;
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment discards any earlier bits before requesting the rebind.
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
            // Returns true for any id without storing anything, as there are no variables to
            // accept.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only the flag is reset, leaving no pending work.
            mDirtyFlags = 0;
        }
    }
}
