package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.dalvero.custom.BR;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM;

import adapter.ImageBindingAdapter;
import adapter.TextColorBindingAdapter;

/**
 * Binds the observables of BikeHomeVM to the views of the bike home fragment. Each of the 51
 * observables owns one slot and one dirty bit. A change sets its bit, and executeBindings then
 * re-reads and re-applies only what the set bits cover.
 */
public class FragmentBikeHomeBindingImpl extends FragmentBikeHomeBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views listed here are looked up by id and placed at the given slot of the bindings
        // array. Slots 55 to 86 come from this table, and each slot must agree with the index the
        // constructor reads it from.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rootLayout, 55);
        sViewsWithIds.put(R.id.iconLoadingTypeOne, 56);
        sViewsWithIds.put(R.id.s2IconLoading, 57);
        sViewsWithIds.put(R.id.currentTypeOne, 58);
        sViewsWithIds.put(R.id.currentTwo, 59);
        sViewsWithIds.put(R.id.centerAlignMargin, 60);
        sViewsWithIds.put(R.id.currentThree, 61);
        sViewsWithIds.put(R.id.iconAutoLoadTypeOne, 62);
        sViewsWithIds.put(R.id.iconLoadingFrame, 63);
        sViewsWithIds.put(R.id.iconLoadingType, 64);
        sViewsWithIds.put(R.id.iconLoadingTypeTwo, 65);
        sViewsWithIds.put(R.id.iconLoadingTypeThree, 66);
        sViewsWithIds.put(R.id.iconLoadingTypeFour, 67);
        sViewsWithIds.put(R.id.imageLineBackground, 68);
        sViewsWithIds.put(R.id.iconAutoLoadTypeTwo, 69);
        sViewsWithIds.put(R.id.iconLoadingTypeFive, 70);
        sViewsWithIds.put(R.id.sloganBanner, 71);
        sViewsWithIds.put(R.id.iconExpand, 72);
        sViewsWithIds.put(R.id.iconHint, 73);
        sViewsWithIds.put(R.id.iconRuleLeft, 74);
        sViewsWithIds.put(R.id.iconRuleRight, 75);
        sViewsWithIds.put(R.id.iconBluetoothSetting, 76);
        sViewsWithIds.put(R.id.iconFault, 77);
        sViewsWithIds.put(R.id.iconSetting, 78);
        sViewsWithIds.put(R.id.iconGroup, 79);
        sViewsWithIds.put(R.id.imagePinTop, 80);
        sViewsWithIds.put(R.id.iconBikeBg, 81);
        sViewsWithIds.put(R.id.iconSmallLabel, 82);
        sViewsWithIds.put(R.id.iconPause, 83);
        sViewsWithIds.put(R.id.iconUnlock, 84);
        sViewsWithIds.put(R.id.iconLeaseType, 85);
        sViewsWithIds.put(R.id.doubleSwitch, 86);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @Nullable
    public final com.dalvero.custom.databinding.CustomRefreshAeHeaderBinding refreshHeaderBinding;
    public final LinearLayoutCompat headerContainer;
    public final AppCompatImageView leftIconView;
    public final AppCompatImageView rightIconView;
    public final AppCompatTextView leftLabelView;
    public final AppCompatTextView rightLabelView;
    public final AppCompatTextView titleView;
    public final ImageFilterView firstBannerIcon;
    public final ImageFilterView secondBannerIcon;
    public final AppCompatTextView bannerTitleView;
    public final ImageFilterView thirdBannerIcon;
    public final ImageFilterView fourthBannerIcon;
    public final ConstraintLayout statusLayout;
    public final AppCompatTextView statusTextView;
    public final AppCompatImageView statusIconView;
    public final AppCompatTextView subtitleView;
    public final AppCompatImageView subtitleIconView;
    public final ConstraintLayout actionLayout;
    public final AppCompatTextView actionTitleView;
    public final AppCompatTextView actionValueView;
    public final ConstraintLayout footerLayout;
    public final AppCompatTextView footerTextView;
    // value fields
    public long dirtyFlags = -1L;
    public long dirtyFlags2 = -1L;

    public FragmentBikeHomeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 87-slot array with indexes 0 to 86. The highest slot placed through
        // sViewsWithIds is 86, so the size must grow if a higher slot is added.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 87, sIncludes, sViewsWithIds));
    }
    public FragmentBikeHomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 51 passed here is the number of observable slots. It must match the localFieldId
        // cases 0 to 50 in onFieldChange, the updateRegistration indexes in executeBindings, and
        // the low 51 bits of dirtyFlags.
        super(bindingComponent, root, 51
            , (com.zhpan.bannerview.BannerViewPager) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[57]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[23]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[51]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[52]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[60]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[79]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[76]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[83]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[85]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[77]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[82]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[68]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[80]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[73]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[49]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[70]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[84]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[66]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[39]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[40]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[41]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[64]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[50]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[31]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[34]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[58]
            , (com.airbnb.lottie.LottieAnimationView) bindings[62]
            , (com.airbnb.lottie.LottieAnimationView) bindings[69]
            , (com.airbnb.lottie.LottieAnimationView) bindings[65]
            , (com.airbnb.lottie.LottieAnimationView) bindings[63]
            , (com.airbnb.lottie.LottieAnimationView) bindings[56]
            , (com.airbnb.lottie.LottieAnimationView) bindings[67]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[72]
            , (androidx.recyclerview.widget.RecyclerView) bindings[78]
            , (androidx.core.widget.NestedScrollView) bindings[55]
            , (com.dalvero.custom.newversion.widget.common.SlideToggleViewForAE) bindings[61]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[59]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[86]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[75]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[81]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[71]
            );
        // mapBindings has already located these views. Their tags are cleared once the references
        // are held, so the binding tags are not left on the live views.
        this.placeholderView.setTag(null);
        this.topLayout.setTag(null);
        this.cardView.setTag(null);
        this.tipView.setTag(null);
        this.noticeView.setTag(null);
        this.chipView.setTag(null);
        this.bannerView.setTag(null);
        this.counterView.setTag(null);
        this.iconView.setTag(null);
        this.statsView.setTag(null);
        this.hintView.setTag(null);
        this.gaugeView.setTag(null);
        this.speedView.setTag(null);
        this.batteryIconView.setTag(null);
        this.batteryView.setTag(null);
        this.rangeView.setTag(null);
        this.signalView.setTag(null);
        this.lockView.setTag(null);
        this.helpView.setTag(null);
        this.chipIconView.setTag(null);
        this.dialogView.setTag(null);
        this.overlayView.setTag(null);
        this.pinView.setTag(null);
        this.pinIconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // When slot 54 is empty, refreshHeaderBinding stays null, which is why the field is
        // @Nullable.
        final Object include54Node = bindings[54];
        this.refreshHeaderBinding = include54Node != null ? CustomRefreshAeHeaderBinding.bind((android.view.View)include54Node) : null;
        // Fields declared in this class are read from the same bindings array as the ones passed
        // to super. Their slot indexes must therefore not collide with those.
        this.headerContainer = (LinearLayoutCompat) bindings[12];
        this.headerContainer.setTag(null);
        this.leftIconView = (AppCompatImageView) bindings[13];
        this.leftIconView.setTag(null);
        this.rightIconView = (AppCompatImageView) bindings[14];
        this.rightIconView.setTag(null);
        this.leftLabelView = (AppCompatTextView) bindings[15];
        this.leftLabelView.setTag(null);
        this.rightLabelView = (AppCompatTextView) bindings[16];
        this.rightLabelView.setTag(null);
        this.titleView = (AppCompatTextView) bindings[19];
        this.titleView.setTag(null);
        this.firstBannerIcon = (ImageFilterView) bindings[24];
        this.firstBannerIcon.setTag(null);
        this.secondBannerIcon = (ImageFilterView) bindings[25];
        this.secondBannerIcon.setTag(null);
        this.bannerTitleView = (AppCompatTextView) bindings[26];
        this.bannerTitleView.setTag(null);
        this.thirdBannerIcon = (ImageFilterView) bindings[28];
        this.thirdBannerIcon.setTag(null);
        this.fourthBannerIcon = (ImageFilterView) bindings[29];
        this.fourthBannerIcon.setTag(null);
        this.statusLayout = (ConstraintLayout) bindings[3];
        this.statusLayout.setTag(null);
        this.statusTextView = (AppCompatTextView) bindings[30];
        this.statusTextView.setTag(null);
        this.statusIconView = (AppCompatImageView) bindings[35];
        this.statusIconView.setTag(null);
        this.subtitleView = (AppCompatTextView) bindings[37];
        this.subtitleView.setTag(null);
        this.subtitleIconView = (AppCompatImageView) bindings[38];
        this.subtitleIconView.setTag(null);
        this.actionLayout = (ConstraintLayout) bindings[44];
        this.actionLayout.setTag(null);
        this.actionTitleView = (AppCompatTextView) bindings[46];
        this.actionTitleView.setTag(null);
        this.actionValueView = (AppCompatTextView) bindings[47];
        this.actionValueView.setTag(null);
        this.footerLayout = (ConstraintLayout) bindings[53];
        this.footerLayout.setTag(null);
        this.footerTextView = (AppCompatTextView) bindings[8];
        this.footerTextView.setTag(null);
        this.progressView.setTag(null);
        this.refreshLayout.setTag(null);
        this.cardTitleView.setTag(null);
        this.valueView.setTag(null);
        this.summaryView.setTag(null);
        this.detailView.setTag(null);
        this.captionView.setTag(null);
        this.infoView.setTag(null);
        // setRootTag links the root view back to this binding.
        setRootTag(root);
        // Schedules the first full bind. Until it runs, the views keep their values from the
        // layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 52 is set here, but every mask tested in executeBindings includes bit
                // 52, so this one bit forces every observable to be re-read and every view to be
                // written again. For example, the slot-0 block tests 0x18000000000001, which is (1
                // << 52) | (1 << 51) | (1 << 0).
                dirtyFlags = 0x10000000000000L;
                // dirtyFlags2 is zeroed as well, so hasPendingBindings reflects only this new
                // request.
                dirtyFlags2 = 0L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set in either word. This includes the window between a field
     * change and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
            if (dirtyFlags2 != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 45 is accepted, which is the same id setViewModel announces through
     * notifyPropertyChanged. Any other id returns false and leaves the state untouched. A value
     * for id 45 that is not a BikeHomeVM throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setViewModel((com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM ViewModel) {
        // The model is stored before its bit is set and the rebind is requested, so the pass that
        // the bit triggers reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 51 is part of every block's mask. A new view model, including null, therefore
            // makes each block re-read its observable and re-register it.
            dirtyFlags |= 0x8000000000000L;
        }
        // Observers of this binding's property 45 are notified before the rebind is requested.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    // Each registered observable sets its own dirty bit; fieldId 0 means all of its properties changed.
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case number is the slot given to updateRegistration and the dirty bit's position. A
        // slot id outside 0 to 50 falls through, returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return markPropertyDirty0((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return markPropertyDirty1((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return markPropertyDirty2((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return markPropertyDirty3((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return markPropertyDirty4((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return markPropertyDirty5((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return markPropertyDirty6((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 7 :
                return markPropertyDirty7((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return markPropertyDirty8((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return markPropertyDirty9((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return markPropertyDirty10((androidx.databinding.ObservableBoolean) object, fieldId);
            case 11 :
                return markPropertyDirty11((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return markPropertyDirty12((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return markPropertyDirty13((androidx.databinding.ObservableInt) object, fieldId);
            case 14 :
                return markPropertyDirty14((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return markPropertyDirty15((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 16 :
                return markPropertyDirty16((androidx.databinding.ObservableBoolean) object, fieldId);
            case 17 :
                return markPropertyDirty17((androidx.databinding.ObservableBoolean) object, fieldId);
            case 18 :
                return markPropertyDirty18((androidx.databinding.ObservableBoolean) object, fieldId);
            case 19 :
                return markPropertyDirty19((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 20 :
                return markPropertyDirty20((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 21 :
                return markPropertyDirty21((androidx.databinding.ObservableBoolean) object, fieldId);
            case 22 :
                return markPropertyDirty22((androidx.databinding.ObservableBoolean) object, fieldId);
            case 23 :
                return markPropertyDirty23((androidx.databinding.ObservableBoolean) object, fieldId);
            case 24 :
                return markPropertyDirty24((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 25 :
                return markPropertyDirty25((androidx.databinding.ObservableBoolean) object, fieldId);
            case 26 :
                return markPropertyDirty26((androidx.databinding.ObservableInt) object, fieldId);
            case 27 :
                return markPropertyDirty27((androidx.databinding.ObservableField<java.lang.Integer>) object, fieldId);
            case 28 :
                return markPropertyDirty28((androidx.databinding.ObservableInt) object, fieldId);
            case 29 :
                return markPropertyDirty29((androidx.databinding.ObservableBoolean) object, fieldId);
            case 30 :
                return markPropertyDirty30((androidx.databinding.ObservableBoolean) object, fieldId);
            case 31 :
                return markPropertyDirty31((androidx.databinding.ObservableBoolean) object, fieldId);
            case 32 :
                return markPropertyDirty32((androidx.databinding.ObservableBoolean) object, fieldId);
            case 33 :
                return markPropertyDirty33((androidx.databinding.ObservableBoolean) object, fieldId);
            case 34 :
                return markPropertyDirty34((androidx.databinding.ObservableBoolean) object, fieldId);
            case 35 :
                return markPropertyDirty35((androidx.databinding.ObservableBoolean) object, fieldId);
            case 36 :
                return markPropertyDirty36((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 37 :
                return markPropertyDirty37((androidx.databinding.ObservableBoolean) object, fieldId);
            case 38 :
                return markPropertyDirty38((androidx.databinding.ObservableBoolean) object, fieldId);
            case 39 :
                return markPropertyDirty39((androidx.databinding.ObservableBoolean) object, fieldId);
            case 40 :
                return markPropertyDirty40((androidx.databinding.ObservableBoolean) object, fieldId);
            case 41 :
                return markPropertyDirty41((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 42 :
                return markPropertyDirty42((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 43 :
                return markPropertyDirty43((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 44 :
                return markPropertyDirty44((androidx.databinding.ObservableBoolean) object, fieldId);
            case 45 :
                return markPropertyDirty45((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 46 :
                return markPropertyDirty46((androidx.databinding.ObservableInt) object, fieldId);
            case 47 :
                return markPropertyDirty47((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 48 :
                return markPropertyDirty48((androidx.databinding.ObservableBoolean) object, fieldId);
            case 49 :
                return markPropertyDirty49((androidx.databinding.ObservableInt) object, fieldId);
            case 50 :
                return markPropertyDirty50((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object notification (BR._all) marks slot 0 dirty. Any other field id returns
     * false and requests no rebind. ObservableInt, ObservableBoolean and ObservableField report
     * set() as BR._all, so calling set() on them is enough to trigger an update.
     */
    public final boolean markPropertyDirty0(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                // Bit n belongs to slot n in every markPropertyDirtyN below, running from 0x1L
                // here up to 0x4000000000000L for slot 50.
                dirtyFlags |= 0x1L;
            }
            // Returning true tells ViewDataBinding to schedule a rebind.
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty1(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty2(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty3(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty4(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty5(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty6(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty7(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty8(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty9(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty10(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty11(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty12(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty13(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty14(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty15(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty16(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty17(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty18(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty19(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty20(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty21(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty22(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty23(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty24(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty25(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty26(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty27(androidx.databinding.ObservableField<java.lang.Integer> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x8000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty28(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x10000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty29(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x20000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty30(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x40000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty31(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x80000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty32(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x100000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty33(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x200000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty34(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x400000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty35(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x800000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty36(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty37(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty38(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty39(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x8000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty40(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x10000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty41(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x20000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty42(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x40000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty43(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x80000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty44(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x100000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty45(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x200000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty46(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x400000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty47(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x800000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty48(androidx.databinding.ObservableBoolean ObservableBoolean, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1000000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty49(androidx.databinding.ObservableInt ObservableInt, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2000000000000L;
            }
            return true;
        }
        return false;
    }
    public final boolean markPropertyDirty50(androidx.databinding.ObservableField<java.lang.String> ObservableField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4000000000000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits 0 to 50 of dirtyFlags are observable slots, bit 51 is the view model and bit 52 is
     * invalidateAll. Bits 53 to 63 are only set on the local copy to record which branch was
     * taken.
     */
    @Override
    public void executeBindings() {
        // This local shadows the field. Every test below reads this snapshot, and the branch bits
        // ORed into it never reach the field.
        long dirtyFlags;
        // The flags are copied and cleared under the lock before any view is touched. A change
        // that arrives while this pass runs sets a fresh bit in the field and leads to another
        // pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
            dirtyFlags2 = 0L;
        }
        // The view model is read once, so the whole pass works against a single model even if
        // setViewModel runs meanwhile. A null model leaves every value below at its default.
        BikeHomeVM viewModel = mViewModel;
        // Every block leaves its value at this default when the view model or its field is null:
        // null for text and URLs, and 0 for resources, colors and progress. Visibility defaults to
        // 0, which is View.VISIBLE.
        String infoText = null;
        String captionText = null;
        String subtitleText = null;
        String summaryText = null;
        String actionValueText = null;
        String cardTitleText = null;
        String bannerTitleText = null;
        String valueText = null;
        String batteryImageUrl = null;
        String iconUrl = null;
        String actionTitleText = null;
        String detailText = null;
        String rangeImageUrl = null;
        String titleText = null;
        int speedIconRes = 0;
        int gaugeIconRes = 0;
        int statsIconRes = 0;
        int signalIconRes = 0;
        int batteryIconRes = 0;
        int highlightTextColor = 0;
        int progress = 0;
        int subtitleIconVisibility = 0;
        int batteryVisibility = 0;
        int fourthBannerIconVisibility = 0;
        int statusIconVisibility = 0;
        int hintVisibility = 0;
        int footerVisibility = 0;
        int dialogVisibility = 0;
        int actionLayoutVisibility = 0;
        int refreshLayoutVisibility = 0;
        int chipVisibility = 0;
        int firstBannerIconVisibility = 0;
        int secondBannerIconVisibility = 0;
        int thirdBannerIconVisibility = 0;
        int tipVisibility = 0;
        int statsVisibility = 0;
        int placeholderVisibility = 0;
        int overlayVisibility = 0;
        int noticeVisibility = 0;
        int signalVisibility = 0;
        int statusTextVisibility = 0;
        int topLayoutVisibility = 0;
        int statusLayoutVisibility = 0;
        int helpVisibility = 0;
        int rangeVisibility = 0;
        int counterVisibility = 0;
        int cardVisibility = 0;
        int headerContainerVisibility = 0;
        int bannerVisibility = 0;
        int lockVisibility = 0;
        int pinVisibility = 0;
        int leftItemVisibility = 0;
        int rightItemVisibility = 0;

        // 0x1fffffffffffff covers bits 0 through 52, which are all the bits that a field change,
        // setViewModel or invalidateAll can set. When none of them is set, no value is read here.
        // Every update below is then skipped too, because each update mask falls inside this
        // range.
        if ((dirtyFlags & 0x1fffffffffffffL) != 0L) {
            // Each block's mask combines three bits: the block's own observable slot, bit 51 for a
            // replaced view model, and bit 52 for invalidateAll. Here 0x18000000000001 = (1 << 52)
            // | (1 << 51) | (1 << 0), so the block runs when slot 0 fires, when the view model
            // changes, or when everything is invalidated. The matching view update further down
            // uses the same mask, so the two masks have to change together.
            if ((dirtyFlags & 0x18000000000001L) != 0L) {
                // A null view model gives a null observable here, and the icon resource then stays
                // 0.
                ObservableInt batteryIconResField = viewModel != null ? viewModel.getBatteryIconRes() : null;
                // updateRegistration replaces whatever was registered at slot 0. The listener
                // moves from the old view model's observable to the new one, and passing null
                // drops it, so later changes from the old model no longer reach this binding. The
                // same applies to slots 1 to 50 below.
                updateRegistration(0, batteryIconResField);
                if (batteryIconResField != null) {
                    batteryIconRes = batteryIconResField.get();
                }
            }
            if ((dirtyFlags & 0x18000000000002L) != 0L) {
                ObservableBoolean showStatusLayout = viewModel != null ? viewModel.getShowStatusLayout() : null;
                updateRegistration(1, showStatusLayout);
                // A missing view model, a missing field and false all hide the layout. INVISIBLE
                // keeps its space in the layout, where GONE would collapse it. The default of 0 is
                // View.VISIBLE, so the layout is only visible when the flag is true.
                if (showStatusLayout == null || !showStatusLayout.get()) {
                    statusLayoutVisibility = View.INVISIBLE;
                }
            }
            if ((dirtyFlags & 0x18000000000004L) != 0L) {
                ObservableBoolean showHelp = viewModel != null ? viewModel.getShowHelp() : null;
                updateRegistration(2, showHelp);
                // Here a hidden help view is GONE, so it gives up its space. The INVISIBLE cases
                // elsewhere in this method keep theirs.
                if (showHelp == null || !showHelp.get()) {
                    helpVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000000000008L) != 0L) {
                ObservableBoolean showThirdBannerIcon = viewModel != null ? viewModel.getShowThirdBannerIcon() : null;
                updateRegistration(3, showThirdBannerIcon);
                if (showThirdBannerIcon == null || !showThirdBannerIcon.get()) {
                    thirdBannerIconVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000000000010L) != 0L) {
                ObservableBoolean hideTipField = viewModel != null ? viewModel.getHideTip() : null;
                updateRegistration(4, hideTipField);
                // Unlike the other show flags, this one is inverted. A missing view model or field
                // counts as false and leaves the tip VISIBLE rather than hiding it.
                boolean hideTip = hideTipField != null && hideTipField.get();
                // Bits above the rebind flags only record the branch taken; they are not read again.
                dirtyFlags |= hideTip ? 18014398509481984L : 9007199254740992L;
                tipVisibility = hideTip ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x18000000000020L) != 0L) {
                ObservableBoolean showChip = viewModel != null ? viewModel.getShowChip() : null;
                updateRegistration(5, showChip);
                if (showChip == null || !showChip.get()) {
                    chipVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000000000040L) != 0L) {
                ObservableField captionField = viewModel != null ? viewModel.getCaptionText() : null;
                updateRegistration(6, captionField);
                if (captionField != null) {
                    captionText = (String) captionField.get();
                }
            }
            if ((dirtyFlags & 0x18000000000080L) != 0L) {
                ObservableBoolean showFourthBannerIcon = viewModel != null ? viewModel.getShowFourthBannerIcon() : null;
                updateRegistration(7, showFourthBannerIcon);
                if (showFourthBannerIcon == null || !showFourthBannerIcon.get()) {
                    fourthBannerIconVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000000000100L) != 0L) {
                ObservableField subtitleField = viewModel != null ? viewModel.getSubtitleText() : null;
                updateRegistration(8, subtitleField);
                if (subtitleField != null) {
                    subtitleText = (String) subtitleField.get();
                }
            }
            if ((dirtyFlags & 0x18000000000200L) != 0L) {
                ObservableBoolean showSecondBannerIconField = viewModel != null ? viewModel.getShowSecondBannerIcon() : null;
                updateRegistration(9, showSecondBannerIconField);
                boolean showSecondBannerIcon = showSecondBannerIconField != null && showSecondBannerIconField.get();
                // firstBannerIcon and secondBannerIcon are mutually exclusive, and exactly one of
                // them is VISIBLE. With no view model or field, the first one shows and the second
                // is GONE.
                firstBannerIconVisibility = showSecondBannerIcon ? View.GONE : View.VISIBLE;
                secondBannerIconVisibility = showSecondBannerIcon ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x18000000000400L) != 0L) {
                ObservableBoolean showHint = viewModel != null ? viewModel.getShowHint() : null;
                updateRegistration(10, showHint);
                if (showHint == null || !showHint.get()) {
                    hintVisibility = View.INVISIBLE;
                }
            }
            if ((dirtyFlags & 0x18000000000800L) != 0L) {
                ObservableBoolean showBatteryField = viewModel != null ? viewModel.getShowBattery() : null;
                updateRegistration(11, showBatteryField);
                boolean showBattery = showBatteryField != null && showBatteryField.get();
                dirtyFlags |= showBattery ? 4611686018427387904L : 2305843009213693952L;
                // The subtitle icon and the battery views swap places. When showBattery is true,
                // the subtitle icon becomes INVISIBLE and both battery views show. Both sides use
                // INVISIBLE, so the space stays reserved either way.
                subtitleIconVisibility = showBattery ? View.INVISIBLE : View.VISIBLE;
                batteryVisibility = showBattery ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x18000000001000L) != 0L) {
                ObservableField actionValueField = viewModel != null ? viewModel.getActionValueText() : null;
                updateRegistration(12, actionValueField);
                if (actionValueField != null) {
                    actionValueText = (String) actionValueField.get();
                }
            }
            if ((dirtyFlags & 0x18000000002000L) != 0L) {
                ObservableInt statsIconResField = viewModel != null ? viewModel.getStatsIconRes() : null;
                updateRegistration(13, statsIconResField);
                if (statsIconResField != null) {
                    statsIconRes = statsIconResField.get();
                }
            }
            if ((dirtyFlags & 0x18000000004000L) != 0L) {
                ObservableBoolean showPlaceholderField = viewModel != null ? viewModel.getShowPlaceholder() : null;
                updateRegistration(14, showPlaceholderField);
                boolean showPlaceholder = showPlaceholderField != null && showPlaceholderField.get();
                dirtyFlags |= showPlaceholder ? 72057594037927936L : 36028797018963968L;
                // The placeholder shows only when the flag is true. A null view model or field
                // collapses it with GONE.
                placeholderVisibility = !showPlaceholder ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x18000000008000L) != 0L) {
                ObservableField summaryField = viewModel != null ? viewModel.getSummaryText() : null;
                updateRegistration(15, summaryField);
                if (summaryField != null) {
                    summaryText = (String) summaryField.get();
                }
            }
            if ((dirtyFlags & 0x18000000010000L) != 0L) {
                ObservableBoolean showFooterField = viewModel != null ? viewModel.getShowFooter() : null;
                updateRegistration(16, showFooterField);
                boolean showFooter = showFooterField != null && showFooterField.get();
                if (!showFooter) {
                    // Only the false branch records a bit here, and that bit is 63, so the local
                    // value becomes negative. This does no harm, because the value is only tested
                    // with masks that leave bit 63 out.
                    dirtyFlags |= 0x8000000000000000L;
                }
                footerVisibility = !showFooter ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x18000000020000L) != 0L) {
                ObservableBoolean showNotice = viewModel != null ? viewModel.getShowNotice() : null;
                updateRegistration(17, showNotice);
                if (showNotice == null || !showNotice.get()) {
                    noticeVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000000040000L) != 0L) {
                ObservableBoolean showPin = viewModel != null ? viewModel.getShowPin() : null;
                updateRegistration(18, showPin);
                if (showPin == null || !showPin.get()) {
                    pinVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000000080000L) != 0L) {
                ObservableField cardTitleField = viewModel != null ? viewModel.getCardTitleText() : null;
                updateRegistration(19, cardTitleField);
                if (cardTitleField != null) {
                    cardTitleText = (String) cardTitleField.get();
                }
            }
            if ((dirtyFlags & 0x18000000100000L) != 0L) {
                ObservableField bannerTitleField = viewModel != null ? viewModel.getBannerTitleText() : null;
                updateRegistration(20, bannerTitleField);
                if (bannerTitleField != null) {
                    bannerTitleText = (String) bannerTitleField.get();
                }
            }
            if ((dirtyFlags & 0x18000000200000L) != 0L) {
                ObservableBoolean showSignal = viewModel != null ? viewModel.getShowSignal() : null;
                updateRegistration(21, showSignal);
                if (showSignal == null || !showSignal.get()) {
                    signalVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000000400000L) != 0L) {
                ObservableBoolean showCounter = viewModel != null ? viewModel.getShowCounter() : null;
                updateRegistration(22, showCounter);
                if (showCounter == null || !showCounter.get()) {
                    counterVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000000800000L) != 0L) {
                ObservableBoolean showLeftItem = viewModel != null ? viewModel.getShowLeftItem() : null;
                updateRegistration(23, showLeftItem);
                if (showLeftItem == null || !showLeftItem.get()) {
                    leftItemVisibility = View.INVISIBLE;
                }
            }
            if ((dirtyFlags & 0x18000001000000L) != 0L) {
                ObservableField valueField = viewModel != null ? viewModel.getValueText() : null;
                updateRegistration(24, valueField);
                if (valueField != null) {
                    valueText = (String) valueField.get();
                }
            }
            if ((dirtyFlags & 0x18000002000000L) != 0L) {
                ObservableBoolean showStatusText = viewModel != null ? viewModel.getShowStatusText() : null;
                updateRegistration(25, showStatusText);
                if (showStatusText == null || !showStatusText.get()) {
                    statusTextVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000004000000L) != 0L) {
                ObservableInt gaugeIconResField = viewModel != null ? viewModel.getGaugeIconRes() : null;
                updateRegistration(26, gaugeIconResField);
                if (gaugeIconResField != null) {
                    gaugeIconRes = gaugeIconResField.get();
                }
            }
            if ((dirtyFlags & 0x18000008000000L) != 0L) {
                ObservableField progressField = viewModel != null ? viewModel.getProgress() : null;
                updateRegistration(27, progressField);
                // safeUnbox turns a missing field or a null Integer into 0. The progress view is
                // then set to 0 instead of failing on unboxing.
                progress = ViewDataBinding.safeUnbox(progressField != null ? (Integer) progressField.get() : null);
            }
            if ((dirtyFlags & 0x18000010000000L) != 0L) {
                ObservableInt highlightTextColorField = viewModel != null ? viewModel.getHighlightTextColor() : null;
                updateRegistration(28, highlightTextColorField);
                if (highlightTextColorField != null) {
                    highlightTextColor = highlightTextColorField.get();
                }
            }
            if ((dirtyFlags & 0x18000020000000L) != 0L) {
                ObservableBoolean showDialog = viewModel != null ? viewModel.getShowDialog() : null;
                updateRegistration(29, showDialog);
                if (showDialog == null || !showDialog.get()) {
                    dialogVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000040000000L) != 0L) {
                ObservableBoolean showCard = viewModel != null ? viewModel.getShowCard() : null;
                updateRegistration(30, showCard);
                if (showCard == null || !showCard.get()) {
                    cardVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000080000000L) != 0L) {
                ObservableBoolean showActionLayout = viewModel != null ? viewModel.getShowActionLayout() : null;
                updateRegistration(31, showActionLayout);
                if (showActionLayout == null || !showActionLayout.get()) {
                    actionLayoutVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000100000000L) != 0L) {
                ObservableBoolean showHeaderContainer = viewModel != null ? viewModel.getShowHeaderContainer() : null;
                updateRegistration(32, showHeaderContainer);
                if (showHeaderContainer == null || !showHeaderContainer.get()) {
                    headerContainerVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000200000000L) != 0L) {
                ObservableBoolean showBanner = viewModel != null ? viewModel.getShowBanner() : null;
                updateRegistration(33, showBanner);
                if (showBanner == null || !showBanner.get()) {
                    bannerVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18000400000000L) != 0L) {
                ObservableBoolean showOverlayField = viewModel != null ? viewModel.getShowOverlay() : null;
                updateRegistration(34, showOverlayField);
                boolean showOverlay = showOverlayField != null && showOverlayField.get();
                dirtyFlags |= showOverlay ? 1152921504606846976L : 576460752303423488L;
                overlayVisibility = !showOverlay ? View.GONE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x18000800000000L) != 0L) {
                ObservableBoolean showRange = viewModel != null ? viewModel.getShowRange() : null;
                updateRegistration(35, showRange);
                if (showRange == null || !showRange.get()) {
                    rangeVisibility = View.INVISIBLE;
                }
            }
            if ((dirtyFlags & 0x18001000000000L) != 0L) {
                ObservableField titleField = viewModel != null ? viewModel.getTitleText() : null;
                updateRegistration(36, titleField);
                if (titleField != null) {
                    titleText = (String) titleField.get();
                }
            }
            if ((dirtyFlags & 0x18002000000000L) != 0L) {
                ObservableBoolean showRefreshLayout = viewModel != null ? viewModel.getShowRefreshLayout() : null;
                updateRegistration(37, showRefreshLayout);
                if (showRefreshLayout == null || !showRefreshLayout.get()) {
                    refreshLayoutVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18004000000000L) != 0L) {
                ObservableBoolean showRightItem = viewModel != null ? viewModel.getShowRightItem() : null;
                updateRegistration(38, showRightItem);
                if (showRightItem == null || !showRightItem.get()) {
                    rightItemVisibility = View.INVISIBLE;
                }
            }
            if ((dirtyFlags & 0x18008000000000L) != 0L) {
                ObservableBoolean showLock = viewModel != null ? viewModel.getShowLock() : null;
                updateRegistration(39, showLock);
                if (showLock == null || !showLock.get()) {
                    lockVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18010000000000L) != 0L) {
                ObservableBoolean showStatusIcon = viewModel != null ? viewModel.getShowStatusIcon() : null;
                updateRegistration(40, showStatusIcon);
                if (showStatusIcon == null || !showStatusIcon.get()) {
                    statusIconVisibility = View.GONE;
                }
            }
            if ((dirtyFlags & 0x18020000000000L) != 0L) {
                ObservableField batteryImageUrlField = viewModel != null ? viewModel.getBatteryImageUrl() : null;
                updateRegistration(41, batteryImageUrlField);
                if (batteryImageUrlField != null) {
                    batteryImageUrl = (String) batteryImageUrlField.get();
                }
            }
            if ((dirtyFlags & 0x18040000000000L) != 0L) {
                ObservableField iconUrlField = viewModel != null ? viewModel.getIconUrl() : null;
                updateRegistration(42, iconUrlField);
                if (iconUrlField != null) {
                    iconUrl = (String) iconUrlField.get();
                }
            }
            if ((dirtyFlags & 0x18080000000000L) != 0L) {
                ObservableField actionTitleField = viewModel != null ? viewModel.getActionTitleText() : null;
                updateRegistration(43, actionTitleField);
                if (actionTitleField != null) {
                    actionTitleText = (String) actionTitleField.get();
                }
            }
            if ((dirtyFlags & 0x18100000000000L) != 0L) {
                ObservableBoolean showTopLayout = viewModel != null ? viewModel.getShowTopLayout() : null;
                updateRegistration(44, showTopLayout);
                if (showTopLayout == null || !showTopLayout.get()) {
                    topLayoutVisibility = View.INVISIBLE;
                }
            }
            if ((dirtyFlags & 0x18200000000000L) != 0L) {
                ObservableField detailField = viewModel != null ? viewModel.getDetailText() : null;
                updateRegistration(45, detailField);
                if (detailField != null) {
                    detailText = (String) detailField.get();
                }
            }
            if ((dirtyFlags & 0x18400000000000L) != 0L) {
                ObservableInt signalIconResField = viewModel != null ? viewModel.getSignalIconRes() : null;
                updateRegistration(46, signalIconResField);
                if (signalIconResField != null) {
                    signalIconRes = signalIconResField.get();
                }
            }
            if ((dirtyFlags & 0x18800000000000L) != 0L) {
                ObservableField rangeImageUrlField = viewModel != null ? viewModel.getRangeImageUrl() : null;
                updateRegistration(47, rangeImageUrlField);
                if (rangeImageUrlField != null) {
                    rangeImageUrl = (String) rangeImageUrlField.get();
                }
            }
            // Slots 48 to 50 share their top hex digits with bits 51 and 52, so their masks read
            // 0x19, 0x1a and 0x1c rather than 0x18. For example, 0x19000000000000 = (1 << 52) | (1
            // << 51) | (1 << 48).
            if ((dirtyFlags & 0x19000000000000L) != 0L) {
                ObservableBoolean showStatsField = viewModel != null ? viewModel.getShowStats() : null;
                updateRegistration(48, showStatsField);
                boolean showStats = showStatsField != null && showStatsField.get();
                // Stats use INVISIBLE rather than GONE, so they keep their space when hidden.
                dirtyFlags |= showStats ? 288230376151711744L : 144115188075855872L;
                statsVisibility = !showStats ? View.INVISIBLE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1a000000000000L) != 0L) {
                ObservableInt speedIconResField = viewModel != null ? viewModel.getSpeedIconRes() : null;
                updateRegistration(49, speedIconResField);
                if (speedIconResField != null) {
                    speedIconRes = speedIconResField.get();
                }
            }
            if ((dirtyFlags & 0x1c000000000000L) != 0L) {
                ObservableField infoField = viewModel != null ? viewModel.getInfoText() : null;
                updateRegistration(50, infoField);
                if (infoField != null) {
                    infoText = (String) infoField.get();
                }
            }
        }
        // A view is written only when its block above ran, because each guard here repeats that
        // block's mask. A view whose observable did not change keeps its current state.
        if ((dirtyFlags & 0x18000000004000L) != 0L) {
            this.placeholderView.setVisibility(placeholderVisibility);
        }
        if ((dirtyFlags & 0x18100000000000L) != 0L) {
            this.topLayout.setVisibility(topLayoutVisibility);
        }
        if ((dirtyFlags & 0x18000040000000L) != 0L) {
            this.cardView.setVisibility(cardVisibility);
        }
        if ((dirtyFlags & 0x18000000000010L) != 0L) {
            this.tipView.setVisibility(tipVisibility);
        }
        if ((dirtyFlags & 0x18000000020000L) != 0L) {
            this.noticeView.setVisibility(noticeVisibility);
        }
        // chipView and chipIconView always share one visibility value.
        if ((dirtyFlags & 0x18000000000020L) != 0L) {
            this.chipView.setVisibility(chipVisibility);
            this.chipIconView.setVisibility(chipVisibility);
        }
        if ((dirtyFlags & 0x18000200000000L) != 0L) {
            this.bannerView.setVisibility(bannerVisibility);
        }
        if ((dirtyFlags & 0x18000000400000L) != 0L) {
            this.counterView.setVisibility(counterVisibility);
        }
        if ((dirtyFlags & 0x18040000000000L) != 0L) {
            // A null iconUrl is passed through unchanged when the view model or its field is
            // missing.
            ImageBindingAdapter.loadImage(this.iconView, iconUrl, 0, 0);
        }
        if ((dirtyFlags & 0x19000000000000L) != 0L) {
            this.statsView.setVisibility(statsVisibility);
        }
        if ((dirtyFlags & 0x18000000002000L) != 0L) {
            // statsView's image comes from slot 13 and its visibility from slot 48. Each is
            // applied under its own mask.
            ImageBindingAdapter.setImageResource(this.statsView, statsIconRes);
        }
        if ((dirtyFlags & 0x18000000000400L) != 0L) {
            this.hintView.setVisibility(hintVisibility);
        }
        if ((dirtyFlags & 0x18000004000000L) != 0L) {
            ImageBindingAdapter.setImageResource(this.gaugeView, gaugeIconRes);
        }
        if ((dirtyFlags & 0x1a000000000000L) != 0L) {
            ImageBindingAdapter.setImageResource(this.speedView, speedIconRes);
        }
        if ((dirtyFlags & 0x18000000000001L) != 0L) {
            ImageBindingAdapter.setImageResource(this.batteryIconView, batteryIconRes);
        }
        // batteryIconView takes its image from slot 0 but its visibility from slot 11. The two are
        // guarded by different masks and change independently.
        if ((dirtyFlags & 0x18000000000800L) != 0L) {
            this.batteryIconView.setVisibility(batteryVisibility);
            this.batteryView.setVisibility(batteryVisibility);
            this.subtitleIconView.setVisibility(subtitleIconVisibility);
        }
        if ((dirtyFlags & 0x18020000000000L) != 0L) {
            // rangeView below passes the same third argument to loadImage.
            ImageBindingAdapter.loadImage(this.batteryView, batteryImageUrl, 2131231107, 0);
        }
        if ((dirtyFlags & 0x18000800000000L) != 0L) {
            this.rangeView.setVisibility(rangeVisibility);
        }
        if ((dirtyFlags & 0x18800000000000L) != 0L) {
            ImageBindingAdapter.loadImage(this.rangeView, rangeImageUrl, 2131231107, 0);
        }
        if ((dirtyFlags & 0x18000000200000L) != 0L) {
            this.signalView.setVisibility(signalVisibility);
        }
        if ((dirtyFlags & 0x18400000000000L) != 0L) {
            ImageBindingAdapter.setImageResource(this.signalView, signalIconRes);
        }
        if ((dirtyFlags & 0x18008000000000L) != 0L) {
            this.lockView.setVisibility(lockVisibility);
        }
        if ((dirtyFlags & 0x18000000000004L) != 0L) {
            this.helpView.setVisibility(helpVisibility);
        }
        if ((dirtyFlags & 0x18000020000000L) != 0L) {
            this.dialogView.setVisibility(dialogVisibility);
        }
        if ((dirtyFlags & 0x18000400000000L) != 0L) {
            this.overlayView.setVisibility(overlayVisibility);
        }
        if ((dirtyFlags & 0x18000000040000L) != 0L) {
            this.pinView.setVisibility(pinVisibility);
            this.pinIconView.setVisibility(pinVisibility);
        }
        if ((dirtyFlags & 0x18000100000000L) != 0L) {
            this.headerContainer.setVisibility(headerContainerVisibility);
        }
        if ((dirtyFlags & 0x18000000800000L) != 0L) {
            this.leftIconView.setVisibility(leftItemVisibility);
            this.leftLabelView.setVisibility(leftItemVisibility);
        }
        if ((dirtyFlags & 0x18004000000000L) != 0L) {
            this.rightIconView.setVisibility(rightItemVisibility);
            this.rightLabelView.setVisibility(rightItemVisibility);
        }
        if ((dirtyFlags & 0x18001000000000L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        if ((dirtyFlags & 0x18000000000200L) != 0L) {
            this.firstBannerIcon.setVisibility(firstBannerIconVisibility);
            this.secondBannerIcon.setVisibility(secondBannerIconVisibility);
        }
        if ((dirtyFlags & 0x18000000100000L) != 0L) {
            TextViewBindingAdapter.setText(this.bannerTitleView, bannerTitleText);
        }
        if ((dirtyFlags & 0x18000000000008L) != 0L) {
            this.thirdBannerIcon.setVisibility(thirdBannerIconVisibility);
        }
        if ((dirtyFlags & 0x18000000000080L) != 0L) {
            this.fourthBannerIcon.setVisibility(fourthBannerIconVisibility);
        }
        if ((dirtyFlags & 0x18000000000002L) != 0L) {
            this.statusLayout.setVisibility(statusLayoutVisibility);
        }
        if ((dirtyFlags & 0x18000002000000L) != 0L) {
            this.statusTextView.setVisibility(statusTextVisibility);
        }
        if ((dirtyFlags & 0x18010000000000L) != 0L) {
            this.statusIconView.setVisibility(statusIconVisibility);
        }
        if ((dirtyFlags & 0x18000000000100L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, subtitleText);
        }
        if ((dirtyFlags & 0x18000080000000L) != 0L) {
            this.actionLayout.setVisibility(actionLayoutVisibility);
        }
        if ((dirtyFlags & 0x18080000000000L) != 0L) {
            TextViewBindingAdapter.setText(this.actionTitleView, actionTitleText);
        }
        if ((dirtyFlags & 0x18000000001000L) != 0L) {
            TextViewBindingAdapter.setText(this.actionValueView, actionValueText);
        }
        if ((dirtyFlags & 0x18000000010000L) != 0L) {
            this.footerLayout.setVisibility(footerVisibility);
        }
        // One color is applied to both footerTextView and summaryView. The text of summaryView is
        // set separately under the slot-15 mask.
        if ((dirtyFlags & 0x18000010000000L) != 0L) {
            TextColorBindingAdapter.setTextColor(this.footerTextView, highlightTextColor);
            TextColorBindingAdapter.setTextColor(this.summaryView, highlightTextColor);
        }
        if ((dirtyFlags & 0x18000008000000L) != 0L) {
            // Progress is 0 when the field or its value is null.
            this.progressView.setProgress(progress);
        }
        if ((dirtyFlags & 0x18002000000000L) != 0L) {
            this.refreshLayout.setVisibility(refreshLayoutVisibility);
        }
        if ((dirtyFlags & 0x18000000080000L) != 0L) {
            TextViewBindingAdapter.setText(this.cardTitleView, cardTitleText);
        }
        if ((dirtyFlags & 0x18000001000000L) != 0L) {
            TextViewBindingAdapter.setText(this.valueView, valueText);
        }
        if ((dirtyFlags & 0x18000000008000L) != 0L) {
            TextViewBindingAdapter.setText(this.summaryView, summaryText);
        }
        if ((dirtyFlags & 0x18200000000000L) != 0L) {
            TextViewBindingAdapter.setText(this.detailView, detailText);
        }
        if ((dirtyFlags & 0x18000000000040L) != 0L) {
            TextViewBindingAdapter.setText(this.captionView, captionText);
        }
        if ((dirtyFlags & 0x1c000000000000L) != 0L) {
            TextViewBindingAdapter.setText(this.infoView, infoText);
        }
    }
}
