/*
 * Builds the bike-fence binding from an inflated root without binding any data. mapBindings fills
 * 13 slots: slots 0–2 come from layout tags, and slots 3–12 come from ids in sViewsWithIds. The
 * constructor passes most of these slots to the superclass and keeps the root view and a
 * refresh-header include for itself. Because there are no variables or observable fields, the
 * dirty flag only marks a pending pass, and executeBindings just clears it.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityBikeFenceBindingImpl extends ActivityBikeFenceBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Covers slots 3–12; slots 0, 1 and 2 are located through layout tags instead.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 4);
        sViewsWithIds.put(R.id.cl_owner, 5);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_owner, 6);
        sViewsWithIds.put(R.id.tv_owner_hint, 7);
        sViewsWithIds.put(R.id.recycler, 8);
        sViewsWithIds.put(R.id.ll_add_owner, 9);
        sViewsWithIds.put(R.id.iv_function, 10);
        sViewsWithIds.put(R.id.tv_function_hint, 11);
        sViewsWithIds.put(R.id.tv_function_hint1, 12);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * A binding for an included refresh-header layout; it is null when slot 2 holds no view, and
     * it is kept here rather than passed to the superclass.
     */
    @Nullable
    public final ViewRefreshHeadCommonBinding mboundView1;

    public ActivityBikeFenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityBikeFenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, so no observable is ever registered. Slot 1, the one tagged view
        // among the superclass arguments, becomes smartRefreshLayout.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , bindings[3] != null ? ViewToolbarCommonBinding.bind((android.view.View) bindings[3]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Binds the include only when mapBindings found its root, so a layout without it leaves
        // this field null instead of throwing.
        this.mboundView1 = bindings[2] != null ? ViewRefreshHeadCommonBinding.bind((android.view.View) bindings[2]) : null;
        // smartRefreshLayout came from a tagged slot, so its marker tag is cleared like the
        // root's.
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class uses.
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
            // Returns true for any id without storing the value.
            return variableSet;
    }


    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change can need a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // There is nothing to write; clearing the flag is what lets hasPendingBindings return
            // false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
