/*
 * Binds a message settings screen to a MessageSettingVM by pushing its refresh-style flags,
 * refresh listener and adapter into a refresh layout and a recycler, and flushing an included
 * toolbar binding. setMessageSettingVM and the onChange handlers set bits in mDirtyFlags under the
 * object lock and request a rebind. executeBindings copies and clears those bits, then reads and
 * writes only the parts they cover. Observables are registered again each time they are read, so
 * replacing the style object moves the observers.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityMessageSettingBindingImpl extends ActivityMessageSettingBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // One included layout under root slot 0, bound into slot 4. The size 5 must equal the slot
        // count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {4},
            new int[] {2131560793});
        // No views are located by id alone, so every slot comes from binding tags or the include.
        sViewsWithIds = null;
    }
    // views
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout mboundView1;
    /**
     * Bound from slot 3 only when that view exists; otherwise it is null.
     */
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView11;
    public final androidx.recyclerview.widget.RecyclerView mboundView2;

    public ActivityMessageSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ActivityMessageSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 3 gives slot 0 to the toolbar and slots 1 and 2 to the
        // autoRefresh and finishRefresh observables, matching onFieldChange.
        super(bindingComponent, root, 3
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[4]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 3 may be empty, in which case no header binding is created.
        this.mboundView11 = bindings[3] != null ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[3]) : null;
        this.mboundView2 = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Runs last, once every field is assigned, so the first pass rebinds all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 4 (0x10) is included in every mask checked in executeBindings (0x1e, 0x1a,
                // 0x1c, 0x18), so this value alone forces a full rebind.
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
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (40 == variableId) {
            setMessageSettingVM((com.dalvero.custom.review.viewModel.MessageSettingVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x8, which every write mask contains. A null view model leaves the listener and
     * adapter null and both refresh flags false.
     */
    public void setMessageSettingVM(com.dalvero.custom.review.viewModel.MessageSettingVM MessageSettingVM) {
        this.mMessageSettingVM = MessageSettingVM;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(40);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
            case 1 :
                return onChangeMessageSettingVMSmartRefreshStyleAutoRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeMessageSettingVMSmartRefreshStyleFinishRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0x1, which no mask in executeBindings tests, but the toolbar is executed at the
     * end of every pass anyway.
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
     * Reacts only to fieldId 0, the whole-value change that ObservableBoolean reports, and sets
     * bit 0x2.
     */
    public final boolean onChangeMessageSettingVMSmartRefreshStyleAutoRefresh(androidx.databinding.ObservableBoolean MessageSettingVMSmartRefreshStyleAutoRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the other handlers, but it sets bit 0x4 for the finish-refresh flag.
     */
    public final boolean onChangeMessageSettingVMSmartRefreshStyleFinishRefresh(androidx.databinding.ObservableBoolean MessageSettingVMSmartRefreshStyleFinishRefresh, int fieldId) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.dalvero.custom.review.viewModel.MessageSettingVM messageSettingVM = mMessageSettingVM;
        androidx.databinding.ObservableBoolean messageSettingVMSmartRefreshStyleFinishRefresh = null;
        boolean messageSettingVMSmartRefreshStyleAutoRefreshGet = false;
        boolean messageSettingVMSmartRefreshStyleFinishRefreshGet = false;
        androidx.databinding.ObservableBoolean messageSettingVMSmartRefreshStyleAutoRefresh = null;
        com.dalvero.custom.review.base.style.SmartRefreshStyle messageSettingVMSmartRefreshStyle = null;
        com.dalvero.custom.review.adapter.MessageSettingAdapter messageSettingVMMessageSettingAdapter = null;
        com.scwang.smart.refresh.layout.listener.OnRefreshListener messageSettingVMOnRefreshListener = null;

        // 0x1e covers bits 1 to 4, which is everything except the toolbar bit, and
        // smartRefreshStyle is fetched once for both inner branches.
        if ((dirtyFlags & 0x1eL) != 0) {

                    // read messageSettingVM.smartRefreshStyle
                    messageSettingVMSmartRefreshStyle = (messageSettingVM != null) ? messageSettingVM.smartRefreshStyle : null;
                // 0x1a covers auto-refresh, view model and full invalidate. Registering null when
                // the style or flag is missing removes the observer from slot 1.
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (messageSettingVMSmartRefreshStyle != null) {
                        // read messageSettingVM::smartRefreshStyle::autoRefresh
                        messageSettingVMSmartRefreshStyleAutoRefresh = messageSettingVMSmartRefreshStyle.autoRefresh;
                    }
                    updateRegistration(1, messageSettingVMSmartRefreshStyleAutoRefresh);



                    if (messageSettingVMSmartRefreshStyleAutoRefresh != null) {
                        // read messageSettingVM::smartRefreshStyle::autoRefresh.get()
                        messageSettingVMSmartRefreshStyleAutoRefreshGet = messageSettingVMSmartRefreshStyleAutoRefresh.get();
                    }
                }
                // 0x1c covers finish-refresh, view model and full invalidate, with slot 2 cleared
                // the same way when the value is null.
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (messageSettingVMSmartRefreshStyle != null) {
                        // read messageSettingVM::smartRefreshStyle::finishRefresh
                        messageSettingVMSmartRefreshStyleFinishRefresh = messageSettingVMSmartRefreshStyle.finishRefresh;
                    }
                    updateRegistration(2, messageSettingVMSmartRefreshStyleFinishRefresh);


                    if (messageSettingVMSmartRefreshStyleFinishRefresh != null) {
                        // read messageSettingVM::smartRefreshStyle::finishRefresh.get()
                        messageSettingVMSmartRefreshStyleFinishRefreshGet = messageSettingVMSmartRefreshStyleFinishRefresh.get();
                    }
                }
            // 0x18 is the view model or full invalidate bit, since the listener and adapter are
            // plain fields that are not observed.
            if ((dirtyFlags & 0x18L) != 0) {


                    if (messageSettingVM != null) {
                        // read messageSettingVM::onRefreshListener
                        messageSettingVMOnRefreshListener = messageSettingVM.onRefreshListener;
                        // read messageSettingVM::messageSettingAdapter
                        messageSettingVMMessageSettingAdapter = messageSettingVM.messageSettingAdapter;
                    }
            }
        }
        // For example, a finishRefresh change sets only 0x4, so only isRefresh runs and the
        // auto-refresh call is skipped.
        if ((dirtyFlags & 0x1aL) != 0) {

            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.autoRefresh(this.mboundView1, messageSettingVMSmartRefreshStyleAutoRefreshGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.isRefresh(this.mboundView1, messageSettingVMSmartRefreshStyleFinishRefreshGet);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // The load-more listener argument is always null.
            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.setRefreshAndLoadMoreListener(this.mboundView1, messageSettingVMOnRefreshListener, null);
            // The adapter goes to the recycler at slot 2 with the fixed arguments 0 and false.
            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.mboundView2, 0, false, messageSettingVMMessageSettingAdapter);
        }
        // Flushes the toolbar on every pass, whatever bits were set.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): toolbar
        flag 1 (0x2L): messageSettingVM.smartRefreshStyle.autoRefresh
        flag 2 (0x4L): messageSettingVM.smartRefreshStyle.finishRefresh
        flag 3 (0x8L): messageSettingVM
        flag 4 (0x10L): null
    flag mapping end*/
}
