/*
 * Binds a layout with a NestedScrollView root, a ConstraintLayout, an included shop item and
 * sixteen other views. A static table maps view ids to slots, and mapBindings uses it to fill a
 * nineteen-slot array. The second constructor casts each slot into the parent's fields in
 * parameter order and keeps slots 0 and 1 itself. There are no variables or observed fields, so
 * the dirty-flag methods only track whether a rebind is pending.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.dalvero.custom.newversion.widget.common.AutoScrollRecyclerView;

import net.fennora.sytaren.ec.R;

public class FragmentNoDeviceBindingImpl extends FragmentNoDeviceBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Keys are view ids and values are slot numbers. Slots 2 to 18 are filled this way, while
        // 0 and 1 have no entry. An id written as a literal int must equal the resource id in the
        // same build, or that slot stays null.
        sViewsWithIds.put(2131371463, 2);
        sViewsWithIds.put(2131371381, 3);
        sViewsWithIds.put(2131369031, 4);
        sViewsWithIds.put(2131363965, 5);
        sViewsWithIds.put(2131365610, 6);
        sViewsWithIds.put(2131369785, 7);
        sViewsWithIds.put(2131365611, 8);
        sViewsWithIds.put(2131363437, 9);
        sViewsWithIds.put(2131366681, 10);
        sViewsWithIds.put(2131368123, 11);
        sViewsWithIds.put(2131363859, 12);
        sViewsWithIds.put(2131370597, 13);
        sViewsWithIds.put(2131370598, 14);
        sViewsWithIds.put(2131363853, 15);
        sViewsWithIds.put(2131369698, 16);
        sViewsWithIds.put(2131370219, 17);
        // For example, the view with id R.id.recycler lands in slot 18, which the constructor
        // casts to RecyclerView and passes as the recycler argument.
        sViewsWithIds.put(R.id.recycler, 18);
    }
    // views
    @NonNull
    public final NestedScrollView mboundView0;
    @NonNull
    public final ConstraintLayout mboundView1;

    public FragmentNoDeviceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 19 slots, one per tracked view: 0 and 1 are found by mapBindings without the
        // table, and 2 to 18 come from it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public FragmentNoDeviceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's parameter order, not slot order. For example, slot 9
        // becomes btnCustomService and slot 3 becomes viewPager2. Each slot must hold the type its
        // cast names, or construction fails with a ClassCastException.
        super(bindingComponent, root, 0
            , (AppCompatButton) bindings[9]
            , (ConstraintLayout) bindings[15]
            , (ConstraintLayout) bindings[12]
            , (ConstraintLayout) bindings[5]
            , (ImageFilterView) bindings[6]
            , (AppCompatTextView) bindings[8]
            , (LinearLayoutCompat) bindings[10]
            , (RecyclerView) bindings[18]
            , (AutoScrollRecyclerView) bindings[11]
            , (TabLayout) bindings[4]
            , (AppCompatTextView) bindings[16]
            , (AppCompatTextView) bindings[7]
            , (AppCompatTextView) bindings[17]
            , (AppCompatTextView) bindings[13]
            , (AppCompatTextView) bindings[14]
            , (ViewPager2) bindings[3]
            , bindings[2] != null ? ViewItemShopBinding.bind((View) bindings[2]) : null
            );
        // Slots 0 and 1 have no field in the parent, so this class keeps them and clears their
        // layout tags.
        this.mboundView0 = (NestedScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding as the root's tag so it can be retrieved from that view later.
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

    /**
     * Returns true while any bit is set. The field starts as all ones, invalidateAll lowers it to
     * 1, and executeBindings sets it to 0.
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

    /**
     * No variable is stored; the method returns true whatever id is given.
     */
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
