/*
 * Binds a user profile screen to its view model. The nickname, sex, birthday and area text views,
 * the head image, two medal images and the medal container's visibility follow eight observables
 * read from that model. Each observable owns one dirty bit, the model itself owns bit 8, and
 * invalidateAll sets bit 9. setUserInfoVM and onFieldChange only set bits under the instance lock
 * and ask for a rebind. executeBindings later takes a snapshot of the bits, re-reads only the
 * affected observables, re-registers listeners on them and pushes the values into the views.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The toolbar goes into slot 10 and the other id-mapped views into slots 14 to 21 of the
        // 22-entry bindings array. These indexes must match the casts in the three-argument
        // constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(net.sytaren.engine.map.R.id.scroll_view, 14);
        sViewsWithIds.put(2131363877, 15);
        sViewsWithIds.put(2131365539, 16);
        sViewsWithIds.put(2131363925, 17);
        sViewsWithIds.put(2131363970, 18);
        sViewsWithIds.put(2131363825, 19);
        sViewsWithIds.put(2131363808, 20);
        sViewsWithIds.put(R.id.tv_arrow, 21);
    }
    // views
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView0;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView2;
    @Nullable
    public final com.dalvero.custom.databinding.ViewLineE5e6ebBinding mboundView21;
    @Nullable
    public final com.dalvero.custom.databinding.ViewLineE5e6ebBinding mboundView22;
    @Nullable
    public final com.dalvero.custom.databinding.ViewLineE5e6ebBinding mboundView23;

    public ActivityUserInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and returns 22 slots. The other constructor
        // then casts the views out of that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    public ActivityUserInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 8 passed as the local field count reserves listener slots 0 to 7, one for each
        // observable that executeBindings registers and onFieldChange dispatches on. Slot 10 holds
        // the included toolbar root, which is wrapped in its own binding only when present;
        // otherwise the toolbar field is null.
        super(bindingComponent, root, 8
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[1]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[8]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[14]
            , (android.view.View) bindings[10] != null ? com.dalvero.custom.databinding.ViewToolbarCommonBinding.bind((android.view.View) bindings[10]) : null
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            );
        // Only views outside the static id table have their tag reset to null here. The views in
        // slots 14 to 21, such as tvArrow, are not touched.
        this.clMedal.setTag(null);
        this.ivHead.setTag(null);
        this.ivMedal1.setTag(null);
        this.ivMedal2.setTag(null);
        this.mboundView0 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.mboundView2.setTag(null);
        // Slots 11 to 13 each hold the root of an included layout of the same type. Each is
        // wrapped in its own binding when present and left null otherwise, so callers must
        // null-check these three fields.
        this.mboundView21 = (bindings[11] != null) ? com.dalvero.custom.databinding.ViewLineE5e6ebBinding.bind((android.view.View) bindings[11]) : null;
        this.mboundView22 = (bindings[12] != null) ? com.dalvero.custom.databinding.ViewLineE5e6ebBinding.bind((android.view.View) bindings[12]) : null;
        this.mboundView23 = (bindings[13] != null) ? com.dalvero.custom.databinding.ViewLineE5e6ebBinding.bind((android.view.View) bindings[13]) : null;
        this.tvArea.setTag(null);
        this.tvBirthday.setTag(null);
        this.tvNickname.setTag(null);
        this.tvSex.setTag(null);
        // Links the root view to this binding before the first bind is scheduled.
        setRootTag(root);
        // Replaces the all-ones field initializer with bit 9 alone and schedules the first full
        // bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 9 lies inside every read mask (for example 0x200 & 0x301 is 0x200), so the
                // next pass re-reads and re-applies all eight values at once.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the model bit 8. The check holds the same
            // lock as the methods that set bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 49 is accepted, and it is handed to setUserInfoVM. The cast throws
        // ClassCastException if the object is not a UserInfoViewModel.
        if (49 == variableId) {
            setUserInfoVM((com.dalvero.custom.newversion.ui.viewModel.user.UserInfoViewModel) variable);
        }
        else {
            // Any other id returns false without touching state, which tells the caller this
            // layout has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setUserInfoVM(@Nullable com.dalvero.custom.newversion.ui.viewModel.user.UserInfoViewModel UserInfoVM) {
        this.mUserInfoVM = UserInfoVM;
        synchronized(this) {
            // Bit 8 is part of every field mask, such as 0x320 and 0x380. A new model, or null,
            // therefore makes every observable be fetched again and every listener slot move to
            // the new objects.
            mDirtyFlags |= 0x100L;
        }
        // Listeners for property 49 are notified after the bit is set, and then a rebind is
        // scheduled. The views change only when executeBindings runs.
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration in executeBindings, so cases
        // 0 to 7 must keep the same order as those calls. Unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeUserInfoVMBirthday((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeUserInfoVMAvatarurl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUserInfoVMMedalImage1((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeUserInfoVMMedalImage2((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeUserInfoVMIsShowMedal((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeUserInfoVMSex((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeUserInfoVMNickname((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeUserInfoVMLocation((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeUserInfoVMBirthday(androidx.databinding.ObservableField<java.lang.String> UserInfoVMBirthday, int fieldId) {
        // Only a change reported with fieldId 0 sets the birthday bit 0x1; any other fieldId
        // returns false and leaves the flags alone. The other seven handlers follow the same shape
        // with bits 0x2 through 0x80.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUserInfoVMAvatarurl(androidx.databinding.ObservableField<java.lang.String> UserInfoVMAvatarurl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUserInfoVMMedalImage1(androidx.databinding.ObservableField<java.lang.String> UserInfoVMMedalImage1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUserInfoVMMedalImage2(androidx.databinding.ObservableField<java.lang.String> UserInfoVMMedalImage2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 drives only the medal container's visibility, not the medal images themselves.
     */
    public final boolean onChangeUserInfoVMIsShowMedal(androidx.databinding.ObservableBoolean UserInfoVMIsShowMedal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUserInfoVMSex(androidx.databinding.ObservableField<java.lang.String> UserInfoVMSex, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUserInfoVMNickname(androidx.databinding.ObservableField<java.lang.String> UserInfoVMNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeUserInfoVMLocation(androidx.databinding.ObservableField<java.lang.String> UserInfoVMLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step. A change that arrives while views are
        // being updated sets a fresh bit and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int clMedalVisibility = 0;
        // The model is read once into a local, so every block below sees the same object even if
        // setUserInfoVM runs during the pass.
        com.dalvero.custom.newversion.ui.viewModel.user.UserInfoViewModel userInfoVM = mUserInfoVM;
        androidx.databinding.ObservableBoolean userInfoVMIsShowMedal = null;
        java.lang.String userInfoVMNicknameGet = null;
        androidx.databinding.ObservableField<java.lang.String> userInfoVMMedalImage1 = null;
        androidx.databinding.ObservableField<java.lang.String> userInfoVMLocation = null;
        androidx.databinding.ObservableField<java.lang.String> userInfoVMBirthday = null;
        java.lang.String userInfoVMAvatarurlGet = null;
        java.lang.String userInfoVMSexGet = null;
        java.lang.String userInfoVMLocationGet = null;
        androidx.databinding.ObservableField<java.lang.String> userInfoVMSex = null;
        androidx.databinding.ObservableField<java.lang.String> userInfoVMNickname = null;
        java.lang.String userInfoVMMedalImage1Get = null;
        java.lang.String userInfoVMMedalImage2Get = null;
        boolean userInfoVMIsShowMedalGet = false;
        androidx.databinding.ObservableField<java.lang.String> userInfoVMMedalImage2 = null;
        java.lang.String userInfoVMBirthdayGet = null;
        androidx.databinding.ObservableField<java.lang.String> userInfoVMAvatarurl = null;

        // 0x3ff covers bits 0 to 9. With none of them set, the whole read phase is skipped and no
        // view is touched.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // Each read block runs when its own bit, the model bit 0x100 or the full-invalidate
            // bit 0x200 is set. For example, a nickname change leaves only 0x40, which matches
            // 0x340 but not 0x301, so only the nickname is read and written.
            if ((dirtyFlags & 0x301L) != 0) {

                    if (userInfoVM != null) {
                        // read userInfoVM.birthday
                        userInfoVMBirthday = userInfoVM.getBirthday();
                    }
                    // Registration runs even when the observable is null. Listener slot 0
                    // therefore always follows whatever the current model returns, including the
                    // case of no model.
                    updateRegistration(0, userInfoVMBirthday);

                    // A null model or a null observable leaves the value null, and the text view
                    // below is then set with null.
                    if (userInfoVMBirthday != null) {
                        // read userInfoVM.birthday.get()
                        userInfoVMBirthdayGet = userInfoVMBirthday.get();
                    }
            }
            if ((dirtyFlags & 0x302L) != 0) {

                    if (userInfoVM != null) {
                        // read userInfoVM.avatarurl
                        userInfoVMAvatarurl = userInfoVM.getAvatarurl();
                    }
                    updateRegistration(1, userInfoVMAvatarurl);

                    if (userInfoVMAvatarurl != null) {
                        // read userInfoVM.avatarurl.get()
                        userInfoVMAvatarurlGet = userInfoVMAvatarurl.get();
                    }
            }
            if ((dirtyFlags & 0x304L) != 0) {

                    if (userInfoVM != null) {
                        // read userInfoVM.medalImage1
                        userInfoVMMedalImage1 = userInfoVM.getMedalImage1();
                    }
                    updateRegistration(2, userInfoVMMedalImage1);

                    if (userInfoVMMedalImage1 != null) {
                        // read userInfoVM.medalImage1.get()
                        userInfoVMMedalImage1Get = userInfoVMMedalImage1.get();
                    }
            }
            if ((dirtyFlags & 0x308L) != 0) {

                    if (userInfoVM != null) {
                        // read userInfoVM.medalImage2
                        userInfoVMMedalImage2 = userInfoVM.getMedalImage2();
                    }
                    updateRegistration(3, userInfoVMMedalImage2);

                    if (userInfoVMMedalImage2 != null) {
                        // read userInfoVM.medalImage2.get()
                        userInfoVMMedalImage2Get = userInfoVMMedalImage2.get();
                    }
            }
            if ((dirtyFlags & 0x310L) != 0) {

                    if (userInfoVM != null) {
                        // read userInfoVM.isShowMedal
                        userInfoVMIsShowMedal = userInfoVM.isShowMedal();
                    }
                    updateRegistration(4, userInfoVMIsShowMedal);

                if (userInfoVMIsShowMedal != null) {
                    // read userInfoVM.isShowMedal.get()
                    userInfoVMIsShowMedalGet = userInfoVMIsShowMedal.get();
                }
                if((dirtyFlags & 0x310L) != 0) {
                    if(userInfoVMIsShowMedalGet) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }

                    // read userInfoVM.isShowMedal.get() ? View.VISIBLE : View.GONE
                    clMedalVisibility = ((userInfoVMIsShowMedalGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x320L) != 0) {

                    if (userInfoVM != null) {
                        // read userInfoVM.sex
                        userInfoVMSex = userInfoVM.getSex();
                    }
                    updateRegistration(5, userInfoVMSex);

                    if (userInfoVMSex != null) {
                        // read userInfoVM.sex.get()
                        userInfoVMSexGet = userInfoVMSex.get();
                    }
            }
            if ((dirtyFlags & 0x340L) != 0) {

                    if (userInfoVM != null) {
                        // read userInfoVM.nickname
                        userInfoVMNickname = userInfoVM.getNickname();
                    }
                    updateRegistration(6, userInfoVMNickname);

                    if (userInfoVMNickname != null) {
                        // read userInfoVM.nickname.get()
                        userInfoVMNicknameGet = userInfoVMNickname.get();
                    }
            }
            if ((dirtyFlags & 0x380L) != 0) {

                    if (userInfoVM != null) {
                        // read userInfoVM.location
                        userInfoVMLocation = userInfoVM.getLocation();
                    }
                    updateRegistration(7, userInfoVMLocation);

                    if (userInfoVMLocation != null) {
                        // read userInfoVM.location.get()
                        userInfoVMLocationGet = userInfoVMLocation.get();
                    }
            }
        }
        // The write phase comes after all reads, and each write uses the same mask as its read. A
        // view is updated only when its value was re-read in this pass.
        if ((dirtyFlags & 0x310L) != 0) {

            this.clMedal.setVisibility(clMedalVisibility);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            // The head image passes a drawable resource as the third argument, while the two medal
            // images pass 0 for both trailing arguments.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivHead, userInfoVMAvatarurlGet, com.dalvero.custom.R.drawable.share_bike_manager_activity_drawable, 0);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivMedal1, userInfoVMMedalImage1Get, 0, 0);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivMedal2, userInfoVMMedalImage2Get, 0, 0);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            // The model's location value is written into the view named tvArea.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvArea, userInfoVMLocationGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBirthday, userInfoVMBirthdayGet);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNickname, userInfoVMNicknameGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSex, userInfoVMSexGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): userInfoVM.birthday
        flag 1 (0x2L): userInfoVM.avatarurl
        flag 2 (0x4L): userInfoVM.medalImage1
        flag 3 (0x8L): userInfoVM.medalImage2
        flag 4 (0x10L): userInfoVM.isShowMedal
        flag 5 (0x20L): userInfoVM.sex
        flag 6 (0x40L): userInfoVM.nickname
        flag 7 (0x80L): userInfoVM.location
        flag 8 (0x100L): userInfoVM
        flag 9 (0x200L): null
        flag 10 (0x400L): userInfoVM.isShowMedal.get() ? View.VISIBLE : View.GONE
        flag 11 (0x800L): userInfoVM.isShowMedal.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
