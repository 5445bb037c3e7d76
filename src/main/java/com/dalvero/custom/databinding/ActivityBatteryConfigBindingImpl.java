/*
 * Builds ActivityBatteryConfigBinding from an inflated view tree and runs its binding lifecycle. A
 * static table maps view ids to array slots, mapBindings fills the array from the tree, and the
 * constructor casts each slot to its field type before marking the binding dirty. The layout has
 * no variables or expressions, so executeBindings only clears the dirty flag. The remaining
 * overrides keep the ViewDataBinding contract without touching any view.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import net.fennora.sytaren.ec.R;

public class ActivityBatteryConfigBindingImpl extends ActivityBatteryConfigBinding  {

    /**
     * No included layouts are registered, so the toolbar is found as a plain view by id and the
     * constructor wraps it in its binding itself.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    // view id -> index in the bindings array
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is not listed because it holds the root view, which the constructor reads as
        // llBg; the view with id toolbar lands in slot 1.
        sViewsWithIds.put(R.id.toolbar, 1);
        // Keys from here on are raw numeric ids; each must equal the id a view in the inflated
        // layout really has, or mapBindings leaves that slot null.
        sViewsWithIds.put(2131369553, 2);
        sViewsWithIds.put(2131370472, 3);
        sViewsWithIds.put(2131370115, 4);
        sViewsWithIds.put(2131366658, 5);
        sViewsWithIds.put(2131366569, 6);
        sViewsWithIds.put(2131369550, 7);
        sViewsWithIds.put(2131363842, 8);
        sViewsWithIds.put(2131369665, 9);
        sViewsWithIds.put(2131365545, 10);
        sViewsWithIds.put(2131363843, 11);
        sViewsWithIds.put(2131369666, 12);
        sViewsWithIds.put(2131365546, 13);
        sViewsWithIds.put(2131363844, 14);
        sViewsWithIds.put(2131369667, 15);
        sViewsWithIds.put(2131365547, 16);
        sViewsWithIds.put(2131363845, 17);
        sViewsWithIds.put(2131364425, 18);
        sViewsWithIds.put(2131369458, 19);
        sViewsWithIds.put(2131363846, 20);
        sViewsWithIds.put(2131369668, 21);
        sViewsWithIds.put(2131365548, 22);
        sViewsWithIds.put(2131363847, 23);
        sViewsWithIds.put(2131369669, 24);
        sViewsWithIds.put(2131365549, 25);
        sViewsWithIds.put(2131363848, 26);
        sViewsWithIds.put(2131369670, 27);
        sViewsWithIds.put(2131365550, 28);
        sViewsWithIds.put(2131363849, 29);
        sViewsWithIds.put(2131364409, 30);
        sViewsWithIds.put(2131370835, 31);
        sViewsWithIds.put(2131365740, 32);
        sViewsWithIds.put(R.id.recycler, 33);
        sViewsWithIds.put(2131365446, 34);
        sViewsWithIds.put(2131366619, 35);
        sViewsWithIds.put(2131365552, 36);
        // This id comes from another module's R class; 37 is the highest slot, which is why the
        // array below has 38 entries.
        sViewsWithIds.put(net.sytaren.engine.map.R.id.btn_sure, 37);
    }

    public ActivityBatteryConfigBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and returns a 38-element array indexed by
        // the slots above; a slot whose view is not found stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 38, sIncludes, sViewsWithIds));
    }
    public ActivityBatteryConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: btnSure is
        // bindings[37], clCheck1 is bindings[8], the root bindings[0] becomes llBg, and 0
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[37]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[29]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[30]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[22]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[32]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[35]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[33]
            , (bindings[1]!=null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[1]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            );
        // Clears the tag the layout put on the root view; setRootTag then stores this binding on
        // root instead.
        this.llBg.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first executeBindings pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock pairs with the ones in hasPendingBindings and executeBindings so the
                // flag is read and written consistently.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; the base class schedules executeBindings rather than running it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from invalidateAll until executeBindings clears the flag, and also before
            // construction finishes, while the field still has every bit set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every id and ignores the value, since no variable exists to store it
        // in.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can dirty this binding.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            // With nothing to evaluate, clearing the flag is the whole rebind, and
            // hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
