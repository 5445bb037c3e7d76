/*
 * Binds an ExperienceBikeVM view model's observable fields, list adapter and click handlers onto
 * the views of a bike screen layout. The first constructor gathers the layout's views into a
 * 37-slot array, and the second hands them out to inherited fields and local mboundView fields.
 * All shared state is one dirty-flag word. setExperienceBikeVM, onFieldChange and invalidateAll
 * set bits in it, and executeBindings takes and clears it under the object lock, then re-reads
 * only the flagged observables and pushes their values into the views. Each observable that
 * executeBindings reads is also re-registered through updateRegistration, so its later changes
 * come back through onFieldChange under the same local id.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.engine.map.R;

/**
 * Every binding decision here is driven by bit masks. Bits 0 to 17 each belong to one observable
 * of the view model, so a change to one of them refreshes only its own views. Bits 18 and 19 are
 * included in every mask, so replacing the view model or asking for a full rebind refreshes
 * everything.
 */
public class ActivityExperienceBikeBindingImpl extends ActivityExperienceBikeBinding  {

    /**
     * With no included-layout table, mapBindings resolves nothing as an include. The two nested
     * ViewLineBikeHomeBinding instances are bound by hand in the constructor from the views found
     * in slots 23 and 24.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but carry no binding tag are found through this map of view id to slot
     * index. Every slot filled this way (23 and 25 to 36) lies outside the tagged range that the
     * constructor reads as 0 to 22 and 24.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 23 is the root view of an included line layout, which the second constructor wraps
        // in a ViewLineBikeHomeBinding when it is present.
        sViewsWithIds.put(R.id.view_line, 23);
        // The remaining entries are keyed by plain integer ids; only the pairing matters here:
        // whatever view carries each id lands in the slot given as the second argument.
        sViewsWithIds.put(2131363909, 25);
        sViewsWithIds.put(net.fennora.sytaren.ec.R.id.iv_bg, 26);
        sViewsWithIds.put(com.baidu.R.id.scrollView, 27);
        sViewsWithIds.put(2131363997, 28);
        sViewsWithIds.put(2131365493, 29);
        sViewsWithIds.put(2131365656, 30);
        sViewsWithIds.put(2131365582, 31);
        sViewsWithIds.put(2131369558, 32);
        sViewsWithIds.put(2131363974, 33);
        sViewsWithIds.put(2131369555, 34);
        sViewsWithIds.put(2131368828, 35);
        sViewsWithIds.put(2131363910, 36);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The mboundView fields hold views that the inherited binding type does not expose, named
     * after their slot in the bindings array. For example, mboundView20 comes from bindings[20].
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView1;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView12;
    /**
     * This field is nullable because slot 24 may hold no view; in that case bind is never called
     * and the field stays null.
     */
    @Nullable
    public final com.dalvero.custom.databinding.ViewLineBikeHomeBinding mboundView41;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView mboundView15;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView16;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView20;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView22;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView mboundView3;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView4;
    // listeners
    public OnClickListenerImpl mExperienceBikeVMOnSaddleClickAndroidViewViewOnClickListener;
    /**
     * The four listener holders start null. Each is created on the first bind that has a non-null
     * view model and then reused on every later bind, with only its target view model swapped
     * through setValue.
     */
    public OnClickListenerImpl1 mExperienceBikeVMOnFindBikeClickAndroidViewViewOnClickListener;
    public OnClickListenerImpl2 mExperienceBikeVMOnMessageClickAndroidViewViewOnClickListener;
    public OnClickListenerImpl3 mExperienceBikeVMOnFortifyClickAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root's view tree once and fills an array of 37 entries, indices 0 to
     * 36, from binding tags and sViewsWithIds. The second constructor then reads views out of that
     * array by index.
     */
    public ActivityExperienceBikeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    /**
     * The 18 passed to the superclass is the number of observable local ids this binding tracks.
     * It matches the onFieldChange cases 0 to 17 and the dirty bits 0x1 to 0x20000, so adding an
     * observable means raising it. Each cast assumes the view at that slot has exactly that type;
     * a mismatch fails here with a ClassCastException.
     */
    public ActivityExperienceBikeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 18
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[21]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[26]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[29]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.utils.widget.ImageFilterView) bindings[31]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[14]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[18]
            , (androidx.constraintlayout.motion.widget.MotionLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.core.widget.NestedScrollView) bindings[27]
            , (com.lihang.ShadowLayout) bindings[13]
            , (com.dalvero.custom.review.widget.common.SlideToggleView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , bindings[23] != null ? com.dalvero.custom.databinding.ViewLineBikeHomeBinding.bind((android.view.View) bindings[23]) : null
            );
        // The views reached through layout tags get their tag cleared with setTag(null) once they
        // are resolved. The inherited fields used here are assigned by the super call above, so
        // they must not be touched before it.
        this.clMessageBottom.setTag(null);
        this.clMessageTop.setTag(null);
        this.ivBattery.setTag(null);
        this.ivBikeUrl.setTag(null);
        this.ivGps.setTag(null);
        this.llFindBike.setTag(null);
        this.llFortify.setTag(null);
        this.llSaddle.setTag(null);
        // Views that exist only in this class are cast out of their slots here, and their tags are
        // cleared in the same way as the inherited ones.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.appcompat.widget.AppCompatTextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView12 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (androidx.appcompat.widget.AppCompatImageView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (androidx.appcompat.widget.AppCompatTextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView20 = (androidx.appcompat.widget.AppCompatTextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView22 = (androidx.appcompat.widget.AppCompatTextView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView3 = (androidx.appcompat.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[4];
        this.mboundView4.setTag(null);
        // Slot 24 is not in sViewsWithIds, so its view, if any, was found by tag. It is handled in
        // the same null-guarded way as the include at slot 23.
        this.mboundView41 = bindings[24] != null ? com.dalvero.custom.databinding.ViewLineBikeHomeBinding.bind((android.view.View) bindings[24]) : null;
        this.mlConnect.setTag(null);
        this.rvFunction.setTag(null);
        this.slSlide.setTag(null);
        this.tvBattery.setTag(null);
        this.tvBluetooth.setTag(null);
        this.tvGps.setTag(null);
        // The binding attaches itself to the root before the first rebind is requested.
        // invalidateAll only schedules work, so the views show view-model state after
        // executeBindings runs, not at the end of construction.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field starts with every bit set, but the constructor's call here replaces
                // that with only bit 19. Bit 19 is in every mask in executeBindings, so the next
                // pass refreshes all views and re-registers all observables.
                mDirtyFlags = 0x80000L;
        }
        // requestRebind schedules a later executeBindings pass instead of binding inline. Several
        // invalidations before that pass therefore collapse into one.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any bit left in the flags means executeBindings has work to do. The flags are read under
        // the same lock that the setters and executeBindings use, so a half-written value is never
        // seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 33 is accepted. Any other id leaves the binding untouched and returns
        // false, so a caller can tell that this layout has no such variable.
        boolean variableSet = true;
        if (33 == variableId) {
            setExperienceBikeVM((com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The view model is stored first and then bit 18 is raised. No observable is registered here;
     * registration moves to the new view model's fields during the next executeBindings. Passing
     * null is allowed and, on that pass, leaves every bound view at its empty or hidden default.
     */
    public void setExperienceBikeVM(@Nullable com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM ExperienceBikeVM) {
        this.mExperienceBikeVM = ExperienceBikeVM;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        // The same id 33 that setVariable accepts is announced to property-change callbacks on
        // this binding before the rebind is scheduled.
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId n corresponds to dirty bit 1 << n and to the updateRegistration call with
        // id n in executeBindings. For example, case 11 (batteryRes) sets 0x800, which is 1 << 11.
        // An id outside 0 to 17 returns false and marks nothing.
        switch (localFieldId) {
            case 0 :
                return onChangeExperienceBikeVMBleConnectStatusText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeExperienceBikeVMIsShowPower((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeExperienceBikeVMIsShowSaddle((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeExperienceBikeVMBikeUrl((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeExperienceBikeVMIsShowBikeControl((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeExperienceBikeVMIsShowGps((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeExperienceBikeVMIsShowBluetooth((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeExperienceBikeVMBatteryElectric((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeExperienceBikeVMGpsRes((androidx.databinding.ObservableInt) object, fieldId);
            case 9 :
                return onChangeExperienceBikeVMIsShowFindBike((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeExperienceBikeVMBikeName((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeExperienceBikeVMBatteryRes((androidx.databinding.ObservableInt) object, fieldId);
            case 12 :
                return onChangeExperienceBikeVMFortifyTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 13 :
                return onChangeExperienceBikeVMFortifyImageRes((androidx.databinding.ObservableInt) object, fieldId);
            case 14 :
                return onChangeExperienceBikeVMIsShowBatteryElectric((androidx.databinding.ObservableBoolean) object, fieldId);
            case 15 :
                return onChangeExperienceBikeVMIsShowFortify((androidx.databinding.ObservableBoolean) object, fieldId);
            case 16 :
                return onChangeExperienceBikeVMFortifyText((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 17 :
                return onChangeExperienceBikeVMMessageNumShow((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * A change is accepted only when it is reported with fieldId 0, which the Observable wrappers
     * use for a change of their whole value. For example, a new bleConnectStatusText sets 0x1, and
     * the next pass runs only the 0xc0001 blocks, which re-read the string and set tvBluetooth's
     * text.
     */
    public final boolean onChangeExperienceBikeVMBleConnectStatusText(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeVMBleConnectStatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The lock guards against an executeBindings pass that is taking and clearing
                    // the flags at the same moment. Without it, this bit could be lost.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * This handler follows the same rule for isShowPower: fieldId 0 marks bit 0x2, and the 0xc0002
     * blocks then recompute slSlide's visibility.
     */
    public final boolean onChangeExperienceBikeVMIsShowPower(androidx.databinding.ObservableBoolean ExperienceBikeVMIsShowPower, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMIsShowSaddle(androidx.databinding.ObservableBoolean ExperienceBikeVMIsShowSaddle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMBikeUrl(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeVMBikeUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMIsShowBikeControl(androidx.databinding.ObservableBoolean ExperienceBikeVMIsShowBikeControl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMIsShowGps(androidx.databinding.ObservableBoolean ExperienceBikeVMIsShowGps, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMIsShowBluetooth(androidx.databinding.ObservableBoolean ExperienceBikeVMIsShowBluetooth, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMBatteryElectric(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeVMBatteryElectric, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * ObservableInt changes are handled just like the other types. Bit 0x100 leads to the 0xc0100
     * block, which reloads ivGps's image from the new int value.
     */
    public final boolean onChangeExperienceBikeVMGpsRes(androidx.databinding.ObservableInt ExperienceBikeVMGpsRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMIsShowFindBike(androidx.databinding.ObservableBoolean ExperienceBikeVMIsShowFindBike, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMBikeName(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeVMBikeName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMBatteryRes(androidx.databinding.ObservableInt ExperienceBikeVMBatteryRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMFortifyTextColor(androidx.databinding.ObservableInt ExperienceBikeVMFortifyTextColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMFortifyImageRes(androidx.databinding.ObservableInt ExperienceBikeVMFortifyImageRes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMIsShowBatteryElectric(androidx.databinding.ObservableBoolean ExperienceBikeVMIsShowBatteryElectric, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMIsShowFortify(androidx.databinding.ObservableBoolean ExperienceBikeVMIsShowFortify, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeExperienceBikeVMFortifyText(androidx.databinding.ObservableField<java.lang.String> ExperienceBikeVMFortifyText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20000 is the highest observable bit, 1 << 17. It sits directly under the view-model
     * bit 0x40000, so another observable cannot be given the next bit without moving bits 18 and
     * 19 and every mask that names them.
     */
    public final boolean onChangeExperienceBikeVMMessageNumShow(androidx.databinding.ObservableBoolean ExperienceBikeVMMessageNumShow, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed together under the lock. A change that arrives while
        // views are being updated therefore sets a fresh bit for the next pass instead of being
        // wiped out by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local. All blocks below therefore see the same
        // instance even if setExperienceBikeVM runs on another thread during the pass.
        com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM experienceBikeVM = mExperienceBikeVM;
        // These locals keep their defaults (null, false, 0) whenever the view model or one of its
        // observables is null. Those defaults are exactly what gets written into the views in that
        // case.
        androidx.databinding.ObservableField<java.lang.String> experienceBikeVMBleConnectStatusText = null;
        java.lang.String experienceBikeVMBleConnectStatusTextGet = null;
        android.view.View.OnClickListener experienceBikeVMOnSaddleClickAndroidViewViewOnClickListener = null;
        com.dalvero.custom.review.adapter.BikeHomeFunctionAdapter experienceBikeVMBikeHomeFunctionAdapter = null;
        android.view.View.OnClickListener experienceBikeVMOnFindBikeClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener experienceBikeVMOnMessageClickAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener experienceBikeVMOnFortifyClickAndroidViewViewOnClickListener = null;
        androidx.databinding.ObservableBoolean experienceBikeVMIsShowPower = null;
        boolean experienceBikeVMIsShowPowerGet = false;
        int experienceBikeVMIsShowPowerInt0Int4 = 0;
        androidx.databinding.ObservableBoolean experienceBikeVMIsShowSaddle = null;
        boolean experienceBikeVMIsShowSaddleGet = false;
        int experienceBikeVMIsShowSaddleInt0Int8 = 0;
        androidx.databinding.ObservableField<java.lang.String> experienceBikeVMBikeUrl = null;
        java.lang.String experienceBikeVMBikeUrlGet = null;
        androidx.databinding.ObservableBoolean experienceBikeVMIsShowBikeControl = null;
        boolean experienceBikeVMIsShowBikeControlGet = false;
        int experienceBikeVMIsShowBikeControlInt0Int8 = 0;
        androidx.databinding.ObservableBoolean experienceBikeVMIsShowGps = null;
        boolean experienceBikeVMIsShowGpsGet = false;
        int experienceBikeVMIsShowGpsInt0Int4 = 0;
        androidx.databinding.ObservableBoolean experienceBikeVMIsShowBluetooth = null;
        boolean experienceBikeVMIsShowBluetoothGet = false;
        int experienceBikeVMIsShowBluetoothInt0Int4 = 0;
        androidx.databinding.ObservableField<java.lang.String> experienceBikeVMBatteryElectric = null;
        java.lang.String experienceBikeVMBatteryElectricGet = null;
        androidx.databinding.ObservableInt experienceBikeVMGpsRes = null;
        int experienceBikeVMGpsResGet = 0;
        androidx.databinding.ObservableBoolean experienceBikeVMIsShowFindBike = null;
        boolean experienceBikeVMIsShowFindBikeGet = false;
        int experienceBikeVMIsShowFindBikeInt0Int8 = 0;
        androidx.databinding.ObservableField<java.lang.String> experienceBikeVMBikeName = null;
        java.lang.String experienceBikeVMBikeNameGet = null;
        androidx.databinding.ObservableInt experienceBikeVMBatteryRes = null;
        int experienceBikeVMBatteryResGet = 0;
        androidx.databinding.ObservableInt experienceBikeVMFortifyTextColor = null;
        int experienceBikeVMFortifyTextColorGet = 0;
        androidx.databinding.ObservableInt experienceBikeVMFortifyImageRes = null;
        int experienceBikeVMFortifyImageResGet = 0;
        androidx.databinding.ObservableBoolean experienceBikeVMIsShowBatteryElectric = null;
        boolean experienceBikeVMIsShowBatteryElectricGet = false;
        int experienceBikeVMIsShowBatteryElectricInt0Int4 = 0;
        androidx.databinding.ObservableBoolean experienceBikeVMIsShowFortify = null;
        boolean experienceBikeVMIsShowFortifyGet = false;
        int experienceBikeVMIsShowFortifyInt0Int8 = 0;
        androidx.databinding.ObservableField<java.lang.String> experienceBikeVMFortifyText = null;
        java.lang.String experienceBikeVMFortifyTextGet = null;
        androidx.databinding.ObservableBoolean experienceBikeVMMessageNumShow = null;
        boolean experienceBikeVMMessageNumShowGet = false;
        int experienceBikeVMMessageNumShowInt0Int4 = 0;

        // 0xfffff covers bits 0 to 19. If none of them is set, no value is read and no
        // registration changes, although the view-update blocks below still test their own masks.
        if ((dirtyFlags & 0xfffffL) != 0) {


            // Each mask is the block's own bit combined with 0xc0000, meaning bits 18 and 19. For
            // 0xc0001, for example, the block runs when bleConnectStatusText changed, when the
            // view model was replaced, or when a full rebind was requested.
            if ((dirtyFlags & 0xc0001L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.bleConnectStatusText
                        experienceBikeVMBleConnectStatusText = experienceBikeVM.bleConnectStatusText;
                    }
                    // This call runs even when the view model is null. A null observable drops the
                    // old registration under id 0, so a replaced view model stops driving this
                    // binding.
                    updateRegistration(0, experienceBikeVMBleConnectStatusText);


                    if (experienceBikeVMBleConnectStatusText != null) {
                        // read experienceBikeVM.bleConnectStatusText.get()
                        experienceBikeVMBleConnectStatusTextGet = experienceBikeVMBleConnectStatusText.get();
                    }
            }
            // The listeners and the adapter are refreshed only on a view-model change or a full
            // rebind. bikeHomeFunctionAdapter is read as a plain field, so assigning a new adapter
            // to it later is not seen until one of those happens.
            if ((dirtyFlags & 0xc0000L) != 0) {

                    // Each holder is created once and then retargeted. setValue returns null when
                    // given a null view model, so the views below get a null listener rather than
                    // one that would forward to nothing.
                    if (experienceBikeVM != null) {
                        // read experienceBikeVM::onSaddleClick
                        experienceBikeVMOnSaddleClickAndroidViewViewOnClickListener = (((mExperienceBikeVMOnSaddleClickAndroidViewViewOnClickListener == null) ? (mExperienceBikeVMOnSaddleClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mExperienceBikeVMOnSaddleClickAndroidViewViewOnClickListener).setValue(experienceBikeVM));
                        // read experienceBikeVM.bikeHomeFunctionAdapter
                        experienceBikeVMBikeHomeFunctionAdapter = experienceBikeVM.bikeHomeFunctionAdapter;
                        // read experienceBikeVM::onFindBikeClick
                        experienceBikeVMOnFindBikeClickAndroidViewViewOnClickListener = (((mExperienceBikeVMOnFindBikeClickAndroidViewViewOnClickListener == null) ? (mExperienceBikeVMOnFindBikeClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mExperienceBikeVMOnFindBikeClickAndroidViewViewOnClickListener).setValue(experienceBikeVM));
                        // read experienceBikeVM::onMessageClick
                        experienceBikeVMOnMessageClickAndroidViewViewOnClickListener = (((mExperienceBikeVMOnMessageClickAndroidViewViewOnClickListener == null) ? (mExperienceBikeVMOnMessageClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mExperienceBikeVMOnMessageClickAndroidViewViewOnClickListener).setValue(experienceBikeVM));
                        // read experienceBikeVM::onFortifyClick
                        experienceBikeVMOnFortifyClickAndroidViewViewOnClickListener = (((mExperienceBikeVMOnFortifyClickAndroidViewViewOnClickListener == null) ? (mExperienceBikeVMOnFortifyClickAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mExperienceBikeVMOnFortifyClickAndroidViewViewOnClickListener).setValue(experienceBikeVM));
                    }
            }
            // isShowPower becomes a visibility value. When it is true the result is 0
            // (View.VISIBLE); when it is false, or the view model is null, the result is 4
            // (View.INVISIBLE), which hides slSlide while keeping its space in the layout.
            if ((dirtyFlags & 0xc0002L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.isShowPower
                        experienceBikeVMIsShowPower = experienceBikeVM.isShowPower;
                    }
                    updateRegistration(1, experienceBikeVMIsShowPower);


                    if (experienceBikeVMIsShowPower != null) {
                        // read experienceBikeVM.isShowPower.get()
                        experienceBikeVMIsShowPowerGet = experienceBikeVMIsShowPower.get();
                    }
                if((dirtyFlags & 0xc0002L) != 0) {
                    if(experienceBikeVMIsShowPowerGet) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }


                    // read experienceBikeVM.isShowPower.get() ? 0 : 4
                    experienceBikeVMIsShowPowerInt0Int4 = ((experienceBikeVMIsShowPowerGet) ? (0) : (4));
            }
            // Unlike isShowPower, a false isShowSaddle gives 8 (View.GONE), so llSaddle is hidden
            // and also gives up its space in the layout.
            if ((dirtyFlags & 0xc0004L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.isShowSaddle
                        experienceBikeVMIsShowSaddle = experienceBikeVM.isShowSaddle;
                    }
                    updateRegistration(2, experienceBikeVMIsShowSaddle);


                    if (experienceBikeVMIsShowSaddle != null) {
                        // read experienceBikeVM.isShowSaddle.get()
                        experienceBikeVMIsShowSaddleGet = experienceBikeVMIsShowSaddle.get();
                    }
                if((dirtyFlags & 0xc0004L) != 0) {
                    if(experienceBikeVMIsShowSaddleGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read experienceBikeVM.isShowSaddle.get() ? 0 : 8
                    experienceBikeVMIsShowSaddleInt0Int8 = ((experienceBikeVMIsShowSaddleGet) ? (0) : (8));
            }
            // bikeUrl is read as a string and may stay null when the view model or the field is
            // null. That null string is passed on to the image loader as-is.
            if ((dirtyFlags & 0xc0008L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.bikeUrl
                        experienceBikeVMBikeUrl = experienceBikeVM.bikeUrl;
                    }
                    updateRegistration(3, experienceBikeVMBikeUrl);


                    if (experienceBikeVMBikeUrl != null) {
                        // read experienceBikeVM.bikeUrl.get()
                        experienceBikeVMBikeUrlGet = experienceBikeVMBikeUrl.get();
                    }
            }
            // isShowBikeControl drives mboundView12 with the same rule: 0 when true, 8 (View.GONE)
            // otherwise.
            if ((dirtyFlags & 0xc0010L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.isShowBikeControl
                        experienceBikeVMIsShowBikeControl = experienceBikeVM.isShowBikeControl;
                    }
                    updateRegistration(4, experienceBikeVMIsShowBikeControl);


                    if (experienceBikeVMIsShowBikeControl != null) {
                        // read experienceBikeVM.isShowBikeControl.get()
                        experienceBikeVMIsShowBikeControlGet = experienceBikeVMIsShowBikeControl.get();
                    }
                if((dirtyFlags & 0xc0010L) != 0) {
                    if(experienceBikeVMIsShowBikeControlGet) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }


                    // read experienceBikeVM.isShowBikeControl.get() ? 0 : 8
                    experienceBikeVMIsShowBikeControlInt0Int8 = ((experienceBikeVMIsShowBikeControlGet) ? (0) : (8));
            }
            // One visibility value derived from isShowGps is later applied to both ivGps and
            // tvGps, so the icon and its text always show or hide together.
            if ((dirtyFlags & 0xc0020L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.isShowGps
                        experienceBikeVMIsShowGps = experienceBikeVM.isShowGps;
                    }
                    updateRegistration(5, experienceBikeVMIsShowGps);


                    if (experienceBikeVMIsShowGps != null) {
                        // read experienceBikeVM.isShowGps.get()
                        experienceBikeVMIsShowGpsGet = experienceBikeVMIsShowGps.get();
                    }
                if((dirtyFlags & 0xc0020L) != 0) {
                    if(experienceBikeVMIsShowGpsGet) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }


                    // read experienceBikeVM.isShowGps.get() ? 0 : 4
                    experienceBikeVMIsShowGpsInt0Int4 = ((experienceBikeVMIsShowGpsGet) ? (0) : (4));
            }
            // isShowBluetooth gives 0 or 4 and is applied to both mlConnect and tvBluetooth.
            if ((dirtyFlags & 0xc0040L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.isShowBluetooth
                        experienceBikeVMIsShowBluetooth = experienceBikeVM.isShowBluetooth;
                    }
                    updateRegistration(6, experienceBikeVMIsShowBluetooth);


                    if (experienceBikeVMIsShowBluetooth != null) {
                        // read experienceBikeVM.isShowBluetooth.get()
                        experienceBikeVMIsShowBluetoothGet = experienceBikeVMIsShowBluetooth.get();
                    }
                if((dirtyFlags & 0xc0040L) != 0) {
                    if(experienceBikeVMIsShowBluetoothGet) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }


                    // read experienceBikeVM.isShowBluetooth.get() ? 0 : 4
                    experienceBikeVMIsShowBluetoothInt0Int4 = ((experienceBikeVMIsShowBluetoothGet) ? (0) : (4));
            }
            // batteryElectric supplies tvBattery's text. Its visibility comes separately from
            // isShowBatteryElectric, so the text can be updated while the view is hidden.
            if ((dirtyFlags & 0xc0080L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.batteryElectric
                        experienceBikeVMBatteryElectric = experienceBikeVM.batteryElectric;
                    }
                    updateRegistration(7, experienceBikeVMBatteryElectric);


                    if (experienceBikeVMBatteryElectric != null) {
                        // read experienceBikeVM.batteryElectric.get()
                        experienceBikeVMBatteryElectricGet = experienceBikeVMBatteryElectric.get();
                    }
            }
            // gpsRes is an int handed to the image loader for ivGps. When the view model or the
            // field is null, the value passed is 0.
            if ((dirtyFlags & 0xc0100L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.gpsRes
                        experienceBikeVMGpsRes = experienceBikeVM.gpsRes;
                    }
                    updateRegistration(8, experienceBikeVMGpsRes);


                    if (experienceBikeVMGpsRes != null) {
                        // read experienceBikeVM.gpsRes.get()
                        experienceBikeVMGpsResGet = experienceBikeVMGpsRes.get();
                    }
            }
            // isShowFindBike gives 0 or 8 for llFindBike. The click listener for the same view is
            // set in a separate block.
            if ((dirtyFlags & 0xc0200L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.isShowFindBike
                        experienceBikeVMIsShowFindBike = experienceBikeVM.isShowFindBike;
                    }
                    updateRegistration(9, experienceBikeVMIsShowFindBike);


                    if (experienceBikeVMIsShowFindBike != null) {
                        // read experienceBikeVM.isShowFindBike.get()
                        experienceBikeVMIsShowFindBikeGet = experienceBikeVMIsShowFindBike.get();
                    }
                if((dirtyFlags & 0xc0200L) != 0) {
                    if(experienceBikeVMIsShowFindBikeGet) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }


                    // read experienceBikeVM.isShowFindBike.get() ? 0 : 8
                    experienceBikeVMIsShowFindBikeInt0Int8 = ((experienceBikeVMIsShowFindBikeGet) ? (0) : (8));
            }
            // bikeName is read once per pass and written to two views, mboundView1 and
            // mboundView20.
            if ((dirtyFlags & 0xc0400L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.bikeName
                        experienceBikeVMBikeName = experienceBikeVM.bikeName;
                    }
                    updateRegistration(10, experienceBikeVMBikeName);


                    if (experienceBikeVMBikeName != null) {
                        // read experienceBikeVM.bikeName.get()
                        experienceBikeVMBikeNameGet = experienceBikeVMBikeName.get();
                    }
            }
            // batteryRes feeds ivBattery's image, while isShowBatteryElectric controls that same
            // view's visibility.
            if ((dirtyFlags & 0xc0800L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.batteryRes
                        experienceBikeVMBatteryRes = experienceBikeVM.batteryRes;
                    }
                    updateRegistration(11, experienceBikeVMBatteryRes);


                    if (experienceBikeVMBatteryRes != null) {
                        // read experienceBikeVM.batteryRes.get()
                        experienceBikeVMBatteryResGet = experienceBikeVMBatteryRes.get();
                    }
            }
            // fortifyTextColor and fortifyText use separate bits (0x1000 and 0x10000), so a color
            // change leaves mboundView16's text alone and a text change leaves its color alone.
            if ((dirtyFlags & 0xc1000L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.fortifyTextColor
                        experienceBikeVMFortifyTextColor = experienceBikeVM.fortifyTextColor;
                    }
                    updateRegistration(12, experienceBikeVMFortifyTextColor);


                    if (experienceBikeVMFortifyTextColor != null) {
                        // read experienceBikeVM.fortifyTextColor.get()
                        experienceBikeVMFortifyTextColorGet = experienceBikeVMFortifyTextColor.get();
                    }
            }
            // fortifyImageRes is the image source for mboundView15. A null view model or field
            // leaves it at 0.
            if ((dirtyFlags & 0xc2000L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.fortifyImageRes
                        experienceBikeVMFortifyImageRes = experienceBikeVM.fortifyImageRes;
                    }
                    updateRegistration(13, experienceBikeVMFortifyImageRes);


                    if (experienceBikeVMFortifyImageRes != null) {
                        // read experienceBikeVM.fortifyImageRes.get()
                        experienceBikeVMFortifyImageResGet = experienceBikeVMFortifyImageRes.get();
                    }
            }
            // isShowBatteryElectric gives 0 or 4 and is applied to both ivBattery and tvBattery.
            if ((dirtyFlags & 0xc4000L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.isShowBatteryElectric
                        experienceBikeVMIsShowBatteryElectric = experienceBikeVM.isShowBatteryElectric;
                    }
                    updateRegistration(14, experienceBikeVMIsShowBatteryElectric);


                    if (experienceBikeVMIsShowBatteryElectric != null) {
                        // read experienceBikeVM.isShowBatteryElectric.get()
                        experienceBikeVMIsShowBatteryElectricGet = experienceBikeVMIsShowBatteryElectric.get();
                    }
                if((dirtyFlags & 0xc4000L) != 0) {
                    if(experienceBikeVMIsShowBatteryElectricGet) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }


                    // read experienceBikeVM.isShowBatteryElectric.get() ? 0 : 4
                    experienceBikeVMIsShowBatteryElectricInt0Int4 = ((experienceBikeVMIsShowBatteryElectricGet) ? (0) : (4));
            }
            // isShowFortify gives 0 or 8 for llFortify. That view's click listener still comes
            // from the 0xc0000 block.
            if ((dirtyFlags & 0xc8000L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.isShowFortify
                        experienceBikeVMIsShowFortify = experienceBikeVM.isShowFortify;
                    }
                    updateRegistration(15, experienceBikeVMIsShowFortify);


                    if (experienceBikeVMIsShowFortify != null) {
                        // read experienceBikeVM.isShowFortify.get()
                        experienceBikeVMIsShowFortifyGet = experienceBikeVMIsShowFortify.get();
                    }
                if((dirtyFlags & 0xc8000L) != 0) {
                    if(experienceBikeVMIsShowFortifyGet) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }


                    // read experienceBikeVM.isShowFortify.get() ? 0 : 8
                    experienceBikeVMIsShowFortifyInt0Int8 = ((experienceBikeVMIsShowFortifyGet) ? (0) : (8));
            }
            // 0xd0000 is 0x10000 (fortifyText) plus 0x40000 and 0x80000, so the mask follows the
            // same pattern as the others for bit 16.
            if ((dirtyFlags & 0xd0000L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.fortifyText
                        experienceBikeVMFortifyText = experienceBikeVM.fortifyText;
                    }
                    updateRegistration(16, experienceBikeVMFortifyText);


                    if (experienceBikeVMFortifyText != null) {
                        // read experienceBikeVM.fortifyText.get()
                        experienceBikeVMFortifyTextGet = experienceBikeVMFortifyText.get();
                    }
            }
            // 0xe0000 is 0x20000 (messageNumShow) plus the view-model and full-rebind bits. The
            // result, 0 or 4, is shared by mboundView22 and mboundView3.
            if ((dirtyFlags & 0xe0000L) != 0) {

                    if (experienceBikeVM != null) {
                        // read experienceBikeVM.messageNumShow
                        experienceBikeVMMessageNumShow = experienceBikeVM.messageNumShow;
                    }
                    updateRegistration(17, experienceBikeVMMessageNumShow);


                    if (experienceBikeVMMessageNumShow != null) {
                        // read experienceBikeVM.messageNumShow.get()
                        experienceBikeVMMessageNumShowGet = experienceBikeVMMessageNumShow.get();
                    }
                if((dirtyFlags & 0xe0000L) != 0) {
                    if(experienceBikeVMMessageNumShowGet) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }


                    // read experienceBikeVM.messageNumShow.get() ? 0 : 4
                    experienceBikeVMMessageNumShowInt0Int4 = ((experienceBikeVMMessageNumShowGet) ? (0) : (4));
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc0000L) != 0) {

            // Both message containers get the same listener, so a tap on either one reaches
            // onMessageClick.
            this.clMessageBottom.setOnClickListener(experienceBikeVMOnMessageClickAndroidViewViewOnClickListener);
            this.clMessageTop.setOnClickListener(experienceBikeVMOnMessageClickAndroidViewViewOnClickListener);
            this.llFindBike.setOnClickListener(experienceBikeVMOnFindBikeClickAndroidViewViewOnClickListener);
            this.llFortify.setOnClickListener(experienceBikeVMOnFortifyClickAndroidViewViewOnClickListener);
            this.llSaddle.setOnClickListener(experienceBikeVMOnSaddleClickAndroidViewViewOnClickListener);
            // The adapter goes to the recycler through this adapter method, together with the
            // constant arguments 0 and false. With a null view model the adapter passed is null.
            com.dalvero.custom.review.bindAdapter.RecyclerViewBindingAdapter.layoutManager(this.rvFunction, 0, false, experienceBikeVMBikeHomeFunctionAdapter);
        }
        // Battery icon and battery text share one visibility value, so they cannot disagree after
        // a pass.
        if ((dirtyFlags & 0xc4000L) != 0) {

            this.ivBattery.setVisibility(experienceBikeVMIsShowBatteryElectricInt0Int4);
            this.tvBattery.setVisibility(experienceBikeVMIsShowBatteryElectricInt0Int4);
        }
        if ((dirtyFlags & 0xc0800L) != 0) {

            // The image is loaded from an int, which is 0 if the view model or batteryRes is null.
            // What the loader does with 0 depends on ImageBindingAdapter.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImageSrc(this.ivBattery, experienceBikeVMBatteryResGet);
        }
        if ((dirtyFlags & 0xc0008L) != 0) {

            // The url may be null here. The two trailing zeros are fixed arguments of this call
            // and do not depend on the view model.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImage(this.ivBikeUrl, experienceBikeVMBikeUrlGet, 0, 0);
        }
        if ((dirtyFlags & 0xc0020L) != 0) {

            // GPS icon and GPS text share one visibility value.
            this.ivGps.setVisibility(experienceBikeVMIsShowGpsInt0Int4);
            this.tvGps.setVisibility(experienceBikeVMIsShowGpsInt0Int4);
        }
        if ((dirtyFlags & 0xc0100L) != 0) {

            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImageSrc(this.ivGps, experienceBikeVMGpsResGet);
        }
        if ((dirtyFlags & 0xc0200L) != 0) {

            // Only visibility is set here; the view's listener was set earlier in the same pass
            // when the view model or a full rebind flagged it.
            this.llFindBike.setVisibility(experienceBikeVMIsShowFindBikeInt0Int8);
        }
        if ((dirtyFlags & 0xc8000L) != 0) {

            this.llFortify.setVisibility(experienceBikeVMIsShowFortifyInt0Int8);
        }
        if ((dirtyFlags & 0xc0004L) != 0) {

            this.llSaddle.setVisibility(experienceBikeVMIsShowSaddleInt0Int8);
        }
        if ((dirtyFlags & 0xc0400L) != 0) {

            // One read of bikeName fills both text views, so they always show the same string.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, experienceBikeVMBikeNameGet);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView20, experienceBikeVMBikeNameGet);
        }
        if ((dirtyFlags & 0xc0010L) != 0) {

            this.mboundView12.setVisibility(experienceBikeVMIsShowBikeControlInt0Int8);
        }
        if ((dirtyFlags & 0xc2000L) != 0) {

            // The image on mboundView15 follows fortifyImageRes, while the text beside it follows
            // fortifyText and fortifyTextColor in the next two blocks.
            com.dalvero.custom.review.bindAdapter.ImageBindingAdapter.loadImageSrc(this.mboundView15, experienceBikeVMFortifyImageResGet);
        }
        if ((dirtyFlags & 0xd0000L) != 0) {

            // Text and color for mboundView16 are applied in separate blocks with separate masks.
            // When both are dirty, the text is set before the color.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, experienceBikeVMFortifyTextGet);
        }
        if ((dirtyFlags & 0xc1000L) != 0) {

            com.dalvero.custom.review.bindAdapter.CommonBindingAdapter.setTextColor(this.mboundView16, experienceBikeVMFortifyTextColorGet);
        }
        if ((dirtyFlags & 0xe0000L) != 0) {

            // Both views shown for messageNumShow take the same value, 0 when true and 4
            // otherwise.
            this.mboundView22.setVisibility(experienceBikeVMMessageNumShowInt0Int4);
            this.mboundView3.setVisibility(experienceBikeVMMessageNumShowInt0Int4);
        }
        if ((dirtyFlags & 0xc0040L) != 0) {

            // mlConnect and tvBluetooth are shown or hidden together by isShowBluetooth, while
            // tvBluetooth's text comes from bleConnectStatusText at the end of this method.
            this.mlConnect.setVisibility(experienceBikeVMIsShowBluetoothInt0Int4);
            this.tvBluetooth.setVisibility(experienceBikeVMIsShowBluetoothInt0Int4);
        }
        if ((dirtyFlags & 0xc0002L) != 0) {

            // slSlide uses 4 rather than 8 when hidden, so it keeps its place in the layout.
            this.slSlide.setVisibility(experienceBikeVMIsShowPowerInt0Int4);
        }
        if ((dirtyFlags & 0xc0080L) != 0) {

            // A null batteryElectric is passed straight to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBattery, experienceBikeVMBatteryElectricGet);
        }
        if ((dirtyFlags & 0xc0001L) != 0) {

            // bleConnectStatusText is applied last. Its own bit 0x1 can trigger just this text
            // update without touching the Bluetooth visibility above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBluetooth, experienceBikeVMBleConnectStatusTextGet);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The holder keeps the view model that executeBindings last gave it. The same instance
         * stays attached to llSaddle across rebinds, and only value changes.
         */
        public com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM value;
        public OnClickListenerImpl setValue(com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM value) {
            this.value = value;
            // Returning null for a null view model is what keeps executeBindings from attaching a
            // listener whose target is missing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // The tap is forwarded to the current view model together with the tapped view.
            // Nothing is recorded here.
            this.value.onSaddleClick(view); 
        }
    }
    /**
     * This holder uses the same reuse and null rule for the find-bike tap, which is attached to
     * llFindBike.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM value;
        public OnClickListenerImpl1 setValue(com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onFindBikeClick(view); 
        }
    }
    /**
     * This holder serves the message tap. executeBindings attaches this single instance to both
     * clMessageTop and clMessageBottom.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM value;
        public OnClickListenerImpl2 setValue(com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onMessageClick(view); 
        }
    }
    /**
     * This holder forwards the fortify tap from llFortify to onFortifyClick on the view model set
     * last.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        public com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM value;
        public OnClickListenerImpl3 setValue(com.dalvero.custom.review.ui.experience.vm.ExperienceBikeVM value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onFortifyClick(view); 
        }
    }
    // dirty flag: bits 0-17 track the observable fields, bit 18 the view model, bit 19 a full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
