/*
 * Binds the bike-function screen to a BikeFunctionVM. The screen is a LinearLayout root holding an
 * included white toolbar, a SmartRefreshLayout and a RecyclerView. Setting the view model, or a
 * change in either refresh-style ObservableBoolean, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the lock and calls only the
 * binding adapters whose inputs changed. The toolbar is a contained child binding, so
 * invalidation, pending checks, the lifecycle owner and execution are all passed on to it.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ActivityBikeFunctionBindingImpl extends ActivityBikeFunctionBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // The size 5 matches the five binding slots given to mapBindings; slot 0, the root,
        // includes one layout, and its binding lands in slot 4, which the constructor hands to the
        // superclass as the toolbar.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {4},
            new int[] {2131560793});
        // With no id table, the five slots are filled only from the layout itself and the include
        // entry above.
        sViewsWithIds = null;
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView1;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mboundView2;

    /**
     * mapBindings walks root and returns the filled five-slot array, which the other constructor
     * unpacks by index.
     */
    public ActivityBikeFunctionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityBikeFunctionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields and matches the three cases in
        // onFieldChange; slot 1 becomes smartRefreshLayout and slot 4 the toolbar binding.
        super(bindingComponent, root, 3
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag removes the marker that mapBindings read, so it does not stay on the
        // view after binding.
        this.mboundView0.setTag(null);
        this.mboundView1 = (bindings[3] != null) ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[3]) : null;
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        this.smartRefreshLayout.setTag(null);
        // Links the toolbar binding to this one as its container, which the later forwarding calls
        // rely on.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pushes every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, and it is in every mask that executeBindings tests (0x1d, 0x18,
                // 0x19, 0x1c), so a full invalidation reruns all adapter calls; plain assignment
                // replaces any bits already pending.
                mDirtyFlags = 0x10L;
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
        // A toolbar that still needs binding also counts, so this returns true even when this
        // binding's own flags are zero.
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 11 return false and leave the binding unchanged.
        boolean variableSet = true;
        // 11 is the id of the bikeFunctionVM variable
        if (11 == variableId) {
            setBikeFunctionVM((com.dalvero.custom.review.viewModel.BikeFunctionVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBikeFunctionVM(@Nullable com.dalvero.custom.review.viewModel.BikeFunctionVM BikeFunctionVM) {
        // Flag 3 (0x8) is in masks 0x18, 0x19 and 0x1c, so a new view model re-reads the adapter,
        // the listener and both refresh-style values.
        this.mBikeFunctionVM = BikeFunctionVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Observers of this binding are told about property 11, the same id that setVariable
        // accepts.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The toolbar gets the same owner, so both bindings observe against one lifecycle.
        this.toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: slots 0 and 2 are registered in
        // executeBindings and slot 1 is the toolbar; returning true reports that the change needs
        // a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBikeFunctionVMSmartRefreshStyleFinishRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
            case 2 :
                return onChangeBikeFunctionVMSmartRefreshStyleAutoRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets flag 0; that flag is in masks 0x1d and 0x19, so of the adapter calls
     * only isRefresh runs again.
     */
    public final boolean onChangeBikeFunctionVMSmartRefreshStyleFinishRefresh(androidx.databinding.ObservableBoolean BikeFunctionVMSmartRefreshStyleFinishRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 1 (0x2) is in none of the masks in executeBindings, so a toolbar change only has an
     * effect through executeBindingsOn(toolbar).
     */
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Flag 2 (0x4) is in masks 0x1d and 0x1c, so only the autoRefresh adapter call runs again.
     */
    public final boolean onChangeBikeFunctionVMSmartRefreshStyleAutoRefresh(androidx.databinding.ObservableBoolean BikeFunctionVMSmartRefreshStyleAutoRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps any bits set during this pass for the next
        // pass rather than losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean bikeFunctionVMSmartRefreshStyleFinishRefresh1 = null;
        boolean bikeFunctionVMSmartRefreshStyleFinishRefresh = false;
        boolean bikeFunctionVMSmartRefreshStyleAutoRefresh = false;
        com.dalvero.custom.review.adapter.BikeFunctionAdapter bikeFunctionVMBikeFunctionAdapter = null;
        com.dalvero.custom.review.viewModel.BikeFunctionVM bikeFunctionVM = mBikeFunctionVM;
        com.scwang.smart.refresh.layout.listener.OnRefreshListener bikeFunctionVMOnRefreshListener = null;
        com.dalvero.custom.review.base.style.SmartRefreshStyle bikeFunctionVMSmartRefreshStyle = null;

        // 0x1d covers flags 0, 2, 3 and 4, so this is every case that reads from the view model.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x18 means the view model was replaced or everything was invalidated; for example,
            // setBikeFunctionVM sets 0x8, and 0x8 & 0x18 is nonzero, so the adapter and listener
            // are read again.
            if ((dirtyFlags & 0x18L) != 0) {

                if (bikeFunctionVM != null) {
                    // read bikeFunctionVM.bikeFunctionAdapter
                    bikeFunctionVMBikeFunctionAdapter = bikeFunctionVM.bikeFunctionAdapter;
                    // read bikeFunctionVM.onRefreshListener
                    bikeFunctionVMOnRefreshListener = bikeFunctionVM.onRefreshListener;
                }
            }


            // The style is read whenever the outer block runs, because both inner blocks below
            // need it.
            if (bikeFunctionVM != null) {
                // read bikeFunctionVM.smartRefreshStyle
                bikeFunctionVMSmartRefreshStyle = bikeFunctionVM.smartRefreshStyle;
            }


            if ((dirtyFlags & 0x19L) != 0) {


                    if (bikeFunctionVMSmartRefreshStyle != null) {
                        // read bikeFunctionVM.smartRefreshStyle.finishRefresh
                        bikeFunctionVMSmartRefreshStyleFinishRefresh1 = bikeFunctionVMSmartRefreshStyle.finishRefresh;
                    }
                    // This moves the slot 0 listener onto the current ObservableBoolean, or drops
                    // it when that is null, so a later change arrives at onFieldChange as
                    // localFieldId 0.
                    updateRegistration(0, bikeFunctionVMSmartRefreshStyleFinishRefresh1);


                    // If the view model, its style or the observable is null, the value stays
                    // false.
                    if (bikeFunctionVMSmartRefreshStyleFinishRefresh1 != null) {
                        // read bikeFunctionVM.smartRefreshStyle.finishRefresh.get()
                        bikeFunctionVMSmartRefreshStyleFinishRefresh = bikeFunctionVMSmartRefreshStyleFinishRefresh1.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    androidx.databinding.ObservableBoolean bikeFunctionVMSmartRefreshStyleAutoRefresh1 = null;

                    if (bikeFunctionVMSmartRefreshStyle != null) {
                        // read bikeFunctionVM.smartRefreshStyle.autoRefresh
                        bikeFunctionVMSmartRefreshStyleAutoRefresh1 = bikeFunctionVMSmartRefreshStyle.autoRefresh;
                    }
                    updateRegistration(2, bikeFunctionVMSmartRefreshStyleAutoRefresh1);


                    if (bikeFunctionVMSmartRefreshStyleAutoRefresh1 != null) {
                        // read bikeFunctionVM.smartRefreshStyle.autoRefresh.get()
                        bikeFunctionVMSmartRefreshStyleAutoRefresh = bikeFunctionVMSmartRefreshStyleAutoRefresh1.get();
                    }
            }
        }
        // Gating this on 0x18 keeps a change to an ObservableBoolean from resetting the list
        // adapter or the refresh listener.
        if ((dirtyFlags & 0x18L) != 0) {

            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.mboundView2, 0, false, bikeFunctionVMBikeFunctionAdapter);
            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.setRefreshAndLoadMoreListener(this.smartRefreshLayout, bikeFunctionVMOnRefreshListener, null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.autoRefresh(this.smartRefreshLayout, bikeFunctionVMSmartRefreshStyleAutoRefresh);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.isRefresh(this.smartRefreshLayout, bikeFunctionVMSmartRefreshStyleFinishRefresh);
        }
        // The toolbar runs its own pending bindings after this binding has pushed its values.
        executeBindingsOn(toolbar);
    }
    /**
     * The constructor's invalidateAll runs after this initializer and replaces the all-ones value
     * with 0x10.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): bikeFunctionVM.smartRefreshStyle.finishRefresh
        flag 1 (0x2L): toolbar
        flag 2 (0x4L): bikeFunctionVM.smartRefreshStyle.autoRefresh
        flag 3 (0x8L): bikeFunctionVM
        flag 4 (0x10L): null
    flag mapping end*/
}
