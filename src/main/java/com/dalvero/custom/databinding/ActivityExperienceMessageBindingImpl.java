/*
 * Binds a message screen: a root LinearLayoutCompat, a RecyclerView whose visibility and adapter
 * come from an ExperienceMessageVM, and an included white toolbar binding. Setting the view model
 * or changing its observable hasData sets bits in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the object lock and reapplies only the
 * affected view properties. The toolbar include is invalidated, checked for pending work, given
 * the lifecycle owner and executed together with this binding, so parent and child stay in step.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ActivityExperienceMessageBindingImpl extends ActivityExperienceMessageBinding {

    /**
     * Declares one include on the root (index 0): the toolbar layout, whose binding lands in
     * bindings slot 2.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Adds two more views at slots 3 and 4, which the constructor passes to the base as the button
     * and the ConstraintLayout.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {2},
            new int[] {2131560793});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131363933, 3);
        sViewsWithIds.put(2131363476, 4);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    /**
     * Maps the tree into five slots: 0 root, 1 recyclerView, 2 toolbar include, and 3 and 4 from
     * sViewsWithIds; every slot index used must stay below 5.
     */
    public ActivityExperienceMessageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityExperienceMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of local observable ids (0 and 1) that onFieldChange dispatches on.
        super(bindingComponent, root, 2
            , (androidx.appcompat.widget.AppCompatButton) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        // Makes this binding the toolbar's container, so the toolbar's rebind requests are routed
        // here.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Runs last, after every field is set, so the first scheduled pass sees all views.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x8, the full-refresh bit that matches both the 0xe and 0xc masks in
     * executeBindings, so every expression is recomputed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Only variable id 34 is accepted and routed to setExperienceMessageVM; any other id returns
     * false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (34 == variableId) {
            setExperienceMessageVM((com.dalvero.custom.review.ui.experience.vm.ExperienceMessageVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is allowed: executeBindings then finds no hasData, hides the list and
     * passes a null adapter.
     */
    public void setExperienceMessageVM(@Nullable com.dalvero.custom.review.ui.experience.vm.ExperienceMessageVM ExperienceMessageVM) {
        this.mExperienceMessageVM = ExperienceMessageVM;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local id 0 is the toolbar include and id 1 the hasData observable registered in
     * executeBindings; true means a rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
            case 1 :
                return onChangeExperienceMessageVMHasData((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 counts; bit 0x1 is tested by neither mask in executeBindings, but
     * executeBindingsOn(toolbar) still runs on the next pass.
     */
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 matches only the 0xe mask, so a hasData flip redoes visibility but not the adapter.
     */
    public final boolean onChangeExperienceMessageVMHasData(androidx.databinding.ObservableBoolean ExperienceMessageVMHasData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags inside the lock means a change arriving during this pass
        // sets fresh bits and gets its own later pass instead of being cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int experienceMessageVMHasViewVISIBLE = 0;
        com.dalvero.custom.review.ui.experience.vm.ExperienceMessageVM experienceMessageVM = mExperienceMessageVM;
        androidx.databinding.ObservableBoolean experienceMessageVMHasData = null;
        boolean experienceMessageVMHasDataGet = false;
        com.dalvero.custom.review.adapter.message.MessageAdapter experienceMessageVMMessageAdapter = null;

        // 0xe covers hasData (0x2), view model (0x4) and full refresh (0x8); for example
        // setExperienceMessageVM alone gives 0x4, and 0x4 & 0xe = 0x4, so this block runs.
        if ((dirtyFlags & 0xeL) != 0) {


                if (experienceMessageVM != null) {
                    // read experienceMessageVM.hasData
                    experienceMessageVMHasData = experienceMessageVM.hasData;
                }
                // Registers hasData under local id 1 so its changes return through onFieldChange;
                // it runs even with null, dropping any earlier registration once the view model is
                // gone.
                updateRegistration(1, experienceMessageVMHasData);


                if (experienceMessageVMHasData != null) {
                    // read experienceMessageVM.hasData.get()
                    experienceMessageVMHasDataGet = experienceMessageVMHasData.get();
                }
            if((dirtyFlags & 0xeL) != 0) {
                if(experienceMessageVMHasDataGet) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read experienceMessageVM.hasData.get() ? View.VISIBLE : View.INVISIBLE
                experienceMessageVMHasViewVISIBLE = ((experienceMessageVMHasDataGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // 0xc covers only the view-model and full-refresh bits, so a hasData change (0x2 & 0xc =
        // 0) leaves the adapter alone.
        if ((dirtyFlags & 0xcL) != 0) {



                if (experienceMessageVM != null) {
                    // read experienceMessageVM.messageAdapter
                    experienceMessageVMMessageAdapter = experienceMessageVM.messageAdapter;
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // False or missing hasData gives INVISIBLE, which still keeps the list's layout space.
            this.recyclerView.setVisibility(experienceMessageVMHasViewVISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.recyclerView, 0, false, experienceMessageVMMessageAdapter);
        }
        // Runs on every pass, whatever the flags, so pending toolbar bindings are applied along
        // with this one.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): experienceMessageVM.hasData
        flag 2 (0x4L): experienceMessageVM
        flag 3 (0x8L): null
        flag 4 (0x10L): experienceMessageVM.hasData.get() ? View.VISIBLE : View.INVISIBLE
        flag 5 (0x20L): experienceMessageVM.hasData.get() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
