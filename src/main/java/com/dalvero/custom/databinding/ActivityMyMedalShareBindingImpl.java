/*
 * Binds a MyMedalShareViewModel to the medal share layout. Its headerUrl goes to ivHead through
 * ImageBindingAdapter.loadImage, its nickname into tvBikeName and its count into tvMode. A new
 * view model or a change in one of its three observable fields sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings clears the bits, re-reads only the parts they touch, and
 * re-registers those observables at slots 0 to 2. The other nineteen views are only looked up by
 * id and passed to the base class.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.system.R;

public class ActivityMyMedalShareBindingImpl extends ActivityMyMedalShareBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts here, so no nested bindings are built.
        sIncludes = null;
        // Maps id-only views to slots 4 to 22; slots 0 to 3 are the root, ivHead, tvBikeName and
        // tvMode, which are found by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_content, 4);
        sViewsWithIds.put(2131364007, 5);
        sViewsWithIds.put(2131366586, 6);
        sViewsWithIds.put(2131366587, 7);
        sViewsWithIds.put(2131365789, 8);
        sViewsWithIds.put(2131370182, 9);
        sViewsWithIds.put(2131370179, 10);
        sViewsWithIds.put(2131369982, 11);
        sViewsWithIds.put(2131365570, 12);
        sViewsWithIds.put(net.fennora.sytaren.music.R.id.iv_logo, 13);
        sViewsWithIds.put(2131365782, 14);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_bottom, 15);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.ll_wechat, 16);
        sViewsWithIds.put(2131370888, 17);
        sViewsWithIds.put(2131366757, 18);
        sViewsWithIds.put(2131370889, 19);
        sViewsWithIds.put(2131366683, 20);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_save, 21);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.tv_cancel, 22);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;

    // state
    public long mDirtyFlags = -1L;

    public ActivityMyMedalShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array has 23 entries, one for each slot from 0 to 22.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    public ActivityMyMedalShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves one listener slot for each observable registered in executeBindings. The
        // casts take slots in the base constructor's parameter order, for example clUserInfo from
        // slot 5 and llMealNum from slot 6.
        super(bindingComponent, root, 3
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[15]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[6]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[7]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[20]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            );
        // The four views that have binding expressions drop the tags that mapBindings used to find
        // them.
        this.ivHead.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.tvBikeName.setTag(null);
        this.tvMode.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills all three bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside each of the masks 0x19, 0x1a and 0x1c, so every bound view
                // refreshes.
                mDirtyFlags = 0x10L;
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 42 is this layout's id for myMedalShareVM. Other ids return false, which tells the
        // caller the variable was not taken.
        if (42 == variableId) {
            setMyMedalShareVM((com.dalvero.custom.newversion.ui.viewModel.user.MyMedalShareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMyMedalShareVM(@Nullable com.dalvero.custom.newversion.ui.viewModel.user.MyMedalShareViewModel MyMedalShareVM) {
        // Null is allowed. The next pass registers null in all three slots, which drops the old
        // listeners, and sets both texts and the image URL to null.
        this.mMyMedalShareVM = MyMedalShareVM;
        synchronized(this) {
            // 0x8 appears in all three block masks, so swapping the view model rebinds every view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers follow the registration order in executeBindings: 0 count, 1 nickname, 2
        // headerUrl. They differ from the slot numbering in ActivityMyMedalBindingImpl.
        switch (localFieldId) {
            case 0 :
                return onChangeMyMedalShareVMCount((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeMyMedalShareVMNickname((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeMyMedalShareVMHeaderUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeMyMedalShareVMCount(androidx.databinding.ObservableField<java.lang.String> MyMedalShareVMCount, int fieldId) {
        // Only fieldId 0 sets a bit. Other ids return false and leave mDirtyFlags alone, and the
        // two handlers below keep the same rule for 0x2 and 0x4.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMyMedalShareVMNickname(androidx.databinding.ObservableField<java.lang.String> MyMedalShareVMNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMyMedalShareVMHeaderUrl(androidx.databinding.ObservableField<java.lang.String> MyMedalShareVMHeaderUrl, int fieldId) {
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
            // Reading and zeroing under one lock means that a field change during this pass sets
            // new bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.String> myMedalShareVMCount = null;
        java.lang.String myMedalShareVMCountGet = null;
        androidx.databinding.ObservableField<java.lang.String> myMedalShareVMNickname = null;
        java.lang.String myMedalShareVMNicknameGet = null;
        androidx.databinding.ObservableField<java.lang.String> myMedalShareVMHeaderUrl = null;
        java.lang.String myMedalShareVMHeaderUrlGet = null;
        com.dalvero.custom.newversion.ui.viewModel.user.MyMedalShareViewModel myMedalShareVM = mMyMedalShareVM;

        // 0x1f covers bits 0 to 4; with no bit set, the pass reads nothing and touches no view.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 is 0x10, 0x8 or 0x1. For example, a count change alone gives 0x1, which hits
            // only this mask, so only tvMode is updated.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (myMedalShareVM != null) {
                        // read myMedalShareVM.count
                        myMedalShareVMCount = myMedalShareVM.getCount();
                    }
                    // Registration happens even for null so that a listener on an earlier count
                    // field is removed.
                    updateRegistration(0, myMedalShareVMCount);


                    if (myMedalShareVMCount != null) {
                        // read myMedalShareVM.count.get()
                        myMedalShareVMCountGet = myMedalShareVMCount.get();
                    }
            }
            // 0x1a pairs the two whole-binding bits with nickname's 0x2; 0x1c below does the same
            // with headerUrl's 0x4.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (myMedalShareVM != null) {
                        // read myMedalShareVM.nickname
                        myMedalShareVMNickname = myMedalShareVM.getNickname();
                    }
                    updateRegistration(1, myMedalShareVMNickname);


                    if (myMedalShareVMNickname != null) {
                        // read myMedalShareVM.nickname.get()
                        myMedalShareVMNicknameGet = myMedalShareVMNickname.get();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (myMedalShareVM != null) {
                        // read myMedalShareVM.headerUrl
                        myMedalShareVMHeaderUrl = myMedalShareVM.getHeaderUrl();
                    }
                    updateRegistration(2, myMedalShareVMHeaderUrl);


                    if (myMedalShareVMHeaderUrl != null) {
                        // read myMedalShareVM.headerUrl.get()
                        myMedalShareVMHeaderUrlGet = myMedalShareVMHeaderUrl.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x1cL) != 0) {

            // loadImage is called even when the URL is null, with the drawable as the placeholder.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivHead, myMedalShareVMHeaderUrlGet, com.dalvero.custom.R.drawable.share_bike_manager_activity_drawable, 0);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // The nickname text goes into tvBikeName.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBikeName, myMedalShareVMNicknameGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The count text goes into tvMode.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMode, myMedalShareVMCountGet);
        }
    }
    /* flag mapping
        flag 0 (0x1L): myMedalShareVM.count
        flag 1 (0x2L): myMedalShareVM.nickname
        flag 2 (0x4L): myMedalShareVM.headerUrl
        flag 3 (0x8L): myMedalShareVM
        flag 4 (0x10L): null
    flag mapping end*/
}
