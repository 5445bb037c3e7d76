/*
 * Binds the web page layout, which has no variables and no observables. The constructor maps five
 * view slots once, wraps the toolbar and refresh header in their own bindings, and schedules a
 * bind. executeBindings has nothing to write, so each pass just clears the flags.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityWebBindingImpl extends ActivityWebBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The toolbar lands in slot 2 and the web view in slot 4. Slots 0, 1 and 3 are cast
        // directly in the three-argument constructor.
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(com.umeng.socialize.core.R.id.webView, 4);
    }
    // views
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is ever registered, so onFieldChange never
        // has a slot to report.
        super(bindingComponent, root, 0
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (android.view.View) bindings[2] != null ? com.dalvero.custom.databinding.ViewToolbarCommonWhiteBinding.bind((android.view.View) bindings[2]) : null
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (com.dalvero.custom.web.X5WebView) bindings[4]
            );
        // Slot 3 holds an included refresh header root. It is wrapped in its own binding when
        // present and left null otherwise.
        this.mboundView1 = (bindings[3] != null) ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[3]) : null;
        this.smartRefreshLayout.setTag(null);
        this.viewParent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only bit this binding uses; it means a full rebind is requested.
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
        // Returns true for any variable id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables, no field change can mark this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass, since no view here depends on bound data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
