/*
 * Binds a thirty-three-view layout, mostly ConstraintLayout, LinearLayoutCompat and
 * AppCompatTextView children inside a NestedScrollView, plus an included shop item. A static table
 * maps view ids to slots 2 to 32, and mapBindings fills a slot array from it. The second
 * constructor casts thirty slots and wraps slot 2 to call the parent constructor. It then keeps
 * slots 0 and 1, clears their tags, registers itself on the root and marks itself dirty. Rebinding
 * only resets the dirty flag, since the layout has no variables.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import net.sytaren.engine.map.R;

public class FragmentServiceBindingImpl extends FragmentServiceBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids come from several modules' R classes and from literal ints. mapBindings compares
        // only the int values, so each must equal the id the view carries in this layout.
        sViewsWithIds.put(2131371463, 2);
        sViewsWithIds.put(R.id.scrollview, 3);
        sViewsWithIds.put(net.fennora.sytaren.thirdapp.R.id.view_bg, 4);
        sViewsWithIds.put(net.fennora.sytaren.music.R.id.iv_logo, 5);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.cl_item, 6);
        sViewsWithIds.put(2131364693, 7);
        sViewsWithIds.put(2131366674, 8);
        sViewsWithIds.put(2131366667, 9);
        sViewsWithIds.put(2131366623, 10);
        sViewsWithIds.put(2131366713, 11);
        sViewsWithIds.put(2131366448, 12);
        sViewsWithIds.put(2131366666, 13);
        sViewsWithIds.put(2131366430, 14);
        sViewsWithIds.put(2131366751, 15);
        sViewsWithIds.put(2131366640, 16);
        sViewsWithIds.put(2131363818, 17);
        sViewsWithIds.put(2131365753, 18);
        sViewsWithIds.put(2131370750, 19);
        sViewsWithIds.put(2131370751, 20);
        sViewsWithIds.put(2131370752, 21);
        sViewsWithIds.put(2131370067, 22);
        sViewsWithIds.put(2131363948, 23);
        sViewsWithIds.put(2131370457, 24);
        sViewsWithIds.put(2131369476, 25);
        sViewsWithIds.put(2131368121, 26);
        sViewsWithIds.put(2131363859, 27);
        sViewsWithIds.put(2131365859, 28);
        sViewsWithIds.put(R.id.tv_title, 29);
        sViewsWithIds.put(R.id.tv_content, 30);
        sViewsWithIds.put(2131363997, 31);
        // Slot 32 is the highest, which is why the constructor asks mapBindings for 33 slots.
        sViewsWithIds.put(2131365608, 32);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;
    @NonNull
    public final ConstraintLayout mboundView1;

    public FragmentServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 0 and 1 are located without the table, and the other 31 come from the id entries
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    public FragmentServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Thirty views are cast in the parent's parameter order, and the include in slot 2 is
        // wrapped last. For example, the view with R.id.scrollview is put in slot 3 and reaches
        // the parent as its NestedScrollView argument. A view of another type there would throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[17]
            , (ConstraintLayout) bindings[27]
            , (ConstraintLayout) bindings[6]
            , (ConstraintLayout) bindings[23]
            , (ConstraintLayout) bindings[31]
            , (Flow) bindings[7]
            , (AppCompatImageView) bindings[32]
            , (ImageFilterView) bindings[18]
            , (AppCompatImageView) bindings[5]
            , (AppCompatImageView) bindings[28]
            , (LinearLayoutCompat) bindings[14]
            , (LinearLayoutCompat) bindings[12]
            , (LinearLayoutCompat) bindings[10]
            , (LinearLayoutCompat) bindings[16]
            , (LinearLayoutCompat) bindings[13]
            , (LinearLayoutCompat) bindings[9]
            , (LinearLayoutCompat) bindings[8]
            , (LinearLayoutCompat) bindings[11]
            , (LinearLayoutCompat) bindings[15]
            , (RecyclerView) bindings[26]
            , (NestedScrollView) bindings[3]
            , (AppCompatTextView) bindings[25]
            , (AppCompatTextView) bindings[30]
            , (AppCompatTextView) bindings[22]
            , (AppCompatTextView) bindings[24]
            , (AppCompatTextView) bindings[19]
            , (AppCompatTextView) bindings[20]
            , (AppCompatTextView) bindings[21]
            , (AppCompatTextView) bindings[29]
            , (AppCompatImageView) bindings[4]
            , bindings[2] != null ? ViewItemShopBinding.bind((View) bindings[2]) : null
            );
        // Two ConstraintLayouts, the root in slot 0 and another in slot 1, have no parent field,
        // so this class holds them.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only bit 0 is used, so setting the word to 1 marks the whole layout dirty before
     * requestRebind schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings has cleared the flag.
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

    /**
     * Returns false for any field id, because no observable is registered.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Zeroing the flags under the same lock as invalidateAll keeps the two from interleaving on
     * the field.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
