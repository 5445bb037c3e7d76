/*
 * Shows one image for the car type screen. The image view loads the URL held in the VM's
 * observable imageUrl field, and an included white toolbar sits above it. A URL change, a new VM,
 * a toolbar change or a full invalidate each set a bit in mDirtyFlags. executeBindings reads those
 * bits to decide whether to re-register the observable and reload the image.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvero.custom.BR;

// 车型展示
public class ActivityCarTypePresentationBindingImpl extends ActivityCarTypePresentationBinding  {


    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView1;

    // State field.
    public long mDirtyFlags = -1L;
    static {
        // Three slots are mapped: 0 the root layout, 1 the image view, and 2 the included toolbar
        // binding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"view_activity_toolbar_white"},
            new int[] {2},
            new int[] {com.dalvero.custom.R.layout.view_activity_toolbar_white});
        sViewsWithIds = null;
    }

    public ActivityCarTypePresentationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ActivityCarTypePresentationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields: slot 0 is the VM's imageUrl observable and slot 1 the toolbar,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) bindings[2]
            );
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatImageView) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit meanings: 0x1 imageUrl changed, 0x2 toolbar, 0x4 VM replaced, 0x8 full
                // invalidate; mask 0xd is 0x8 | 0x4 | 0x1.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (com.dalvero.custom.BR.CarTypePresentationVM == variableId) {
            setCarTypePresentationVM((com.dalvero.custom.review.viewModel.CarTypePresentationVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCarTypePresentationVM(@Nullable com.dalvero.custom.review.viewModel.CarTypePresentationVM CarTypePresentationVM) {
        this.mCarTypePresentationVM = CarTypePresentationVM;
        synchronized(this) {
            // A new VM sets 0x4, so the next pass re-registers slot 0 on that VM's imageUrl and
            // reloads the image.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.dalvero.custom.BR.CarTypePresentationVM);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The cast to ObservableField<String> is unchecked; the object is whatever
                // executeBindings registered in slot 0.
                return onChangeCarTypePresentationVMImageUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeToolbar((com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeCarTypePresentationVMImageUrl(androidx.databinding.ObservableField<java.lang.String> CarTypePresentationVMImageUrl, int fieldId) {
        // Any whole-object change of the URL field sets 0x1, and returning true lets the base
        // class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(com.dalvero.custom.databinding.ViewActivityToolbarWhiteBinding Toolbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock keeps changes made during binding for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> carTypePresentationVMImageUrl = null;
        java.lang.String carTypePresentationVMImageUrlGet = null;
        com.dalvero.custom.review.viewModel.CarTypePresentationVM CarTypePresentationVM = mCarTypePresentationVM;

        // Example: imageUrl.set(url) sets 0x1, and 0x1 & 0xd is non-zero, so the image reloads. A
        // toolbar-only change (0x2) gives zero and skips it.
        if ((dirtyFlags & 0xdL) != 0) {



                if (CarTypePresentationVM != null) {
                    // read CarTypePresentationVM.imageUrl
                    carTypePresentationVMImageUrl = CarTypePresentationVM.imageUrl;
                }
                // Registration follows the current observable; a null VM unregisters slot 0, and a
                // null URL is passed on to loadImage.
                updateRegistration(0, carTypePresentationVMImageUrl);


                if (carTypePresentationVMImageUrl != null) {
                    // read CarTypePresentationVM.imageUrl.get()
                    carTypePresentationVMImageUrlGet = carTypePresentationVMImageUrl.get();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {


            // The two trailing zeros are fixed arguments of ImageBindingAdapter.loadImage for this
            // view.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.mboundView1, carTypePresentationVMImageUrlGet, 0, 0);
        }
        // The toolbar binding executes its own pending work after the image update.
        this.toolbar.executeBindingsOn(toolbar);
    }
}
