/*
 * Binds a three-view layout: a LinearLayoutCompat root, an included toolbar and a YouzanBrowser.
 * mapBindings fills a three-slot array using the id table, and the second constructor wraps the
 * toolbar slot in its own binding and casts the browser for the parent. It then clears the root's
 * tag, registers itself and marks itself dirty. There are no variables, so a rebind only clears
 * the flag.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.youzan.androidsdkx5.YouzanBrowser;

import net.fennora.sytaren.ec.R;

public class FragmentShopBindingImpl extends FragmentShopBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // R.id.toolbar maps to slot 1 and the other id to slot 2; the root in slot 0 needs no
        // entry.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(2131371662, 2);
    }
    // views
    @NonNull
    public final LinearLayoutCompat mboundView0;

    public FragmentShopBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public FragmentShopBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the root of the included toolbar layout, which
        // ViewToolbarCommonWhiteBinding.bind wraps; if it is empty, toolbar is null. Slot 2 must
        // be a YouzanBrowser or the cast throws.
        super(bindingComponent, root, 0
            , bindings[1] != null ? ViewToolbarCommonWhiteBinding.bind((View) bindings[1]) : null
            , (YouzanBrowser) bindings[2]
            );
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Flag value 1 is the single dirty bit; requestRebind then schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * A nonzero flag word means a rebind is still pending.
     */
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

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
