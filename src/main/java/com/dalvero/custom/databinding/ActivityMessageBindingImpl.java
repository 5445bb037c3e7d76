/*
 * Binds a message list screen to a MessageVM by pushing the view model's adapter, refresh
 * listener, refresh-style flags and data flag into a refresh layout, a recycler, an empty-state
 * text view and an included toolbar binding. Each change is recorded as a bit in mDirtyFlags, set
 * under the object lock by setMessageVM or an onChange handler, which then requests a rebind.
 * executeBindings takes a snapshot of the bits, clears them, and updates only the views whose bits
 * are set. Each observable is registered again every time it is read, so replacing the view model
 * or its style object moves the listener to the new instance.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityMessageBindingImpl extends ActivityMessageBinding {

    /**
     * Describes one included layout under root slot 0, bound into bindings slot 5 with its layout
     * resource id. The size 8 must match the slot count passed to mapBindings.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {5},
            new int[] {2131560793});
        // Maps two view ids to slots 6 and 7, which the constructor hands to the superclass as the
        // button and the constraint layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131363933, 6);
        sViewsWithIds.put(2131363476, 7);
    }
    // views
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * Refresh layout that receives the auto-refresh flag, the finish-refresh flag and the refresh
     * listener in executeBindings.
     */
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout mboundView1;
    /**
     * Bound from slot 4 only when that view exists; otherwise it stays null, so any use must check
     * for null.
     */
    public final com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding mboundView11;
    /**
     * Empty-state text view whose visibility is always the opposite of the recycler's.
     */
    public final androidx.appcompat.widget.AppCompatTextView mboundView3;

    public ActivityMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and fills an array of 8 slots, indexed as described by
        // sIncludes and sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public ActivityMessageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 4 reserves observer slots 0 to 3, which onFieldChange handles
        // as hasData, autoRefresh, toolbar and finishRefresh.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[5]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        // Clears the tag that mapBindings used to find this view, once the view has been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Slot 4 may be empty, in which case no header binding is created.
        this.mboundView11 = bindings[4] != null ? com.dalvero.custom.databinding.CustomRefreshMaterialHeaderBinding.bind((android.view.View) bindings[4]) : null;
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.recyclerView.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        // Runs last, after every field is set, so the first executeBindings pass sees all views
        // non-null and rebinds all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        if (41 == variableId) {
            setMessageVM((com.dalvero.custom.review.viewModel.MessageVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null view model is allowed. executeBindings guards every read, so the listener and adapter
     * become null and hasData reads as false: the empty text is VISIBLE and the recycler
     * INVISIBLE.
     */
    public void setMessageVM(com.dalvero.custom.review.viewModel.MessageVM MessageVM) {
        this.mMessageVM = MessageVM;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(41);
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
                return onChangeMessageVMHasData((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeMessageVMSmartRefreshStyleAutoRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
            case 3 :
                return onChangeMessageVMSmartRefreshStyleFinishRefresh((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the whole observable changed, which is what ObservableBoolean reports on
     * set, and it sets bit 0x1. Any other fieldId is ignored and no rebind follows.
     */
    public final boolean onChangeMessageVMHasData(androidx.databinding.ObservableBoolean MessageVMHasData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the other handlers, but it marks bit 0x2 for the auto-refresh flag.
     */
    public final boolean onChangeMessageVMSmartRefreshStyleAutoRefresh(androidx.databinding.ObservableBoolean MessageVMSmartRefreshStyleAutoRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x4. That bit is in none of the masks in executeBindings, but the toolbar is still
     * executed at the end of every pass.
     */
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the other handlers, but it marks bit 0x8 for the finish-refresh flag.
     */
    public final boolean onChangeMessageVMSmartRefreshStyleFinishRefresh(androidx.databinding.ObservableBoolean MessageVMSmartRefreshStyleFinishRefresh, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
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
        boolean messageVMSmartRefreshStyleAutoRefreshGet = false;
        androidx.databinding.ObservableBoolean messageVMSmartRefreshStyleFinishRefresh = null;
        boolean messageVMSmartRefreshStyleFinishRefreshGet = false;
        int recyclerViewVisibility = 0;
        int emptyViewVisibility = 0;
        com.scwang.smart.refresh.layout.listener.OnRefreshListener messageVMOnRefreshListener = null;
        com.dalvero.custom.review.base.style.SmartRefreshStyle messageVMSmartRefreshStyle = null;
        androidx.databinding.ObservableBoolean messageVMHasData = null;
        boolean messageVMHasDataGet = false;
        com.dalvero.custom.review.adapter.message.MessageAdapter messageVMMessageAdapter = null;
        com.dalvero.custom.review.viewModel.MessageVM messageVM = mMessageVM;
        androidx.databinding.ObservableBoolean messageVMSmartRefreshStyleAutoRefresh = null;

        // 0x3b covers bits 0, 1, 3, 4 and 5, which are all the changes that need the view model
        // read. Bit 2, the toolbar, needs no reads here.
        if ((dirtyFlags & 0x3bL) != 0) {


            // The listener and adapter are plain fields, so they are re-read only when the view
            // model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x30L) != 0) {



                    if (messageVM != null) {
                        // read messageVM::onRefreshListener
                        messageVMOnRefreshListener = messageVM.onRefreshListener;
                        // read messageVM::messageAdapter
                        messageVMMessageAdapter = messageVM.messageAdapter;
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {



                    if (messageVM != null) {
                        // read messageVM::hasData
                        messageVMHasData = messageVM.hasData;
                    }
                    // Registering null removes the observer from slot 0, so a view model without
                    // hasData stops delivering changes.
                    updateRegistration(0, messageVMHasData);


                    if (messageVMHasData != null) {
                        // read messageVM::hasData.get()
                        messageVMHasDataGet = messageVMHasData.get();
                    }
                    if((dirtyFlags & 0x31L) != 0) {
                        if(messageVMHasDataGet) {
                                dirtyFlags |= 0x280L;
                        }
                        else {
                                dirtyFlags |= 0x140L;
                        }
                    }

                        // read messageVMHasData ? View.INVISIBLE : View.VISIBLE
                        emptyViewVisibility = ((messageVMHasDataGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                        // read messageVMHasData ? View.VISIBLE : View.INVISIBLE
                        recyclerViewVisibility = ((messageVMHasDataGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // 0x3a covers bits 1, 3, 4 and 5. smartRefreshStyle is read once here and shared by
            // both branches below.
            if ((dirtyFlags & 0x3aL) != 0) {



                    // read messageVM.smartRefreshStyle
                    messageVMSmartRefreshStyle = (messageVM != null) ? messageVM.smartRefreshStyle : null;
                // 0x32 covers auto-refresh, view model and full invalidate. A finish-refresh
                // change alone skips this read.
                if ((dirtyFlags & 0x32L) != 0) {
                    if (messageVMSmartRefreshStyle != null) {
                        // read messageVM::smartRefreshStyle::autoRefresh
                        messageVMSmartRefreshStyleAutoRefresh = messageVMSmartRefreshStyle.autoRefresh;
                    }
                    updateRegistration(1, messageVMSmartRefreshStyleAutoRefresh);



                    if (messageVMSmartRefreshStyleAutoRefresh != null) {
                        // read messageVM::smartRefreshStyle::autoRefresh.get()
                        messageVMSmartRefreshStyleAutoRefreshGet = messageVMSmartRefreshStyleAutoRefresh.get();
                    }
                }
                // 0x38 covers finish-refresh, view model and full invalidate.
                if ((dirtyFlags & 0x38L) != 0) {
                    if (messageVMSmartRefreshStyle != null) {
                        // read messageVM::smartRefreshStyle::finishRefresh
                        messageVMSmartRefreshStyleFinishRefresh = messageVMSmartRefreshStyle.finishRefresh;
                    }
                    updateRegistration(3, messageVMSmartRefreshStyleFinishRefresh);


                    if (messageVMSmartRefreshStyleFinishRefresh != null) {
                        // read messageVM::smartRefreshStyle::finishRefresh.get()
                        messageVMSmartRefreshStyleFinishRefreshGet = messageVMSmartRefreshStyleFinishRefresh.get();
                    }
                }
            }
        }
        // Writes are gated by the same masks as the reads. For example, when only autoRefresh
        // changes (0x2), only RefreshBindingAdapter.autoRefresh runs.
        if ((dirtyFlags & 0x32L) != 0) {

            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.autoRefresh(this.mboundView1, messageVMSmartRefreshStyleAutoRefreshGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.isRefresh(this.mboundView1, messageVMSmartRefreshStyleFinishRefreshGet);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            // The second listener argument is always null here.
            com.dalvero.custom.newversion.commonUI.bindingAdapter.RefreshBindingAdapter.setRefreshAndLoadMoreListener(this.mboundView1, messageVMOnRefreshListener, null);
            // The adapter is passed with the fixed arguments 0 and false, and the call repeats
            // only when the view model is replaced or everything is invalidated.
            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.recyclerView, 0, false, messageVMMessageAdapter);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.mboundView3.setVisibility(emptyViewVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        // Runs on every pass regardless of flags, so pending toolbar work is flushed together with
        // this binding.
        executeBindingsOn(toolbar);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): messageVM.hasData
        flag 1 (0x2L): messageVM.smartRefreshStyle.autoRefresh
        flag 2 (0x4L): toolbar
        flag 3 (0x8L): messageVM.smartRefreshStyle.finishRefresh
        flag 4 (0x10L): messageVM
        flag 5 (0x20L): null
    flag mapping end*/
}
