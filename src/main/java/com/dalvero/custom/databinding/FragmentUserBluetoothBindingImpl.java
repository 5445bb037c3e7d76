/*
 * Binds a UserBluetoothViewModel to a fragment layout. It maps the inflated view tree into 57
 * slots, passes the named views to the superclass constructor, and keeps the root, five more views
 * and an optional included header binding itself. Seventeen observable properties of the view
 * model are each watched under a local id from 0 to 16, and a change to one sets the matching bit
 * in mDirtyFlags. setVm sets bit 17 and invalidateAll sets bit 18, and every update block also
 * tests those two bits, so either one refreshes all views. executeBindings takes and clears the
 * flags under the lock, re-reads only the dirty properties, re-registers their listeners, and then
 * pushes visibility, text and image values to the views.
 */
package com.dalvero.custom.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.sytaren.engine.map.R;

/**
 * Fills the views and the vm field it inherits from FragmentUserBluetoothBinding, and implements
 * the dirty-flag tracking and the binding pass for them.
 */
public class FragmentUserBluetoothBindingImpl extends FragmentUserBluetoothBinding  {

    /**
     * Null because no include table is given to mapBindings; the header view in slot 24 is bound
     * separately in the constructor instead.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to their slot in the bindings array so mapBindings can place views found by
     * id; every value from 25 to 56 appears exactly once, so each listed view lands in its own
     * slot.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Built once for the class and shared by every instance; it is only read after this point.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131371439, 25);
        sViewsWithIds.put(2131364007, 26);
        sViewsWithIds.put(2131365559, 27);
        sViewsWithIds.put(2131369560, 28);
        sViewsWithIds.put(2131365914, 29);
        sViewsWithIds.put(2131365916, 30);
        sViewsWithIds.put(2131370490, 31);
        sViewsWithIds.put(2131370489, 32);
        // Ids named through R and numeric ids are stored the same way; slot 33 is later cast to an
        // image view for the superclass.
        sViewsWithIds.put(R.id.iv_arrow, 33);
        sViewsWithIds.put(2131369443, 34);
        sViewsWithIds.put(2131369503, 35);
        sViewsWithIds.put(2131366594, 36);
        sViewsWithIds.put(2131366595, 37);
        sViewsWithIds.put(2131370596, 38);
        sViewsWithIds.put(2131366753, 39);
        sViewsWithIds.put(2131366751, 40);
        sViewsWithIds.put(2131365565, 41);
        sViewsWithIds.put(2131369692, 42);
        sViewsWithIds.put(2131366537, 43);
        sViewsWithIds.put(2131364692, 44);
        sViewsWithIds.put(2131369554, 45);
        sViewsWithIds.put(2131366666, 46);
        sViewsWithIds.put(2131370516, 47);
        sViewsWithIds.put(2131366608, 48);
        sViewsWithIds.put(2131370274, 49);
        sViewsWithIds.put(2131366528, 50);
        sViewsWithIds.put(2131369941, 51);
        sViewsWithIds.put(2131363859, 52);
        sViewsWithIds.put(2131365859, 53);
        // Slots 54, 55 and 56 are later handed to the superclass as a text view and two image
        // views.
        sViewsWithIds.put(R.id.tv_title, 54);
        sViewsWithIds.put(R.id.iv_setting, 55);
        sViewsWithIds.put(R.id.iv_scan, 56);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Binding of the included header layout, taken from slot 24; it stays null when that slot
     * holds no view.
     */
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshAeHeaderBinding mboundView1;
    /**
     * Shown or hidden with the add-bike group: VISIBLE when isShowAddBike is true, GONE otherwise.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView14;
    /**
     * Visibility follows isShowInsurance, always set in the same step as llMineInsurance.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView15;
    /**
     * Visible only while isLogin is true, the opposite of llWarrantyInstructionsAlone.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView17;
    /**
     * Visibility follows isShowMyBanner; the banner image inside is loaded separately from
     * myBannerImageUrl.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView19;
    /**
     * Receives the nickname text on each pass where bit 13, 17 or 18 is set.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView3;

    /**
     * Entry point after inflation: mapBindings walks root and fills an array of 57 slots, indexes
     * 0 to 56, using sViewsWithIds for views listed by id.
     */
    public FragmentUserBluetoothBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Delegates so that the mapping and the field setup below happen in one constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    /**
     * The order of the casts must match the superclass constructor's parameters, and each index
     * must match where mapBindings put that view; a mismatch gives a ClassCastException or a field
     * holding the wrong view.
     */
    public FragmentUserBluetoothBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 17 is the number of local observable ids, 0 to 16, that updateRegistration and
        // onFieldChange use below.
        super(bindingComponent, root, 17
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[13]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[52]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[44]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[33]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[41]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[2]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[23]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[20]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[53]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[56]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[55]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[50]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[22]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[36]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[37]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[48]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[46]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[40]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[39]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[51]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[54]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[25]
            );
        // Clears the layout tags mapBindings used to find these views; each view that
        // executeBindings later writes to is cleared here or in the lines below.
        this.clAddBike.setTag(null);
        this.clRank.setTag(null);
        this.ivBike.setTag(null);
        this.ivBikeBg.setTag(null);
        this.ivHead.setTag(null);
        this.ivMedal.setTag(null);
        this.ivMessage.setTag(null);
        this.ivMybannerImage.setTag(null);
        this.llBeginnerTutorial.setTag(null);
        this.llInviteReward.setTag(null);
        this.llMineInsurance.setTag(null);
        this.llWarrantyInstructionsAlone.setTag(null);
        // The root constraint layout is slot 0 and is kept in this class rather than passed to the
        // superclass.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 24 holds the root of the included header; bind is called only when it exists,
        // leaving mboundView1 null otherwise.
        Object view_l = bindings[24];
        this.mboundView1 = view_l != null ? com.dalvero.custom.databinding.CustomRefreshAeHeaderBinding.bind((android.view.View) view_l) : null;
        this.mboundView14 = (androidx.appcompat.widget.AppCompatTextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView17 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView19 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.smartRefreshLayout.setTag(null);
        this.tvBikeName.setTag(null);
        this.tvBindTime.setTag(null);
        this.tvMore.setTag(null);
        this.tvNoBike.setTag(null);
        this.tvRank.setTag(null);
        // Tags the root view with this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with bit 18 alone and schedules the
        // first pass; since every mask in executeBindings includes bit 18, that pass reads and
        // applies every property from whatever vm is set when it runs.
        invalidateAll();
    }

    /**
     * Sets only bit 18 and drops any other pending bits; nothing is lost because bit 18 alone
     * makes every read and write block in executeBindings run.
     */
    @Override
    public void invalidateAll() {
        // The lock guards mDirtyFlags against observable callbacks and executeBindings running at
        // the same time.
        synchronized(this) {
                mDirtyFlags = 0x40000L;
        }
        // Asks the library to schedule a binding pass rather than running executeBindings at once.
        requestRebind();
    }

    /**
     * Reports pending work whenever any flag bit is set, including bits from field changes that no
     * pass has applied yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reading under the lock pairs with the locked writes, so a bit set by another thread
            // is seen here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only variable id 50, casting the value to the view model; any other id returns false
     * and changes nothing. A value of another type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (50 == variableId) {
            setVm((com.dalvero.custom.newversion.ui.viewModel.user.UserBluetoothViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the model, then marks bit 17; because bit 17 is in every block's mask, the next pass
     * re-reads all seventeen properties and moves their listeners to the new model's observables.
     * A null model is allowed and leaves every property at its default.
     */
    @Override
    public void setVm(@Nullable com.dalvero.custom.newversion.ui.viewModel.user.UserBluetoothViewModel Vm) {
        this.mVm = Vm;
        // The assignment to mVm happens before the flag is set, so a pass triggered by this bit
        // always sees the new model.
        synchronized(this) {
            mDirtyFlags |= 0x20000L;
        }
        // Uses the same id 50 that setVariable accepts, telling listeners of this binding that its
        // variable changed.
        notifyPropertyChanged(50);
        // Schedules the pass that applies the new model.
        super.requestRebind();
    }

    /**
     * Called by the library when a registered observable changes; localFieldId is the id given to
     * updateRegistration in executeBindings and picks the flag bit. Example: isShowRank was
     * registered as 1, so its change lands in case 1 and sets 0x2. Unknown ids return false,
     * meaning no rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsLogin((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeVmIsShowRank((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeVmIsShowMedal((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeVmHeaderUrl((androidx.databinding.ObservableField) object, fieldId);
            case 4 :
                return onChangeVmIsShowMyBanner((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeVmIsShowAddBike((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeVmIsShowInvite((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeVmBikeBindTime((androidx.databinding.ObservableField) object, fieldId);
            case 8 :
                return onChangeVmBikeUrl((androidx.databinding.ObservableField) object, fieldId);
            case 9 :
                return onChangeVmMessageImage((androidx.databinding.ObservableInt) object, fieldId);
            case 10 :
                return onChangeVmIsShowInsurance((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeVmBikeName((androidx.databinding.ObservableField) object, fieldId);
            case 12 :
                return onChangeVmIsShowTutorial((androidx.databinding.ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeVmNickname((androidx.databinding.ObservableField) object, fieldId);
            case 14 :
                return onChangeVmMyBannerImageUrl((androidx.databinding.ObservableField) object, fieldId);
            case 15 :
                return onChangeVmTripRank((androidx.databinding.ObservableField) object, fieldId);
            case 16 :
                return onChangeVmMedalImage((androidx.databinding.ObservableField) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0 only for a whole-value notification (fieldId 0); returning true makes the
     * library request a rebind, while false for any other fieldId leaves the flags untouched. The
     * other handlers below follow the same pattern with their own bit.
     */
    public final boolean onChangeVmIsLogin(androidx.databinding.ObservableBoolean VmIsLogin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 1; the next pass updates only clRank visibility, plus anything else already dirty.
     */
    public final boolean onChangeVmIsShowRank(androidx.databinding.ObservableBoolean VmIsShowRank, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 2 drives ivMedal visibility only; the medal image has its own bit 16.
     */
    public final boolean onChangeVmIsShowMedal(androidx.databinding.ObservableBoolean VmIsShowMedal, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 3 makes the next pass reload ivHead from the header URL.
     */
    public final boolean onChangeVmHeaderUrl(androidx.databinding.ObservableField<java.lang.String> VmHeaderUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 4 controls mboundView19 visibility.
     */
    public final boolean onChangeVmIsShowMyBanner(androidx.databinding.ObservableBoolean VmIsShowMyBanner, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 5 re-evaluates the whole add-bike group of eight views in one block.
     */
    public final boolean onChangeVmIsShowAddBike(androidx.databinding.ObservableBoolean VmIsShowAddBike, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 6 toggles llInviteReward.
     */
    public final boolean onChangeVmIsShowInvite(androidx.databinding.ObservableBoolean VmIsShowInvite, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 7 resets the tvBindTime text.
     */
    public final boolean onChangeVmBikeBindTime(androidx.databinding.ObservableField<java.lang.String> VmBikeBindTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 8 reloads ivBike from the bike URL.
     */
    private boolean onChangeVmBikeUrl(androidx.databinding.ObservableField<java.lang.String> VmBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 9 passes the int held by messageImage to loadImageSrc for ivMessage.
     */
    public final boolean onChangeVmMessageImage(androidx.databinding.ObservableInt VmMessageImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 10 sets llMineInsurance and mboundView15 together.
     */
    public final boolean onChangeVmIsShowInsurance(androidx.databinding.ObservableBoolean VmIsShowInsurance, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 11 updates tvBikeName text only; its visibility is governed by bit 5.
     */
    private boolean onChangeVmBikeName(androidx.databinding.ObservableField<java.lang.String> VmBikeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 12 toggles llBeginnerTutorial.
     */
    public final boolean onChangeVmIsShowTutorial(androidx.databinding.ObservableBoolean VmIsShowTutorial, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 13 updates the mboundView3 text.
     */
    private boolean onChangeVmNickname(androidx.databinding.ObservableField<java.lang.String> VmNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 14 reloads ivMybannerImage; whether its container mboundView19 shows is bit 4.
     */
    public final boolean onChangeVmMyBannerImageUrl(androidx.databinding.ObservableField<java.lang.String> VmMyBannerImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 15 updates tvRank text; clRank visibility is bit 1.
     */
    public final boolean onChangeVmTripRank(androidx.databinding.ObservableField<java.lang.String> VmTripRank, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 16 reloads the medal image with its placeholder; ivMedal visibility stays with bit 2.
     */
    private boolean onChangeVmMedalImage(androidx.databinding.ObservableField<java.lang.String> VmMedalImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. The flags are snapshotted and cleared under the lock, so a change
     * arriving mid-pass sets a fresh bit and causes another pass instead of being lost. Each
     * property is read only when its own bit or bit 17 or 18 is set, and the same masks gate the
     * view writes at the end, so a view whose bits are clear is left untouched.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and reset must happen in one locked step; otherwise a bit set between them would be
        // wiped without being applied.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmIsLoginViewGONEViewVISIBLE = 0;
        int vmIsLoginViewVISIBLEViewGONE = 0;
        boolean vmIsLoginGet = false;
        java.lang.String vmHeaderUrlJavaLangObjectNullVmHeaderUrlGet = null;
        boolean vmIsShowRankGet = false;
        boolean vmIsShowMyBannerGet = false;
        boolean vmIsShowAddBikeGet = false;
        boolean vmIsShowMedalGet = false;
        boolean vmIsShowInviteGet = false;
        java.lang.String vmBikeBindTimeJavaLangObjectNullVmBikeBindTimeGet = null;
        java.lang.String vmBikeUrlJavaLangObjectNullVmBikeUrlGet = null;
        java.lang.String vmMyBannerImageUrlJavaLangObjectNullVmMyBannerImageUrlGet = null;
        java.lang.String vmTripRankJavaLangObjectNullVmTripRankGet = null;
        int vmIsShowAddBikeViewVISIBLEViewGONE = 0;
        int vmIsShowAddBikeViewINVISIBLEViewVISIBLE = 0;
        int vmMessageImageGet = 0;
        boolean vmIsShowInsuranceGet = false;
        java.lang.String vmBikeNameJavaLangObjectNullVmBikeNameGet = null;
        boolean vmIsShowTutorialGet = false;
        java.lang.String vmNicknameJavaLangObjectNullVmNicknameGet = null;
        java.lang.String vmMedalImageJavaLangObjectNullVmMedalImageGet = null;
        int vmIsShowRankViewVISIBLEViewGONE = 0;
        int vmIsShowMedalViewVISIBLEViewGONE = 0;
        int vmIsShowMyBannerViewVISIBLEViewGONE = 0;
        int vmIsShowInviteViewVISIBLEViewGONE = 0;
        int vmIsShowInsuranceViewVISIBLEViewGONE = 0;
        int vmIsShowTutorialViewVISIBLEViewGONE = 0;
        // Reads mVm once without the lock; the whole pass uses this one reference even if setVm
        // runs meanwhile, and the newer model is applied by the pass that bit 17 triggers. With a
        // null vm every read is skipped, so each boolean stays false and each string null.
        com.dalvero.custom.newversion.ui.viewModel.user.UserBluetoothViewModel vm = mVm;
        androidx.databinding.ObservableBoolean vmIsLogin = null;
        androidx.databinding.ObservableField<java.lang.String> vmHeaderUrl = null;
        androidx.databinding.ObservableInt vmMessageImage = null;
        androidx.databinding.ObservableField<java.lang.String> vmBikeName = null;
        androidx.databinding.ObservableField<java.lang.String> vmNickname = null;
        androidx.databinding.ObservableField<java.lang.String> vmTripRank = null;
        androidx.databinding.ObservableBoolean vmIsShowInvite = null;
        androidx.databinding.ObservableField<java.lang.String> vmBikeBindTime = null;
        androidx.databinding.ObservableBoolean vmIsShowMyBanner = null;
        androidx.databinding.ObservableField<java.lang.String> vmMyBannerImageUrl = null;
        androidx.databinding.ObservableBoolean vmIsShowTutorial = null;
        androidx.databinding.ObservableField<java.lang.String> vmMedalImage = null;
        androidx.databinding.ObservableBoolean vmIsShowRank = null;
        androidx.databinding.ObservableBoolean vmIsShowInsurance = null;
        androidx.databinding.ObservableField<java.lang.String> vmBikeUrl = null;
        androidx.databinding.ObservableBoolean vmIsShowAddBike = null;
        androidx.databinding.ObservableBoolean vmIsShowMedal = null;

        // 0x7ffff covers bits 0 to 18, every bit this class sets, so any pending flag enters the
        // read phase.
        if ((dirtyFlags & 0x7ffffL) != 0) {

            // Mask 0x60001 is bit 0 plus bits 17 and 18. Example: only isLogin changed, flags are
            // 0x1, so this block runs and the other read blocks are skipped.
            if ((dirtyFlags & 0x60001L) != 0) {
                if (vm != null) {
                    // read vm.isLogin
                    vmIsLogin = vm.isLogin();
                }
                // Moves the listener for local id 0 to the current observable; with null it drops
                // the old listener, so an old model's observable no longer marks this binding
                // dirty.
                updateRegistration(0, vmIsLogin);
                if (vmIsLogin != null) {
                    // read vm.isLogin.get()
                    vmIsLoginGet = vmIsLogin.get();
                }
                if((dirtyFlags & 0x60001L) != 0) {
                    if(vmIsLoginGet) {
                            dirtyFlags |= 0x44000000L;
                    }
                    else {
                            dirtyFlags |= 0x22000000L;
                    }
                }
                // read vm.isLogin.get() ? View.VISIBLE : View.GONE
                vmIsLoginViewVISIBLEViewGONE = ((vmIsLoginGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read vm.isLogin.get() ? View.GONE : View.VISIBLE
                vmIsLoginViewGONEViewVISIBLE = ((vmIsLoginGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Example: setVm sets 0x20000, and 0x20000 & 0x60002 is non-zero, so a new model
            // re-reads isShowRank even though bit 1 is clear.
            if ((dirtyFlags & 0x60002L) != 0) {
                if (vm != null) {
                    // read vm.isShowRank
                    vmIsShowRank = vm.isShowRank();
                }
                updateRegistration(1, vmIsShowRank);
                if (vmIsShowRank != null) {
                    // read vm.isShowRank.get()
                    vmIsShowRankGet = vmIsShowRank.get();
                }
                if((dirtyFlags & 0x60002L) != 0) {
                    if(vmIsShowRankGet) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                // read vm.isShowRank.get() ? View.VISIBLE : View.GONE
                vmIsShowRankViewVISIBLEViewGONE = ((vmIsShowRankGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x60004L) != 0) {
                if (vm != null) {
                    // read vm.isShowMedal
                    vmIsShowMedal = vm.isShowMedal();
                }
                updateRegistration(2, vmIsShowMedal);
                if (vmIsShowMedal != null) {
                    // read vm.isShowMedal.get()
                    vmIsShowMedalGet = vmIsShowMedal.get();
                }
                if((dirtyFlags & 0x60004L) != 0) {
                    if(vmIsShowMedalGet) {
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000000L;
                    }
                }
                // read vm.isShowMedal.get() ? View.VISIBLE : View.GONE
                vmIsShowMedalViewVISIBLEViewGONE = ((vmIsShowMedalGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // String properties have no visibility mapping; the value read here goes straight to
            // the image loader, null included.
            if ((dirtyFlags & 0x60008L) != 0) {
                if (vm != null) {
                    // read vm.headerUrl
                    vmHeaderUrl = vm.getHeaderUrl();
                }
                updateRegistration(3, vmHeaderUrl);
                if (vmHeaderUrl != null) {
                    // read vm.headerUrl.get()
                    vmHeaderUrlJavaLangObjectNullVmHeaderUrlGet = vmHeaderUrl.get();
                }
            }
            if ((dirtyFlags & 0x60010L) != 0) {
                if (vm != null) {
                    // read vm.isShowMyBanner
                    vmIsShowMyBanner = vm.isShowMyBanner();
                }
                updateRegistration(4, vmIsShowMyBanner);
                if (vmIsShowMyBanner != null) {
                    // read vm.isShowMyBanner.get()
                    vmIsShowMyBannerGet = vmIsShowMyBanner.get();
                }
                if((dirtyFlags & 0x60010L) != 0) {
                    if(vmIsShowMyBannerGet) {
                            dirtyFlags |= 0x400000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                    }
                }
                // read vm.isShowMyBanner.get() ? View.VISIBLE : View.GONE
                vmIsShowMyBannerViewVISIBLEViewGONE = ((vmIsShowMyBannerGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // One boolean gives two visibilities: true shows clAddBike, mboundView14 and tvNoBike
            // and makes the bike views INVISIBLE, keeping their layout space; false hides the
            // first three with GONE and shows the bike views.
            if ((dirtyFlags & 0x60020L) != 0) {
                if (vm != null) {
                    // read vm.isShowAddBike
                    vmIsShowAddBike = vm.isShowAddBike();
                }
                updateRegistration(5, vmIsShowAddBike);
                if (vmIsShowAddBike != null) {
                    // read vm.isShowAddBike.get()
                    vmIsShowAddBikeGet = vmIsShowAddBike.get();
                }
                if((dirtyFlags & 0x60020L) != 0) {
                    if(vmIsShowAddBikeGet) {
                            dirtyFlags |= 0x1000400000L;
                    }
                    else {
                            dirtyFlags |= 0x800200000L;
                    }
                }
                // read vm.isShowAddBike.get() ? View.INVISIBLE : View.VISIBLE
                vmIsShowAddBikeViewINVISIBLEViewVISIBLE = ((vmIsShowAddBikeGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                // read vm.isShowAddBike.get() ? View.VISIBLE : View.GONE
                vmIsShowAddBikeViewVISIBLEViewGONE = ((vmIsShowAddBikeGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x60040L) != 0) {
                if (vm != null) {
                    // read vm.isShowInvite
                    vmIsShowInvite = vm.isShowInvite();
                }
                updateRegistration(6, vmIsShowInvite);
                if (vmIsShowInvite != null) {
                    // read vm.isShowInvite.get()
                    vmIsShowInviteGet = vmIsShowInvite.get();
                }
                if((dirtyFlags & 0x60040L) != 0) {
                    if(vmIsShowInviteGet) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                // read vm.isShowInvite.get() ? View.VISIBLE : View.GONE
                vmIsShowInviteViewVISIBLEViewGONE = ((vmIsShowInviteGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x60080L) != 0) {
                if (vm != null) {
                    // read vm.bikeBindTime
                    vmBikeBindTime = vm.getBikeBindTime();
                }
                updateRegistration(7, vmBikeBindTime);
                if (vmBikeBindTime != null) {
                    // read vm.bikeBindTime.get()
                    vmBikeBindTimeJavaLangObjectNullVmBikeBindTimeGet = vmBikeBindTime.get();
                }
            }
            if ((dirtyFlags & 0x60100L) != 0) {
                if (vm != null) {
                    // read vm.bikeUrl
                    vmBikeUrl = vm.getBikeUrl();
                }
                updateRegistration(8, vmBikeUrl);
                if (vmBikeUrl != null) {
                    // read vm.bikeUrl.get()
                    vmBikeUrlJavaLangObjectNullVmBikeUrlGet = vmBikeUrl.get();
                }
            }
            // With a null vm or observable the int stays 0, and that 0 is what loadImageSrc
            // receives.
            if ((dirtyFlags & 0x60200L) != 0) {
                if (vm != null) {
                    // read vm.messageImage
                    vmMessageImage = vm.getMessageImage();
                }
                updateRegistration(9, vmMessageImage);
                if (vmMessageImage != null) {
                    // read vm.messageImage.get()
                    vmMessageImageGet = vmMessageImage.get();
                }
            }
            if ((dirtyFlags & 0x60400L) != 0) {
                if (vm != null) {
                    // read vm.isShowInsurance
                    vmIsShowInsurance = vm.isShowInsurance();
                }
                updateRegistration(10, vmIsShowInsurance);
                if (vmIsShowInsurance != null) {
                    // read vm.isShowInsurance.get()
                    vmIsShowInsuranceGet = vmIsShowInsurance.get();
                }
                if((dirtyFlags & 0x60400L) != 0) {
                    if(vmIsShowInsuranceGet) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                // read vm.isShowInsurance.get() ? View.VISIBLE : View.GONE
                vmIsShowInsuranceViewVISIBLEViewGONE = ((vmIsShowInsuranceGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x60800L) != 0) {
                if (vm != null) {
                    // read vm.bikeName
                    vmBikeName = vm.getBikeName();
                }
                updateRegistration(11, vmBikeName);
                if (vmBikeName != null) {
                    // read vm.bikeName.get()
                    vmBikeNameJavaLangObjectNullVmBikeNameGet = vmBikeName.get();
                }
            }
            // Masks for bits 12 to 16 read 0x61000 through 0x70000 because the bit moves into the
            // fourth hex digit while 0x60000 stays added.
            if ((dirtyFlags & 0x61000L) != 0) {
                if (vm != null) {
                    // read vm.isShowTutorial
                    vmIsShowTutorial = vm.isShowTutorial();
                }
                updateRegistration(12, vmIsShowTutorial);
                if (vmIsShowTutorial != null) {
                    // read vm.isShowTutorial.get()
                    vmIsShowTutorialGet = vmIsShowTutorial.get();
                }
                if((dirtyFlags & 0x61000L) != 0) {
                    if(vmIsShowTutorialGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                // read vm.isShowTutorial.get() ? View.VISIBLE : View.GONE
                vmIsShowTutorialViewVISIBLEViewGONE = ((vmIsShowTutorialGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x62000L) != 0) {
                if (vm != null) {
                    // read vm.nickname
                    vmNickname = vm.getNickname();
                }
                updateRegistration(13, vmNickname);
                if (vmNickname != null) {
                    // read vm.nickname.get()
                    vmNicknameJavaLangObjectNullVmNicknameGet = vmNickname.get();
                }
            }
            if ((dirtyFlags & 0x64000L) != 0) {
                if (vm != null) {
                    // read vm.myBannerImageUrl
                    vmMyBannerImageUrl = vm.getMyBannerImageUrl();
                }
                updateRegistration(14, vmMyBannerImageUrl);
                if (vmMyBannerImageUrl != null) {
                    // read vm.myBannerImageUrl.get()
                    vmMyBannerImageUrlJavaLangObjectNullVmMyBannerImageUrlGet = vmMyBannerImageUrl.get();
                }
            }
            if ((dirtyFlags & 0x68000L) != 0) {
                if (vm != null) {
                    // read vm.tripRank
                    vmTripRank = vm.getTripRank();
                }
                updateRegistration(15, vmTripRank);
                if (vmTripRank != null) {
                    // read vm.tripRank.get()
                    vmTripRankJavaLangObjectNullVmTripRankGet = vmTripRank.get();
                }
            }
            // 0x70000 is bit 16 plus bits 17 and 18.
            if ((dirtyFlags & 0x70000L) != 0) {
                if (vm != null) {
                    // read vm.medalImage
                    vmMedalImage = vm.getMedalImage();
                }
                updateRegistration(16, vmMedalImage);
                if (vmMedalImage != null) {
                    // read vm.medalImage.get()
                    vmMedalImageJavaLangObjectNullVmMedalImageGet = vmMedalImage.get();
                }
            }
        }
        // Writes happen only after every read, and each uses the same mask as its read block, so a
        // value computed in this pass is always the one written.
        if ((dirtyFlags & 0x60020L) != 0) {

            this.clAddBike.setVisibility(vmIsShowAddBikeViewVISIBLEViewGONE);
            this.ivBike.setVisibility(vmIsShowAddBikeViewINVISIBLEViewVISIBLE);
            this.ivBikeBg.setVisibility(vmIsShowAddBikeViewINVISIBLEViewVISIBLE);
            this.mboundView14.setVisibility(vmIsShowAddBikeViewVISIBLEViewGONE);
            this.tvBikeName.setVisibility(vmIsShowAddBikeViewINVISIBLEViewVISIBLE);
            this.tvBindTime.setVisibility(vmIsShowAddBikeViewINVISIBLEViewVISIBLE);
            this.tvMore.setVisibility(vmIsShowAddBikeViewINVISIBLEViewVISIBLE);
            this.tvNoBike.setVisibility(vmIsShowAddBikeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60002L) != 0) {

            this.clRank.setVisibility(vmIsShowRankViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60100L) != 0) {

            // The bike image uses the adapter in the newversion package; the other image views use
            // the one in review, which gets a drawable resource for ivHead, a mipmap resource for
            // ivMedal and 0 for ivMybannerImage.
            com.dalvero.custom.newversion.commonUI.bindingAdapter.ImageBindingAdapter.loadImage(this.ivBike, vmBikeUrlJavaLangObjectNullVmBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x60008L) != 0) {

            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivHead, vmHeaderUrlJavaLangObjectNullVmHeaderUrlGet, com.dalvero.custom.R.drawable.share_bike_manager_activity_drawable, 0);
        }
        // ivMedal is written by two independent blocks, visibility from bit 2 and image from bit
        // 16, so either can change without the other.
        if ((dirtyFlags & 0x60004L) != 0) {

            this.ivMedal.setVisibility(vmIsShowMedalViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x70000L) != 0) {

            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivMedal, vmMedalImageJavaLangObjectNullVmMedalImageGet, com.dalvero.custom.R.mipmap.medal_image_placeholder, 0);
        }
        if ((dirtyFlags & 0x60200L) != 0) {

            // The int from messageImage is handed over as is; this class does not check it.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImageSrc(this.ivMessage, vmMessageImageGet);
        }
        if ((dirtyFlags & 0x64000L) != 0) {

            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivMybannerImage, vmMyBannerImageUrlJavaLangObjectNullVmMyBannerImageUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0x61000L) != 0) {

            this.llBeginnerTutorial.setVisibility(vmIsShowTutorialViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60040L) != 0) {

            this.llInviteReward.setVisibility(vmIsShowInviteViewVISIBLEViewGONE);
        }
        // One boolean feeds both views, so they always show or hide together.
        if ((dirtyFlags & 0x60400L) != 0) {

            this.llMineInsurance.setVisibility(vmIsShowInsuranceViewVISIBLEViewGONE);
            this.mboundView15.setVisibility(vmIsShowInsuranceViewVISIBLEViewGONE);
        }
        // isLogin drives two views in opposite ways: true shows mboundView17 and hides
        // llWarrantyInstructionsAlone, false does the reverse.
        if ((dirtyFlags & 0x60001L) != 0) {

            this.llWarrantyInstructionsAlone.setVisibility(vmIsLoginViewGONEViewVISIBLE);
            this.mboundView17.setVisibility(vmIsLoginViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x60010L) != 0) {

            this.mboundView19.setVisibility(vmIsShowMyBannerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x62000L) != 0) {

            // TextViewBindingAdapter.setText skips the call when the text is unchanged; a null
            // nickname gives the view null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, vmNicknameJavaLangObjectNullVmNicknameGet);
        }
        if ((dirtyFlags & 0x60800L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBikeName, vmBikeNameJavaLangObjectNullVmBikeNameGet);
        }
        if ((dirtyFlags & 0x60080L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBindTime, vmBikeBindTimeJavaLangObjectNullVmBikeBindTimeGet);
        }
        if ((dirtyFlags & 0x68000L) != 0) {

            // With a null vm or tripRank the text is set to null, clearing any earlier rank.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvRank, vmTripRankJavaLangObjectNullVmTripRankGet);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.isLogin
        flag 1 (0x2L): vm.isShowRank
        flag 2 (0x4L): vm.isShowMedal
        flag 3 (0x8L): vm.headerUrl
        flag 4 (0x10L): vm.isShowMyBanner
        flag 5 (0x20L): vm.isShowAddBike
        flag 6 (0x40L): vm.isShowInvite
        flag 7 (0x80L): vm.bikeBindTime
        flag 8 (0x100L): vm.bikeUrl
        flag 9 (0x200L): vm.messageImage
        flag 10 (0x400L): vm.isShowInsurance
        flag 11 (0x800L): vm.bikeName
        flag 12 (0x1000L): vm.isShowTutorial
        flag 13 (0x2000L): vm.nickname
        flag 14 (0x4000L): vm.myBannerImageUrl
        flag 15 (0x8000L): vm.tripRank
        flag 16 (0x10000L): vm.medalImage
        flag 17 (0x20000L): vm
        flag 18 (0x40000L): null
    flag mapping end*/
}
