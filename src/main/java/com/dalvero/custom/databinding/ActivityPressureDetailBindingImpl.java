/*
 * Binds a ten-slot layout to the view fields of ActivityPressureDetailBinding: a root
 * LinearLayoutCompat, a SmartRefreshLayout, a toolbar, a refresh header, an image, four text views
 * and a button. The second constructor runs mapBindings over the root, casts each slot to its
 * field type, then calls invalidateAll. The layout declares no variables or observed fields, so
 * the dirty flag is the only state. invalidateAll sets it and asks for a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is set.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.fennora.sytaren.ec.R;

public class ActivityPressureDetailBindingImpl extends ActivityPressureDetailBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Each entry maps a view id to its index in the bindings array. Slots 0, 1 and 3 are not
        // listed, so mapBindings has to find those views by their tags instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_image, 4);
        sViewsWithIds.put(2131369975, 5);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_name, 6);
        sViewsWithIds.put(2131370154, 7);
        sViewsWithIds.put(2131369575, 8);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.btn_unbind, 9);
    }
    /**
     * Starts at -1, with every bit set, so the binding counts as pending from the start; the
     * constructor's invalidateAll then narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayoutCompat mboundView0;
    @Nullable
    public final CustomRefreshMaterialHeaderBinding mboundView1;

    public ActivityPressureDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array length of 10 is the highest slot used, 9, plus one. A new id mapped to slot 10
        // would need this count raised to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityPressureDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order: the button is slot 9 and
        // the refresh layout is slot 1. Slot 2 holds a plain View, which
        // ViewToolbarCommonBinding.bind wraps; when no view was found there, the toolbar field
        // gets null.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[9]
            , (AppCompatImageView) bindings[4]
            , (SmartRefreshLayout) bindings[1]
            , (bindings[2] != null) ? ViewToolbarCommonBinding.bind((View) bindings[2]) : null
            , (AppCompatTextView) bindings[8]
            , (AppCompatTextView) bindings[5]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[6]
            );
        this.mboundView0 = (LinearLayoutCompat) bindings[0];
        // Clears the tag that identified the root to mapBindings; the same is done for
        // smartRefreshLayout below.
        this.mboundView0.setTag(null);
        // The refresh header is wrapped only if mapBindings filled slot 3; otherwise the field
        // stays null.
        this.mboundView1 = (bindings[3] != null) ? CustomRefreshMaterialHeaderBinding.bind((View) bindings[3]) : null;
        this.smartRefreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any earlier bits collapse to 0x1 before
                // requestRebind schedules executeBindings.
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
            // There are no variables, so any id is reported as set and nothing is stored.
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag, because there are no expressions to evaluate; after this,
            // hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
