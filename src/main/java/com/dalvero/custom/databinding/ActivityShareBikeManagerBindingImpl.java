/*
 * Binds four string observables of a ShareBikeManagerViewModel to one image view and three text
 * views. A bitmask tracks what changed, so each pass rewrites only the affected views. Setting the
 * view model, or a change in any watched field, sets bits under the object lock and requests a
 * rebind. executeBindings later takes and clears the mask, then reads each affected value and
 * re-registers that observable in its slot. It then pushes the value to its view. onFieldChange
 * routes listener callbacks by slot index 0 to 3, in the same order used by the updateRegistration
 * calls.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.commonUI.bindingAdapter.ImageBindingAdapter;
import com.dalvero.custom.newversion.ui.viewModel.ShareBikeManagerViewModel;

import net.fennora.sytaren.ec.R;

public class ActivityShareBikeManagerBindingImpl extends ActivityShareBikeManagerBinding  {

    /**
     * Left empty: the included toolbar is located through the id table below and bound separately.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 5 to 12 are filled this way, while
        // slots 0 to 4 hold the root and the views that carry binding expressions, which
        // mapBindings finds by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.iv_head, 6);
        sViewsWithIds.put(R.id.tv_type, 7);
        sViewsWithIds.put(R.id.cl_add, 8);
        // These two ids come from another package's R class. mapBindings only needs the numeric id
        // to match a view in this layout.
        sViewsWithIds.put(net.sytaren.engine.map.R.id.iv_add, 9);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_content, 10);
        sViewsWithIds.put(R.id.recycler_account, 11);
        sViewsWithIds.put(R.id.tv_about_share, 12);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    /**
     * Expression-bound views without an id field in the base class are kept here: slot 2 shows
     * bikeName and slot 4 shows the member-count line.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView4;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the mask with the single full-refresh bit 0x20.
     */
    public long mDirtyFlags = -1L;
    public ActivityShareBikeManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the number of slots, indices 0 to 12, that mapBindings fills from tags and from
        // the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ActivityShareBikeManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 reserves observable slots 0 to 3, one for each view-model field watched through
        // updateRegistration.
        super(bindingComponent, root, 4
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , bindings[5] != null ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((View) bindings[5]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            );
        // Clears the tags that mapBindings used to find the expression-bound views, now that each
        // one is held in a field.
        this.ivBike.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvName.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the views are filled from whatever view model has been set
        // by the time that pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Bit 0x20 is in every section mask (0x31, 0x32, 0x34,
                // 0x38), so it forces all four views to be read and written.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is still waiting for executeBindings to consume it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 45, the same id passed to notifyPropertyChanged in the setter, is accepted. Any
        // other id returns false and changes nothing, and a non-null value of the wrong type
        // throws ClassCastException at the cast.
        if (45 == variableId) {
            setShareBikeManagerVM((ShareBikeManagerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setShareBikeManagerVM(@Nullable ShareBikeManagerViewModel ShareBikeManagerVM) {
        // The field is written before the flag is set, so the pass requested below reads the new
        // view model.
        this.mShareBikeManagerVM = ShareBikeManagerVM;
        synchronized(this) {
            // Bit 0x10 is part of every section mask, so a new view model makes all four fields be
            // re-read and their observables re-registered on the new instance.
            mDirtyFlags |= 0x10L;
        }
        // Notifies callbacks registered on this binding for property 45 before the rebind is
        // requested.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the updateRegistration calls in executeBindings: 0 is bikeUrl, 1
        // memberCount, 2 userName and 3 bikeName. Returning true tells the caller a rebind is
        // needed, and unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeShareBikeManagerVMBikeUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeShareBikeManagerVMMemberCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeShareBikeManagerVMUserName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeShareBikeManagerVMBikeName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeShareBikeManagerVMBikeUrl(androidx.databinding.ObservableField<java.lang.String> ShareBikeManagerVMBikeUrl, int fieldId) {
        // Only fieldId 0, the whole-value notice an ObservableField sends when it is set, marks
        // the image dirty; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeShareBikeManagerVMMemberCount(androidx.databinding.ObservableField<java.lang.String> ShareBikeManagerVMMemberCount, int fieldId) {
        // Same rule as above, setting bit 0x2, which only the member-count text section tests.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeShareBikeManagerVMUserName(androidx.databinding.ObservableField<java.lang.String> ShareBikeManagerVMUserName, int fieldId) {
        // Same rule, setting bit 0x4 for the tvName section.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeShareBikeManagerVMBikeName(androidx.databinding.ObservableField<java.lang.String> ShareBikeManagerVMBikeName, int fieldId) {
        // Same rule, setting bit 0x8 for the bike-name section.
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
        // Copies and clears the mask in one locked step, so a change that arrives during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> shareBikeManagerVMBikeUrl = null;
        androidx.databinding.ObservableField<java.lang.String> shareBikeManagerVMMemberCount = null;
        androidx.databinding.ObservableField<java.lang.String> shareBikeManagerVMUserName = null;
        androidx.databinding.ObservableField<java.lang.String> shareBikeManagerVMBikeName = null;
        java.lang.String shareBikeManagerVMBikeUrlGet = null;
        java.lang.String shareBikeManagerVMMemberCountGet = null;
        java.lang.String shareBikeManagerVMMemberCountGetInt0ShareBikeManagerVMMemberCountGetConcatenated = null;
        java.lang.String shareBikeManagerVMBikeNameGet = null;
        java.lang.String shareBikeManagerVMUserNameGet = null;
        // Read once, so every section of this pass uses the same view-model reference.
        ShareBikeManagerViewModel shareBikeManagerVM = mShareBikeManagerVM;

        // 0x3f covers all six bits. When none is set there is nothing to read, and the write steps
        // below test their own masks anyway.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is full refresh (0x20), new view model (0x10) or bikeUrl changed (0x1). For
            // example, when only the bikeName observable fires the mask is 0x8, so this block and
            // the next two are skipped and only the 0x38 block runs.
            if ((dirtyFlags & 0x31L) != 0) {
                    // read shareBikeManagerVM.bikeUrl
                    shareBikeManagerVMBikeUrl = null;
                // With a null view model the observable stays null, updateRegistration clears slot
                // 0, and the image receives a null URL.
                if (shareBikeManagerVM != null) {
                    // read shareBikeManagerVM.bikeUrl
                    shareBikeManagerVMBikeUrl = shareBikeManagerVM.getBikeUrl();
                }
                // Re-registering on every pass moves the listener in slot 0 onto whichever
                // observable the current view model returns.
                updateRegistration(0, shareBikeManagerVMBikeUrl);


                if (shareBikeManagerVMBikeUrl != null) {
                    // read shareBikeManagerVM.bikeUrl.get()
                    shareBikeManagerVMBikeUrlGet = shareBikeManagerVMBikeUrl.get();
                }
            }
            // 0x32 is full refresh, new view model or memberCount changed. The text is a fixed
            // prefix, then the count, then the literal "/6）"; a count of "3" gives the prefix
            // followed by "3/6）".
            if ((dirtyFlags & 0x32L) != 0) {
                    // read shareBikeManagerVM.memberCount
                    shareBikeManagerVMMemberCount = null;
                if (shareBikeManagerVM != null) {
                    // read shareBikeManagerVM.memberCount
                    shareBikeManagerVMMemberCount = shareBikeManagerVM.getMemberCount();
                }
                updateRegistration(1, shareBikeManagerVMMemberCount);


                if (shareBikeManagerVMMemberCount != null) {
                    // read shareBikeManagerVM.memberCount.get()
                    shareBikeManagerVMMemberCountGet = shareBikeManagerVMMemberCount.get();
                }


                // read ("用车成员管理（") + (shareBikeManagerVM.memberCount.get())
                shareBikeManagerVMMemberCountGetInt0ShareBikeManagerVMMemberCountGetConcatenated = ("用车成员管理（") + (shareBikeManagerVMMemberCountGet);
                // read (("用车成员管理（") + (shareBikeManagerVM.memberCount.get())) + ("/6）")
                shareBikeManagerVMMemberCountGetInt0ShareBikeManagerVMMemberCountGetConcatenated = (shareBikeManagerVMMemberCountGetInt0ShareBikeManagerVMMemberCountGetConcatenated) + ("/6）");
            }
            // 0x34 is full refresh, new view model or userName changed.
            if ((dirtyFlags & 0x34L) != 0) {
                    // read shareBikeManagerVM.userName
                    shareBikeManagerVMUserName = null;
                if (shareBikeManagerVM != null) {
                    // read shareBikeManagerVM.userName
                    shareBikeManagerVMUserName = shareBikeManagerVM.getUserName();
                }
                updateRegistration(2, shareBikeManagerVMUserName);


                if (shareBikeManagerVMUserName != null) {
                    // read shareBikeManagerVM.userName.get()
                    shareBikeManagerVMUserNameGet = shareBikeManagerVMUserName.get();
                }
            }
            // 0x38 is full refresh, new view model or bikeName changed.
            if ((dirtyFlags & 0x38L) != 0) {
                    // read shareBikeManagerVM.bikeName
                    shareBikeManagerVMBikeName = null;
                if (shareBikeManagerVM != null) {
                    // read shareBikeManagerVM.bikeName
                    shareBikeManagerVMBikeName = shareBikeManagerVM.getBikeName();
                }
                updateRegistration(3, shareBikeManagerVMBikeName);


                if (shareBikeManagerVMBikeName != null) {
                    // read shareBikeManagerVM.bikeName.get()
                    shareBikeManagerVMBikeNameGet = shareBikeManagerVMBikeName.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x31L) != 0) {
            // Runs under mask 0x31, the same mask as the block that read the URL, so the image is
            // reloaded only when that value was recomputed. Each setText below pairs with its read
            // block in the same way.
            ImageBindingAdapter.loadImage(this.ivBike, shareBikeManagerVMBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
            // current one.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, shareBikeManagerVMBikeNameGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // mboundView4 receives the member-count string built above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, shareBikeManagerVMMemberCountGetInt0ShareBikeManagerVMMemberCountGetConcatenated);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // tvName is the only one of these three text views that also has a field in the base
            // class.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, shareBikeManagerVMUserNameGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): shareBikeManagerVM.bikeUrl
        flag 1 (0x2L): shareBikeManagerVM.memberCount
        flag 2 (0x4L): shareBikeManagerVM.userName
        flag 3 (0x8L): shareBikeManagerVM.bikeName
        flag 4 (0x10L): shareBikeManagerVM
        flag 5 (0x20L): null
    flag mapping end*/
}
