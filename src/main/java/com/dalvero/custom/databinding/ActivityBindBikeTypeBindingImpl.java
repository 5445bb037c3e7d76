/*
 * Wraps an inflated layout whose root is a LinearLayoutCompat and exposes its child views and an
 * included white toolbar binding through the parent class's fields. mapBindings fills an
 * eight-slot array, and the second constructor casts those slots into the superclass fields. Slot
 * 0 holds the root, slot 1 the included toolbar, and slots 2 to 7 the views found through the id
 * table. The binding evaluates no layout expressions and stores no variables, so its dirty flags
 * only record a full refresh or a toolbar change. Every rebind ends by running the toolbar's
 * pending bindings.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.youth.banner.Banner;

public class ActivityBindBikeTypeBindingImpl extends ActivityBindBikeTypeBinding {

    /**
     * Tells mapBindings that the root view, slot 0, holds one include, and that the include's
     * binding goes into slot 1.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"view_activity_toolbar_white"},
                new int[]{1}, new int[]{2131560793});
        // Maps resource ids to array slots so mapBindings can place views that carry no binding
        // tag. The array size of 8 is the highest slot, 7, plus one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363827, 2);
        sViewsWithIds.put(2131365496, 3);
        sViewsWithIds.put(2131363415, 4);
        sViewsWithIds.put(2131363960, 5);
        sViewsWithIds.put(2131362083, 6);
        sViewsWithIds.put(2131363413, 7);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces it with 2, and a
     * toolbar change adds bit 0.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayoutCompat mboundView0;

    public ActivityBindBikeTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                sIncludes,
                sViewsWithIds));
    }

    public ActivityBindBikeTypeBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // The count of 1 reserves a single local observer id, 0, which onFieldChange routes to the
        // toolbar.
        super(bindingComponent, root, 1
                , (Banner) bindings[6]
                , (AppCompatButton) bindings[7]
                , (AppCompatButton) bindings[4]
                , (ConstraintLayout) bindings[2]
                , (ConstraintLayout) bindings[5]
                , (AppCompatImageView) bindings[3]
                , (ViewActivityToolbarWhiteBinding) bindings[1]
        );
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        // Clears the marker tag that mapBindings used to locate the root.
        this.mboundView0.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Runs last, after every field is assigned, because it touches toolbar and schedules the
        // first bind.
        invalidateAll();
    }

    /**
     * Sets only bit 1 (value 2), the full-refresh flag, and also invalidates the toolbar, so both
     * layouts rebind together.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work when this binding's own flags are non-zero or when the included toolbar
     * still has unapplied bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Passes the same lifecycle owner to the included toolbar so that both bindings observe with
     * one owner.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local id 0, the toolbar, is handled. Any other id returns false, so no rebind is
     * scheduled for it.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((ViewActivityToolbarWhiteBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 signals a whole-object change. It sets bit 0 (0x1) and returns true, while any
     * other field id is ignored.
     */
    private boolean onChangeToolbar(ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Takes and zeroes the flags under the lock, then only runs the toolbar's bindings, since this
     * layout binds nothing directly.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(toolbar);
    }

    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): null
    flag mapping end*/
}
