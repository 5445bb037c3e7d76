/*
 * Binds a share-screen layout that has no variables or observed fields. The constructor maps the
 * root and ten id-listed views into an 11-slot array and passes slots 1 to 10 to the superclass
 * fields, wrapping slot 1 as a toolbar binding. It then requests one bind pass. The dirty state is
 * a single bit that invalidateAll sets and executeBindings clears without touching any view.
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

public class ActivityBikeCyclingReportShareBindingImpl extends ActivityBikeCyclingReportShareBinding {

    /**
     * No include map is given, so mapBindings finds every view through its layout tag or through
     * sViewsWithIds.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @NonNull
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each resource view id to its slot in the bindings array; these slot numbers must
        // match the indexes the three-argument constructor reads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(2131365980, 2);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_bottom, 3);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_wechat, 4);
        sViewsWithIds.put(2131370888, 5);
        sViewsWithIds.put(2131366757, 6);
        sViewsWithIds.put(2131370889, 7);
        sViewsWithIds.put(2131366683, 8);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_save, 9);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_cancel, 10);
    }

    /**
     * Starts at -1 so hasPendingBindings reports true until the constructor's invalidateAll
     * narrows it to 0x1; any nonzero value means a pass is pending.
     */
    public long mDirtyFlags = -1L;

    // views
    @NonNull
    public final LinearLayoutCompat mboundView0;

    public ActivityBikeCyclingReportShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: index 0 for the root plus the ten mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ActivityBikeCyclingReportShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; none are observed, so onFieldChange never
        // has work to route.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[3]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[4]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
                , bindings[1] != null ? ViewToolbarCommonBinding.bind((View) bindings[1]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // The root was found by its layout tag, which is only needed for mapping, so the tag is
        // cleared afterwards.
        this.mboundView0.setTag(null);


        // Links the root view to this binding, then queues the first bind pass, which here only
        // clears the flag.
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
            // No variables exist, so nothing is stored and any id is reported as set.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Resetting the dirty bit is the whole pass; there are no expressions to apply to
            // views.
            mDirtyFlags = 0;
        }
    }
}
