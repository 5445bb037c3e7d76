/*
 * Binds an UpdateAppViewModel's observables to the update screen: title, content, status image,
 * progress bar, progress label and the visibility of the update button, close icon and download
 * layout. Each observable owns one bit in mDirtyFlags (0x1 to 0x40), a new view model sets 0x80
 * and invalidateAll sets 0x100. onFieldChange and setUpdateAppVM only set bits and request a
 * rebind. executeBindings later takes and clears the bits under the object lock, re-reads just the
 * dirty values and writes the matching views. Its updateRegistration calls subscribe each
 * observable, so changes reach onFieldChange only after a bind pass has run.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvero.custom.newversion.commonUI.bindingAdapter.ImageBindingAdapter;

import net.sytaren.engine.map.R;

public class ActivityUpdateAppBindingImpl extends ActivityUpdateAppBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with ids but no binding expression; slots 9 and 10 follow the bound views' slots 0 to
     * 8, which gives the 11 slots passed to mapBindings.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 9);
        sViewsWithIds.put(R.id.iv_image, 10);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Bound views without an id are kept under their slot number: mboundView4 is the layout shown
     * while downloading and mboundView6 shows the progress label built in executeBindings.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView4;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView6;
    // dirty flags
    public long mDirtyFlags = -1L;

    /**
     * Resolves all 11 view slots from the inflated root, then hands the array to the main
     * constructor.
     */
    public ActivityUpdateAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The 7 given to super is the number of observable slots, matching localFieldId 0 to 6 in
     * onFieldChange; each cast requires the layout's view type at that slot index.
     */
    public ActivityUpdateAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            );
        // Tags are cleared once the views are found, as mapBindings only needs them to locate the
        // views.
        this.btnUpdate.setTag(null);
        this.ivClose.setTag(null);
        this.ivVersionStatus.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.pbStop.setTag(null);
        this.tvContent.setTag(null);
        this.tvUpdateTitle.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // Setting the full-rebind bit here makes the first executeBindings pass write every view.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs the flags: 0x100 is inside every mask in executeBindings, so it
     * alone forces every value to be re-read and every view written.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x100L;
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
        // Only id 48, the view model variable, is accepted; any other id leaves the binding
        // unchanged and returns false so the caller knows it was not handled.
        boolean variableSet = true;
        if (48 == variableId) {
            setUpdateAppVM((com.dalvero.custom.newversion.ui.viewModel.common.UpdateAppViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setUpdateAppVM(@Nullable com.dalvero.custom.newversion.ui.viewModel.common.UpdateAppViewModel UpdateAppVM) {
        // The field is stored before 0x80 is set, and 0x80 is inside every mask, so the next pass
        // re-reads all seven observables from the new instance; with null it writes null texts,
        // zero image and progress, and visibilities for not-downloading, not-forced.
        this.mUpdateAppVM = UpdateAppVM;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, so each case
        // casts to the type registered there; an unknown slot returns false and marks nothing
        // dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeUpdateAppVMDownloadStrProgress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeUpdateAppVMUpdateTitle((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUpdateAppVMIsForceUpdate((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeUpdateAppVMUpdateContent((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeUpdateAppVMUpdateStatusImage((androidx.databinding.ObservableInt) object, fieldId);
            case 5 :
                return onChangeUpdateAppVMIsDownloading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeUpdateAppVMDownloadProgress((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means the observable's whole value changed; only then is the bit set and true
     * returned so a rebind follows. The six methods below repeat this with bits 0x2, 0x4, 0x8,
     * 0x10, 0x20 and 0x40.
     */
    public final boolean onChangeUpdateAppVMDownloadStrProgress(androidx.databinding.ObservableField<java.lang.String> UpdateAppVMDownloadStrProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUpdateAppVMUpdateTitle(androidx.databinding.ObservableField<java.lang.String> UpdateAppVMUpdateTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUpdateAppVMIsForceUpdate(androidx.databinding.ObservableBoolean UpdateAppVMIsForceUpdate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUpdateAppVMUpdateContent(androidx.databinding.ObservableField<java.lang.String> UpdateAppVMUpdateContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUpdateAppVMUpdateStatusImage(androidx.databinding.ObservableInt UpdateAppVMUpdateStatusImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUpdateAppVMIsDownloading(androidx.databinding.ObservableBoolean UpdateAppVMIsDownloading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * 0x40 is the highest observable bit; 0x80 and 0x100 stay free for the view model and the full
     * rebind.
     */
    public final boolean onChangeUpdateAppVMDownloadProgress(androidx.databinding.ObservableInt UpdateAppVMDownloadProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change arriving while views are
        // written sets a fresh bit and gets its own pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once so every value in this pass comes from the same view model instance.
        com.dalvero.custom.newversion.ui.viewModel.common.UpdateAppViewModel updateAppVM = mUpdateAppVM;
        androidx.databinding.ObservableBoolean updateAppVMIsDownloading = null;
        java.lang.String downloadingText = null;
        java.lang.String updateAppVMUpdateTitleGet = null;
        boolean updateAppVMIsForceUpdateGet = false;
        java.lang.String updateAppVMUpdateContentGet = null;
        int updateAppVMUpdateStatusImageGet = 0;
        int btnUpdateVisibility = 0;
        int downloadLayoutVisibility = 0;
        int updateAppVMDownloadProgressGet = 0;
        boolean updateAppVMIsDownloadingGet = false;
        int ivCloseVisibility = 0;

        // 0x1ff covers all nine input bits; if none is set the whole read phase is skipped.
        if ((dirtyFlags & 0x1ffL) != 0) {

            // 0x181 combines full rebind, new view model and the string-progress observable (0x1).
            if ((dirtyFlags & 0x181L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> updateAppVMDownloadStrProgress = null;
                java.lang.String updateAppVMDownloadStrProgressGet = null;
                if (updateAppVM != null) {
                    updateAppVMDownloadStrProgress = updateAppVM.getDownloadStrProgress();
                }
                // Registering a null observable at slot 0 drops the subscription held for a
                // previous view model's field.
                updateRegistration(0, updateAppVMDownloadStrProgress);
                if (updateAppVMDownloadStrProgress != null) {
                    updateAppVMDownloadStrProgressGet = updateAppVMDownloadStrProgress.get();
                }
                // Wraps the progress string between a fixed prefix and a suffix holding a percent
                // sign; a null value is rendered as the text null by string concatenation.
                downloadingText = ("\u6b63\u5728\u66f4\u65b0\uff08" + updateAppVMDownloadStrProgressGet) + "%\uff09";
            }
            if ((dirtyFlags & 0x182L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> updateAppVMUpdateTitle = null;
                if (updateAppVM != null) {
                    updateAppVMUpdateTitle = updateAppVM.getUpdateTitle();
                }
                updateRegistration(1, updateAppVMUpdateTitle);
                if (updateAppVMUpdateTitle != null) {
                    updateAppVMUpdateTitleGet = updateAppVMUpdateTitle.get();
                }
            }
            if ((dirtyFlags & 0x1a4L) != 0) {
                androidx.databinding.ObservableBoolean updateAppVMIsForceUpdate = null;
                if (updateAppVM != null) {
                    updateAppVMIsForceUpdate = updateAppVM.isForceUpdate();
                }
                updateRegistration(2, updateAppVMIsForceUpdate);
                if (updateAppVMIsForceUpdate != null) {
                    updateAppVMIsForceUpdateGet = updateAppVMIsForceUpdate.get();
                }
                // 0x800 marks the not-forced case, which the block below uses to read
                // isDownloading, because the close icon then depends on it.
                if (updateAppVMIsForceUpdateGet) {
                    dirtyFlags |= 0x1000L;
                }
                else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {
                androidx.databinding.ObservableField<java.lang.String> updateAppVMUpdateContent = null;
                if (updateAppVM != null) {
                    updateAppVMUpdateContent = updateAppVM.getUpdateContent();
                }
                updateRegistration(3, updateAppVMUpdateContent);
                if (updateAppVMUpdateContent != null) {
                    updateAppVMUpdateContentGet = updateAppVMUpdateContent.get();
                }
            }
            if ((dirtyFlags & 0x190L) != 0) {
                androidx.databinding.ObservableInt updateAppVMUpdateStatusImage = null;
                if (updateAppVM != null) {
                    updateAppVMUpdateStatusImage = updateAppVM.getUpdateStatusImage();
                }
                updateRegistration(4, updateAppVMUpdateStatusImage);
                if (updateAppVMUpdateStatusImage != null) {
                    updateAppVMUpdateStatusImageGet = updateAppVMUpdateStatusImage.get();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (updateAppVM != null) {
                    updateAppVMIsDownloading = updateAppVM.isDownloading();
                }
                updateRegistration(5, updateAppVMIsDownloading);
                if (updateAppVMIsDownloading != null) {
                    updateAppVMIsDownloadingGet = updateAppVMIsDownloading.get();
                }
                if (updateAppVMIsDownloadingGet) {
                    dirtyFlags |= 0x14000L;
                }
                else {
                    dirtyFlags |= 0xa000L;
                }
                // update button is hidden while downloading, the progress layout shown
                btnUpdateVisibility = updateAppVMIsDownloadingGet ? android.view.View.GONE : android.view.View.VISIBLE;
                downloadLayoutVisibility = updateAppVMIsDownloadingGet ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x1c0L) != 0) {
                androidx.databinding.ObservableInt updateAppVMDownloadProgress = null;
                if (updateAppVM != null) {
                    updateAppVMDownloadProgress = updateAppVM.getDownloadProgress();
                }
                updateRegistration(6, updateAppVMDownloadProgress);
                if (updateAppVMDownloadProgress != null) {
                    updateAppVMDownloadProgressGet = updateAppVMDownloadProgress.get();
                }
            }
        }
        // Runs when the update is not forced, so the close icon's visibility has the downloading
        // state even when only 0x4 was dirty and the 0x20 block was skipped; it starts from the
        // observable found above, if any.
        if ((dirtyFlags & 0x800L) != 0) {
            androidx.databinding.ObservableBoolean isDownloading = updateAppVMIsDownloading;
            if (updateAppVM != null) {
                isDownloading = updateAppVM.isDownloading();
            }
            // Re-registering slot 5 with the same observable keeps the existing subscription.
            updateRegistration(5, isDownloading);
            if (isDownloading != null) {
                updateAppVMIsDownloadingGet = isDownloading.get();
            }
            if ((dirtyFlags & 0x1a0L) != 0) {
                if (updateAppVMIsDownloadingGet) {
                    dirtyFlags |= 0x14000L;
                }
                else {
                    dirtyFlags |= 0xa000L;
                }
            }
        }
        // 0x1a4 is full rebind, view model, isDownloading or isForceUpdate. For example force
        // false with downloading true gives hideClose true and the icon GONE, while both false
        // give VISIBLE.
        if ((dirtyFlags & 0x1a4L) != 0) {
            // close button is hidden for a forced update or while downloading
            boolean hideClose = updateAppVMIsForceUpdateGet ? true : updateAppVMIsDownloadingGet;
            if (hideClose) {
                dirtyFlags |= 0x400L;
            }
            else {
                dirtyFlags |= 0x200L;
            }
            ivCloseVisibility = hideClose ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // Each view is written only when its inputs' bits are set, so a progress-only change
        // (0x40) leaves the button and layouts untouched.
        if ((dirtyFlags & 0x1a0L) != 0) {
            this.btnUpdate.setVisibility(btnUpdateVisibility);
            this.mboundView4.setVisibility(downloadLayoutVisibility);
        }
        if ((dirtyFlags & 0x1a4L) != 0) {
            this.ivClose.setVisibility(ivCloseVisibility);
        }
        if ((dirtyFlags & 0x190L) != 0) {
            // The int read from the view model is passed as is; with no view model it is 0.
            ImageBindingAdapter.loadImageSrc(this.ivVersionStatus, updateAppVMUpdateStatusImageGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, downloadingText);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {
            // The bar uses the int observable while the label uses the separate string observable,
            // so the two are set independently.
            this.pbStop.setProgress(updateAppVMDownloadProgressGet);
        }
        if ((dirtyFlags & 0x188L) != 0) {
            TextViewBindingAdapter.setText(this.tvContent, updateAppVMUpdateContentGet);
        }
        if ((dirtyFlags & 0x182L) != 0) {
            TextViewBindingAdapter.setText(this.tvUpdateTitle, updateAppVMUpdateTitleGet);
        }
    }
}
