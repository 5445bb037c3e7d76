/*
 * Binds a MyMedalViewModel to the medal screen's layout. Its nickname and count go into two text
 * views, its header and medal URLs go to ImageBindingAdapter.loadImage, and isShowWearMedal sets
 * tvWearManagement's visibility. Setting the view model, or a change in any of its five observable
 * fields, sets a bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears
 * those bits and refreshes only the views whose masks they hit. Each pass re-reads the observables
 * from the current view model and registers them again at slots 0 to 4, so the listeners follow a
 * view model that is swapped or cleared.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityMyMedalBindingImpl extends ActivityMyMedalBinding {

    /**
     * No included layouts are resolved through this table; the toolbar's nested binding is built
     * by hand in the constructor from slot 6.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids that carry no binding expression to their slots 6 to 9 in the bindings
        // array; slots 0 to 5 are the views mapBindings finds by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(2131366435, 7);
        sViewsWithIds.put(2131364007, 8);
        sViewsWithIds.put(R.id.recycler, 9);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView2;
    @NonNull
    public final androidx.constraintlayout.utils.widget.ImageFilterView mboundView3;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView5;

    // state
    public long mDirtyFlags = -1L;

    public ActivityMyMedalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 10 sizes the bindings array to one entry per slot, 0 through 9, which mapBindings
        // fills while walking the view tree under root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityMyMedalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 tells ViewDataBinding how many observable listener slots to reserve, one for each
        // field registered in executeBindings. Slot 6 becomes a ViewToolbarCommonBinding only when
        // that view was found; otherwise null is passed up.
        super(bindingComponent, root, 5
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (bindings[6] != null) ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((View) bindings[6]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // These views were located through their binding tags, which are cleared here once the
        // views are held in fields.
        this.ivHead.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (androidx.appcompat.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.tvWearManagement.setTag(null);
        // Links the root view to this binding so the binding can be looked up again from the view.
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs; 0x40 on its own lies inside every block mask
                // (0x61, 0x62, 0x64, 0x68, 0x70), so the next pass refreshes all views.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including ones set by a field change that has not yet been bound, counts as
        // pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 43 is the variable id this layout uses for myMedalVM. Any other id returns false, so the
        // caller learns that the variable does not belong to this layout.
        if (43 == variableId) {
            setMyMedalVM((com.dalvero.custom.newversion.ui.viewModel.user.MyMedalViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyMedalVM(@Nullable com.dalvero.custom.newversion.ui.viewModel.user.MyMedalViewModel MyMedalVM) {
        // Null is accepted. The next pass then registers null in every slot, which drops the old
        // listeners, and leaves the texts and image URLs null and tvWearManagement INVISIBLE.
        this.mMyMedalVM = MyMedalVM;
        synchronized(this) {
            // 0x20 is part of all five block masks, so a new view model refreshes every bound
            // view.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passed to updateRegistration: 0
        // isShowWearMedal, 1 count, 2 headerUrl, 3 medalImage, 4 nickname. Unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeMyMedalVMIsShowWearMedal((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeMyMedalVMCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMyMedalVMHeaderUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeMyMedalVMMedalImage((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeMyMedalVMNickname((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeMyMedalVMIsShowWearMedal(androidx.databinding.ObservableBoolean MyMedalVMIsShowWearMedal, int fieldId) {
        // Only fieldId 0 marks anything, and any other id returns false and leaves the flags
        // alone. The four handlers below follow the same rule, each ORing in its own bit from 0x2
        // up to 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMyMedalVMCount(androidx.databinding.ObservableField<java.lang.String> MyMedalVMCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMyMedalVMHeaderUrl(androidx.databinding.ObservableField<java.lang.String> MyMedalVMHeaderUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMyMedalVMMedalImage(androidx.databinding.ObservableField<java.lang.String> MyMedalVMMedalImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMyMedalVMNickname(androidx.databinding.ObservableField<java.lang.String> MyMedalVMNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen under one lock. A change that arrives during the
            // pass therefore sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean myMedalVMIsShowWearMedal = null;
        boolean myMedalVMIsShowWearMedalGet = false;
        int myMedalVMIsShowWearMedalTvWearManageme = 0;
        androidx.databinding.ObservableField<java.lang.String> myMedalVMCount = null;
        java.lang.String myMedalVMCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> myMedalVMHeaderUrl = null;
        java.lang.String myMedalVMHeaderUrlGet = null;
        com.dalvero.custom.newversion.ui.viewModel.user.MyMedalViewModel myMedalVM = mMyMedalVM;
        androidx.databinding.ObservableField<java.lang.String> myMedalVMMedalImage = null;
        java.lang.String myMedalVMMedalImageGet = null;
        androidx.databinding.ObservableField<java.lang.String> myMedalVMNickname = null;
        java.lang.String myMedalVMNicknameGet = null;

        // 0x7f covers bits 0 to 6. For example, a nickname change alone gives 0x10, which hits
        // only the 0x70 mask, so the only work is to read the nickname and set mboundView2's text.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x61 is invalidateAll (0x40), a new view model (0x20) or a change in isShowWearMedal
            // (0x1).
            if ((dirtyFlags & 0x61L) != 0) {

                    if (myMedalVM != null) {
                        // read myMedalVM.isShowWearMedal
                        myMedalVMIsShowWearMedal = myMedalVM.isShowWearMedal();
                    }
                    // This is registered even when null so that a listener left on an earlier
                    // ObservableBoolean is removed.
                    updateRegistration(0, myMedalVMIsShowWearMedal);


                    if (myMedalVMIsShowWearMedal != null) {
                        // read myMedalVM.isShowWearMedal.get()
                        myMedalVMIsShowWearMedalGet = myMedalVMIsShowWearMedal.get();
                    }


                    if((dirtyFlags & 0x61L) != 0) {
                        if(myMedalVMIsShowWearMedalGet) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }


                    // read myMedalVM.isShowWearMedal.get() ? View.VISIBLE : View.INVISIBLE
                    myMedalVMIsShowWearMedalTvWearManageme = myMedalVMIsShowWearMedalGet ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
            // 0x62 joins the same two whole-binding bits with count's bit 0x2; the next three
            // blocks use 0x4, 0x8 and 0x10 in the same way.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (myMedalVM != null) {
                        // read myMedalVM.count
                        myMedalVMCount = myMedalVM.getCount();
                    }
                    updateRegistration(1, myMedalVMCount);


                    if (myMedalVMCount != null) {
                        // read myMedalVM.count.get()
                        myMedalVMCountGet = myMedalVMCount.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (myMedalVM != null) {
                        // read myMedalVM.headerUrl
                        myMedalVMHeaderUrl = myMedalVM.getHeaderUrl();
                    }
                    updateRegistration(2, myMedalVMHeaderUrl);


                    if (myMedalVMHeaderUrl != null) {
                        // read myMedalVM.headerUrl.get()
                        myMedalVMHeaderUrlGet = myMedalVMHeaderUrl.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (myMedalVM != null) {
                        // read myMedalVM.medalImage
                        myMedalVMMedalImage = myMedalVM.getMedalImage();
                    }
                    updateRegistration(3, myMedalVMMedalImage);


                    if (myMedalVMMedalImage != null) {
                        // read myMedalVM.medalImage.get()
                        myMedalVMMedalImageGet = myMedalVMMedalImage.get();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (myMedalVM != null) {
                        // read myMedalVM.nickname
                        myMedalVMNickname = myMedalVM.getNickname();
                    }
                    updateRegistration(4, myMedalVMNickname);


                    if (myMedalVMNickname != null) {
                        // read myMedalVM.nickname.get()
                        myMedalVMNicknameGet = myMedalVMNickname.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x64L) != 0) {

            // A null headerUrl, from a missing view model or an empty field, is still handed to
            // loadImage together with the placeholder drawable.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivHead, myMedalVMHeaderUrlGet, com.dalvero.custom.R.drawable.share_bike_manager_activity_drawable, 0);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            // setText receives null when the view model or its nickname field is absent.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, myMedalVMNicknameGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The medal image loads from medalImage with its own mipmap placeholder, separate from
            // the header's drawable.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.mboundView3, myMedalVMMedalImageGet, com.dalvero.custom.R.mipmap.medal_image_placeholder, 0);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, myMedalVMCountGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // A false value, or no view model, gives INVISIBLE, which hides the view but keeps its
            // space in the layout; only true gives VISIBLE.
            this.tvWearManagement.setVisibility(myMedalVMIsShowWearMedalTvWearManageme);
        }
    }
    /* flag mapping
        flag 0 (0x1L): myMedalVM.isShowWearMedal
        flag 1 (0x2L): myMedalVM.count
        flag 2 (0x4L): myMedalVM.headerUrl
        flag 3 (0x8L): myMedalVM.medalImage
        flag 4 (0x10L): myMedalVM.nickname
        flag 5 (0x20L): myMedalVM
        flag 6 (0x40L): null
        flag 7 (0x80L): !myMedalVM.isShowWearMedal.get()
        flag 8 (0x100L): myMedalVM.isShowWearMedal.get()
    flag mapping end*/
}
